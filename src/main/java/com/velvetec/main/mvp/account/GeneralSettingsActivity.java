/*
 * Settings screen that shows the masked user name and the app cache size, with rows that open the
 * bound-phone, password and about screens. Clearing the cache and logging out each need
 * confirmation in a two-button dialog, where only the second button does the work. Confirming
 * logout runs initSwipeBack, which calls the presenter and then resets local preferences and
 * AccountManager state. The presenter's onLogoutSuccess callback clears the session key and
 * account, opens the login screen and finishes this one. The screen also closes when a
 * "finish_self" event arrives.
 */
package com.velvetec.main.mvp.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.a.a;
import com.flyco.dialog.widget.MaterialDialog;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.presenter.AccountPresenter;
import com.velvetec.main.mvp.account.identity.GeneralSettingsPresenterImpl;
import com.velvetec.main.mvp.account.callback.GeneralSettingsView;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.usercenter.AboutAppActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述：通用设置(设置界面)
 */

public class GeneralSettingsActivity extends BaseActivity implements View.OnClickListener,GeneralSettingsView {


    Toolbar toolbar;
    TextView pageTitle;
    TextView currentPhoneText;
    TextView cacheText;

    LinearLayout bindPhoneLayout;

    LinearLayout loginPwdLayout;

    LinearLayout clearCacheLayout;

    LinearLayout aboutLayout;

    LinearLayout logoutLayout;
    /**
     * Created in setListeners. Callbacks arrive through the GeneralSettingsView methods below.
     */
    private AccountPresenter presenter;

    /**
     * Runs when logout is confirmed. The presenter's deleteData call is skipped if the presenter
     * is null, but the local resets always run: the register-id flag, the stored password, city
     * selection, session id, token and user entity. It then posts "logout" with the tag
     * "user_logout" for other subscribers.
     */
    private void initSwipeBack() {
        if (presenter != null) {
            presenter.deleteData(null);
        }
        SpUtils.putPreference(this, "has_send_registerId", false);
        SpUtils.setUserPwd(this, "");
        CitySelectionManager.getInstance().clear();
        AccountManager.getInstance().setSessionId("");
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setUserEntity(null);
        EventBus.getDefault().post("logout", "user_logout");
    }

    /**
     * Re-reads the cache size after clearing. If that read throws, the exception is only printed
     * and the old text stays.
     */
    private void clearCache() {
        AppUtil.clearAppCache(getApplicationContext());
        ToastUtil.showShort(this, R.string.clean_data_cache);
        try {
            cacheText.setText(AppUtil.getCacheSizeText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestStart(int requestId) {
        // The request callbacks map onto the base class's loading display; every error path below
        // also hides it.
        showLoading();
    }

    @Override
    public void onRequestFinish(int requestId) {
        hideProgress();
    }

    @Override
    public void onGetVerifyCodeSuccess(int requestId, BaseResponse response) {

    }

    @Override
    public void onRequestError(int requestId, String msg) {
        hideProgress();
        // Request errors are only logged in debug builds and show the user nothing, while result
        // errors show the server's message.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadGeneralDataError==>" + msg);
        }
    }

    @Override
    public void onResultError(int requestId, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    /**
     * Clears the stored session key, the city selection and the account state. It then opens
     * LoginActivity with the extra "to_main" and finishes this screen, so going back does not
     * return here.
     */
    @Override
    public void onLogoutSuccess(int requestId, BaseResponse response) {
        hideProgress();
        SpUtils.setSessionKey(this, "");
        CitySelectionManager.getInstance().clear();
        AccountManager.getInstance().clear();
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", "to_main");
        openActivityWithBundle(LoginActivity.class, bundle);
        finish();
    }

    @Override
    public void onModifyPwdSuccess(int requestId, BaseResponse response) {

    }

    @Override
    public void onModifyBindPhoneSuccess(int requestId, BaseResponse response) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPhoneText = findView(R.id.tv_current_phone);
        cacheText = findView(R.id.tv_app_cache);
        bindPhoneLayout = findView(R.id.ll_modify_bind_phone);
        loginPwdLayout = findView(R.id.ll_modify_login_psw);

        clearCacheLayout = findView(R.id.ll_clear_cache);
        aboutLayout = findView(R.id.ll_about_landatix);

        logoutLayout = findView(R.id.ll_login_out);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bindPhoneLayout.setOnClickListener(this);
        loginPwdLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    /**
     * Closes the screen through exitPage when an event tagged "finish_self" is posted; the int
     * argument is not used.
     */
    @Subscriber(tag = "finish_self")
    private void finishSelf(int position) {
        exitPage();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_settings;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        // The toolbar is used without a null check, and its up arrow closes the screen through
        // exitPage.
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitle.setText(R.string.general_settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Phone, password and about rows each open another screen directly; cache clearing and
        // logout first open a confirmation dialog.
        switch (v.getId()) {
            case R.id.ll_modify_bind_phone:
                openSwipeActivity(UpdateBindPhoneActivity.class);
                break;
            case R.id.ll_modify_login_psw:
                openSwipeActivity(UpdateLoginPwdActivity.class);
                break;
            case R.id.ll_clear_cache:
                final String tip = getResources().getString(R.string.clean_cache_content);
                final String negative = getResources().getString(R.string.cancel);
                final String postivice = getResources().getString(R.string.clean_cache_ok);
                // A touch outside does not close the dialog, so the user has to choose one of the
                // two buttons. The button texts and colours are given in the order cancel,
                // confirm.
                final MaterialDialog dialogBuilder = new MaterialDialog(this);
                dialogBuilder.setCanceledOnTouchOutside(false);
                dialogBuilder
                        .isTitleShow(false)
                        .cornerRadius(8.0f)
                        .content(tip)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#999999"))
                        .btnTextSize(new float[]{15.5f, 15.5f})
                        .btnText(new String[]{negative, postivice})
                        .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                        .dividerColor(Color.parseColor("#e2e2e2"))
                        .widthScale(0.7f)
                        .showAnim(new a())
                        .show();
                // Listeners are matched to the buttons in the same order: the first only
                // dismisses, the second dismisses and then clears the cache.
                dialogBuilder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogBuilder.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogBuilder.dismiss();
                        clearCache();
                    }
                }});
                break;
            case R.id.ll_about_landatix:
                openSwipeActivity(AboutAppActivity.class);
                break;
            case R.id.ll_login_out:
                // Built like the cache dialog, but it asks for logout confirmation.
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog
                        .isTitleShow(false)
                        .cornerRadius(8.0f)
                        .content(getResources().getString(R.string.logout_confirmed))
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#999999"))
                        .btnTextSize(new float[]{15.5f, 15.5f})
                        .btnText(new String[]{getResources().getString(R.string.cancel),getResources().getString(R.string.confirm)})
                        .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                        .dividerColor(Color.parseColor("#e2e2e2"))
                        .widthScale(0.7f)
                        .showAnim(new a())
                        .show();
                // Same order as the texts: cancel only dismisses, confirm dismisses and then
                // starts the logout through initSwipeBack.
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        initSwipeBack();
                    }
                }});

                break;
        }
    }



    @Override
    protected void initIntentData() {

    }

    @Override
    protected void setListeners() {
        presenter = new GeneralSettingsPresenterImpl(getApplicationContext(), this);
    }


    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fills the cache size after creation. A failure is only printed and leaves the layout's
        // default text.
        try {
            cacheText.setText(AppUtil.getCacheSizeText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The phone row shows the user name masked by FormatUtils.maskIdCard, and only when a user
        // with data and a non-empty name exists; otherwise the row keeps its default text.
        UserEntity user = AccountManager.getInstance().getUserEntity();
        if (user != null && user.getData() != null) {
            String userName = user.getData().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                currentPhoneText.setText(FormatUtils.maskIdCard(userName));
            }
        }
    }
}
