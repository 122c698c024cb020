/*
 * Screen where the signed-in user edits a nickname and avatar, opens related profile pages, clears
 * the app cache, checks for an app update and signs out. The cached user from AccountManager fills
 * the nickname box and the avatar. Requests go out through two presenters that receive this
 * activity as their callback; the callback methods below show or hide a progress indicator, toast
 * messages and update shared state. An avatar goes from the photo library's onTakeSuccess through
 * ActivityHandler to uploadAvatar, and the returned URL is applied in onSaveSuccess, with EventBus
 * posts such as update_user_info and user_logout telling other subscribers. The presenters and the
 * handler are built in setListeners, and every later presenter call is null-checked because
 * releaseResources clears them.
 */
package com.velvetec.main.mvp.account;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.permission.request.PermissionListener;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseTakePhotoActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.APISettingActivity;
import com.velvetec.main.common.appupdate.AppUpdateManager;
import com.velvetec.main.common.callback.UpdateCallback;
import com.velvetec.main.common.appupdate.ui.AppUpdateActivity;
import com.velvetec.main.common.glidehelper.AvatarTransformation;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.KeyboardUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SoftKeyboardListener;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.bean.UpdateNickNameEntity;
import com.velvetec.main.mvp.usercenter.callback.SaveLoader;
import com.velvetec.main.mvp.usercenter.callback.StatusLoader;
import com.velvetec.main.mvp.usercenter.presenter.PersonalSettingsPresenterImpl;
import com.velvetec.main.mvp.usercenter.presenter.UserCenterPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.UpdateNickNameCallback;
import com.velvetec.main.mvp.usercenter.callback2.UserInfoCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.compress.CompressConfig;
import com.photo.lib.model.CropOptions;
import com.photo.lib.model.LubanOptions;
import com.photo.lib.model.TResult;
import com.photo.lib.model.TakePhotoOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 页面：个人设置
 *
 */
@Deprecated
public class PersonalSettingsActivity extends BaseTakePhotoActivity implements View.OnClickListener,
        UpdateNickNameCallback, UserInfoCallback{

    /**
     * Assigned in initTitleBar rather than initData, together with pageTitleView; its navigation
     * click hides the keyboard and then goes through exitPage.
     */
    Toolbar toolbar;
    TextView pageTitleView;
    /**下拉刷新*/
    TwinklingRefreshLayout refreshLayout;
    /**头像*/
    RelativeLayout avatarLayout;
    /**昵称*/
    LinearLayout nicknameLayout;
    /**证件信息*/
    RelativeLayout certInfoLayout;
    RelativeLayout qualityInfoLayout;
    /**教育信息*/
    RelativeLayout eduInfoLayout;
    /**账户管理*/
    RelativeLayout accountMgrLayout;
    /**清除缓存*/
    RelativeLayout clearCacheLayout;
    /**检测更新*/
    RelativeLayout checkUpdateLayout;
    /**头像图标*/
    RoundedImageView avatarImage;
    /**昵称*/
    EditText nicknameEdit;
    /**证件信息*/
    TextView certInfoText;
    TextView qualityInfoText;
    /**教育信息*/
    TextView eduInfoText;
    /**缓存大小*/
    TextView cacheSizeText;
    /**版本检测*/
    TextView checkUpdateText;
    /**退出*/
    Button logoutButton;
    /**设置 API 地址*/
    @Deprecated
    RelativeLayout apiUrlSettingLayout;

    /**
     * Checked by exitPage: while it is showing, back navigation dismisses it and calls
     * userPresenter.load() instead of leaving the page.
     */
    KProgressHUD progressHud;

    /**
     * Carries photo results from onTakeSuccess and onTakeFail back to the activity as messages;
     * those callbacks use it without a null check, so setListeners must have run before any photo
     * result arrives.
     */
    ActivityHandler handler;

    /**
     * Last nickname known to be saved. It is put back into the box whenever the keyboard hides, so
     * typed but unconfirmed text is dropped, and it is replaced by editedNickName only in
     * onUpdateNickNameSuccess.
     */
    String currentNickName = "";
    /**
     * Text captured when Done is pressed and sent as the pending nickname; a success callback
     * copies it into currentNickName, so a failed update leaves the old name in place.
     */
    String editedNickName = "";

    /**
     * Receives the nickname request through submitWithParams, the avatar through refreshWithParams
     * and the sign-out through loadWithParams; typed as StatusLoader but built as
     * PersonalSettingsPresenterImpl.
     */
    StatusLoader userPresenter;
    /**
     * Apart from destroy in releaseResources, used only in onResume to reload user info with the
     * stored session key; built as UserCenterPresenterImpl.
     */
    SaveLoader sessionPresenter;

    /**软键盘*/
    SoftKeyboardListener keyboardHelper;
    /**版本信息*/
    private VersionEntity.DataBean latestVersion;
    /**本地头像地址*/
    private static String avatarPath;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_settings;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void setListeners() {
        // The no-argument Handler binds to the looper of the thread running this step, so queued
        // photo messages are handled later on that same thread.
        handler = new ActivityHandler(this);

        userPresenter = new PersonalSettingsPresenterImpl(getApplicationContext(), this);
        sessionPresenter = new UserCenterPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pure scroll mode is the library's over-scroll bounce mode with pull-to-refresh and
        // load-more turned off, so the Bezier header only animates the bounce.
        refreshLayout = findView(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setPureScrollModeOn(true);

        avatarLayout = findView(R.id.rl_avatar);
        nicknameLayout = findView(R.id.ll_nickname);
        certInfoLayout = findView(R.id.rl_cert_info);
        qualityInfoLayout = findView(R.id.rl_quality_info);
        eduInfoLayout = findView(R.id.rl_edu_info);
        accountMgrLayout = findView(R.id.rl_account_mgr);
        clearCacheLayout = findView(R.id.rl_clear_app_cache);
        avatarImage = findView(R.id.riv_avatar);
        nicknameEdit = findView(R.id.tv_nickname);
        certInfoText = findView(R.id.tv_cert_info);
        qualityInfoText = findView(R.id.tv_quality_info);
        eduInfoText = findView(R.id.tv_edu_info);
        cacheSizeText = findView(R.id.tv_cache_size);
        logoutButton = findView(R.id.btn_logout);
        checkUpdateLayout = findView(R.id.rl_check_update);
        checkUpdateText = findView(R.id.tv_check_update);
        apiUrlSettingLayout = findView(R.id.rl_apiurl_setting);

        // The API address row is made visible only in debuggable builds; otherwise it keeps the
        // visibility the layout gives it, though initViews still attaches a click listener to it.
        if (AppUtil.isDebuggable()) {
            apiUrlSettingLayout.setVisibility(View.VISIBLE);
        }

        // initViews calls addListener on this helper without a null check, so it has to be created
        // before initViews runs.
        keyboardHelper = new SoftKeyboardListener(findView(R.id.activity_personal_settings));
    }

    @Override
    protected void initIntentData() {

    }

    /**
     * 释放 presenter
     */
    @Override
    protected void releaseResources() {
        // userPresenter gets submit() and sessionPresenter gets destroy() before both are nulled;
        // after that every null-guarded call elsewhere, such as a late nickname submit or avatar
        // upload, does nothing.
        if (userPresenter != null) {
            userPresenter.submit();
            userPresenter = null;
        }
        if (sessionPresenter != null) {
            sessionPresenter.destroy();
            sessionPresenter = null;
        }
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleView = findView(R.id.tv_page_title);

        // The built-in title is hidden and the custom pageTitleView shows the page name instead,
        // while the up arrow stays.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setTitle("");
        pageTitleView.setText(R.string.title_personal_settings);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed from the clicked view's window token first; exitPage may
                // then either leave the page or only dismiss progressHud.
                KeyboardUtils.hideKeyboard(v.getWindowToken(), PersonalSettingsActivity.this);
                exitPage();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        avatarLayout.setOnClickListener(this);
        certInfoLayout.setOnClickListener(this);
        qualityInfoLayout.setOnClickListener(this);
        eduInfoLayout.setOnClickListener(this);
        accountMgrLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        apiUrlSettingLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);

        // The box starts without a cursor; the final setFocusableInTouchMode(true) makes the view
        // focusable again in the framework, so a touch can still focus it and bring up the
        // keyboard.
        nicknameEdit.setCursorVisible(false);
        nicknameEdit.setFocusable(false);
        nicknameEdit.setFocusableInTouchMode(true);

        // Nickname falls back to the user name when empty, e.g. nickName "" and userName "u1" give
        // "u1"; the "" + concatenation turns a null user name into the text null, and with no
        // cached user both fields stay empty strings.
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if (userEntity != null && userEntity.getData() != null) {
            if (TextUtils.isEmpty(userEntity.getData().getNickName())) {
                currentNickName = ("" + userEntity.getData().getUserName());
            } else {
                currentNickName = ("" + userEntity.getData().getNickName());
            }
        }
        editedNickName = currentNickName;
        nicknameEdit.setText(currentNickName);

        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the framework's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // The keyboard is hidden before the text is read; the hidden callback below
                    // refills the box with currentNickName until the server confirms the new name.
                    if (keyboardHelper != null) {
                        keyboardHelper.hideKeyboard(PersonalSettingsActivity.this,
                                (View) refreshLayout.getParent());
                    }

                    editedNickName = nicknameEdit.getText().toString();
                    updateNickName(editedNickName);
                    handled = true;
                }

                return handled;
            }
        });
        // The box switches between a display mode (no cursor, saved name, arrow icon, no padding)
        // and an edit mode (cursor, empty text with hint, 10dp right padding, no icon) purely on
        // keyboard visibility.
        keyboardHelper.addListener(new SoftKeyboardListener.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                nicknameEdit.setCursorVisible(false);
                // Restoring currentNickName discards anything typed but not confirmed; after a
                // successful update it already holds the new name, so the new name stays.
                nicknameEdit.setText(currentNickName);
                nicknameEdit.setPadding(0,0,0,0);
                nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.drawable.ic_arrow_more), null);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                nicknameEdit.setCursorVisible(true);
                // Clearing on show means the user always types a fresh name under the hint instead
                // of editing the old one.
                nicknameEdit.setText("");
                nicknameEdit.setHint(getResources().getString(R.string.please_input_nickname));
                nicknameEdit.setPadding(0, 0,
                        ScreenUtils.dpToPx(getApplicationContext(), 10.0F), 0);
                nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
    }

    @Override
    public void onLoadUserInfoStart(int requestCode) {

    }

    @Override
    public void onLoadVerifyInfoStart(int requestCode) {

    }

    @Override
    public void onSubmitStart(int requestCode) {
        // onSubmitFinish, onSubmitError and onSubmitFailure all hide the loading dialog opened
        // here.
        showLoadingWithStyle(2);
    }

    @Override
    public void onSaveError(int requestCode, String message) {
        // Error callbacks only close the progress indicator, while the Failure variants, which
        // also carry a server code, additionally toast the message.
        hideProgressDialog();
    }

    @Override
    public void onUpdateNickNameError(int requestCode, String message) {
        hideProgressDialog();
    }

    @Override
    public void onSubmitError(int requestCode, String message) {
        hideProgressDialog();
    }

    @Override
    public void onUpdateNickNameFinish(int requestCode) {
        hideProgressDialog();
    }

    @Override
    public void onLoadVerifyInfoFinish(int requestCode) {

    }

    @Override
    public void onSaveFailure(int requestCode, String code, String message) {
        hideProgressDialog();
        // Prefixing "" keeps the toast argument non-null, showing the text null when message is
        // null.
        ToastUtil.showSafe(this, "" + message);
    }

    @Override
    public void onUpdateNickNameFailure(int requestCode, String code, String message) {
        hideProgressDialog();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onSubmitFailure(int requestCode, String code, String message) {
        hideProgressDialog();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String message) {

    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String code, String message) {

    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String code, String message) {

    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onLoadVerifyInfoSuccess(int requestCode, VerifySignEntify entity) {
    }

    @Override
    public void onSubmitFinish(int requestCode) {
        hideProgressDialog();
    }

    @Override
    public void onSaveStart(int requestCode) {
        // The progress text comes from upload_avatar_ing; onSaveFinish, onSaveError, onSaveFailure
        // and onSaveSuccess each hide it again.
        showProgress(getResources().getString(R.string.upload_avatar_ing), 2);
    }

    @Override
    public void onSaveFinish(int requestCode) {
        hideProgressDialog();
    }

    @Override
    public void onLoadBillTotalFinish(int requestCode) {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onLoadUserInfoFinish(int requestCode) {

    }

    @Override
    public void onLoadBillTotalSuccess(int requestCode, SimpleBaseResponse response) {

    }

    @Override
    public void onSubmitSuccess(int requestCode, SimpleBaseResponse response) {
        // A successful submit wipes the stored session key, the selected city and the cached
        // account, then opens LoginActivity with the to_main extra and finishes this page so back
        // does not return here.
        SpUtils.setSessionKey(this, "");
        CitySelectionManager.getInstance().clear();
        AccountManager.getInstance().clear();

        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", "to_main");
        openActivityWithBundle(LoginActivity.class, bundle);
        finish();
    }

    @Override
    public void onSaveSuccess(int requestCode, SimpleBaseResponse response) {
        // The server's message is toasted; only when a local avatarPath was recorded does the page
        // load the returned picUrl, copy it into the cached user when one exists, and post
        // update_user_info so other subscribers reload.
        hideProgressDialog();
        ToastUtil.showSafe(this, response.getResultMessage() + "");

        if (!TextUtils.isEmpty(avatarPath)) {
            loadAvatar(response.getData().getPicUrl());
            if (AccountManager.getInstance().getUserEntity() != null && AccountManager.getInstance().getUserEntity().getData() != null) {
                AccountManager.getInstance().getUserEntity().getData().setPicUrl(response.getData().getPicUrl());
            }
            EventBus.getDefault().post("loadData", "update_user_info");
        }
    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String message) {

    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String code, String message) {
        // Only the overload carrying a server code toasts; the message-only overload above does
        // nothing.
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String message) {

    }

    @Override
    public void onUpdateNickNameStart(int requestCode) {
        showLoadingDialog(getResources().getString(R.string.logout_ing));
    }

    @Override
    public void onLoadBillTotalStart(int requestCode) {

    }

    @Override
    protected void exitPage() {
        // While progressHud is visible, back acts as a cancel: it dismisses the indicator, calls
        // userPresenter.load() and keeps the page open; a second back then reaches
        // super.exitPage().
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            if (userPresenter != null) {
                userPresenter.load();
            }
        } else {
            super.exitPage();
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable rows share this switch keyed by view id; an id with no matching case
        // reaches default and does nothing.
        switch (v.getId()) {
            // 头像
            case R.id.rl_avatar:
                // The chosen item position picks the photo source: requestPhotoPermission maps 0
                // to the camera permission and 1 to storage, and any other position does nothing.
                String inputTip = getResources().getString(R.string.title_set_avatar);
                final String[] stringItems = getResources().getStringArray(R.array.change_avatar_menu);
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems,
                        null);
                dialog.title(inputTip + "")
                        .titleTextSize_SP(14.5f)
                        .a(getResources().getColor(R.color.white))
                        .b(getResources().getColor(R.color.white))
                        .layoutAnimation((LayoutAnimationController) null)
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        LogUtils.debug("PersonalSettingsActivity onOperItemClick position = "
                                + position + " >>> menu content = " + stringItems[position]);
                        // Capture or picking starts only from permissionListener.onSucceed, after
                        // the permission is granted.
                        requestPhotoPermission(position);
                    }
                });
                break;
            // 昵称
            case R.id.tv_nickname:
                //can edit
                nicknameEdit.setEnabled(true);
                //get focus
                nicknameEdit.setFocusableInTouchMode(true);
                // Mirrors onKeyboardShown: the field gets focus, empty text with the input hint,
                // 10dp right padding and no arrow icon.
                nicknameEdit.setFocusable(true);
                nicknameEdit.requestFocus();

                nicknameEdit.setText("");
                nicknameEdit.setHint(getResources().getString(R.string.please_input_nickname));
                nicknameEdit.setPadding(0, 0, ScreenUtils.dpToPx(this, 10.0F), 0);
                nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            // 证件信息
            case R.id.rl_cert_info:
                // The real-name page opens only when a user is cached; the source tag is put both
                // in the bundle and in the static HTKApplication.sTag, which any screen can read.
                UserEntity userEntity = AccountManager.getInstance().getUserEntity();
                if (userEntity != null && userEntity.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_bundle_key_str", "from_page_account_mgr_settings");
                    HTKApplication.sTag = "from_page_account_mgr_settings";
                    openActivityWithBundle(RealNameAuthActivity.class, bundle);
                }
                break;
            // 教育信息
            case R.id.rl_edu_info:
                openSwipeActivity(EduInfoActivity.class);
                break;
            // 账户管理
            case R.id.rl_account_mgr:
                openSwipeActivity(AccountInfoMgrActivity.class);
                break;
            // 清除缓存
            case R.id.rl_clear_app_cache:
                // Clearing needs confirmation: the first button only dismisses, the second
                // dismisses and calls clearCache, and touches outside do not close the dialog.
                String msg = getResources().getString(R.string.clean_cache_content);
                String cancle = getResources().getString(R.string.cancel);
                String ensure = getResources().getString(R.string.clean_cache_ok);
                MaterialDialog mBuilder = new MaterialDialog(this);
                mBuilder.setCanceledOnTouchOutside(false);
                mBuilder.isTitleShow(false)
                        .cornerRadius(8.0F)
                        .content(msg)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#999999"))
                        .btnTextSize(new float[]{15.5f, 15.5f})
                        .btnText(new String[]{cancle, ensure})
                        .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                        .dividerColor(Color.parseColor("#e2e2e2"))
                        .widthScale(0.7F)
                        .showAnim(new com.flyco.animation.a.a())
                        .show();

                mBuilder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mBuilder.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mBuilder.dismiss();
                        clearCache();
                    }
                }});
                break;
            // 版本检测
            case R.id.rl_check_update:
                // The update page opens only after checkAppUpdate has stored a version whose
                // hasUpdate equals "1"; before the check returns, or when there is no update, the
                // click does nothing.
                if (latestVersion != null && TextUtils.equals(latestVersion.getHasUpdate(), "1")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_serializable_bundle_key", latestVersion);
                    openActivityWithBundle(AppUpdateActivity.class, bundle);
                }
                break;
            // 设置 API 地址
            case R.id.rl_apiurl_setting:
                openActivity(APISettingActivity.class);
                break;
            // 退出
            case R.id.btn_logout:
                // Sign-out uses the same two-button dialog style as cache clearing, with the
                // second button running logout.
                MaterialDialog builder = new MaterialDialog(this);
                builder.setCanceledOnTouchOutside(false);
                builder.isTitleShow(false)
                        .cornerRadius(8.0F)
                        .content(getResources().getString(R.string.logout_confirmed))
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#999999"))
                        .btnTextSize(new float[]{15.5f, 15.5f})
                        .btnText(new String[]{getResources().getString(R.string.cancel),
                                getResources().getString(R.string.confirm)})
                        .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                        .dividerColor(Color.parseColor("#e2e2e2"))
                        .widthScale(0.7F)
                        .showAnim(new com.flyco.animation.a.a())
                        .show();

                builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        builder.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        builder.dismiss();
                        logout();
                    }
                }});
            default:
                break;
        }
    }

    /**
     * 创建裁剪选项对象
     */
    private CropOptions buildCropOptions(int widht, int height) {
        // Both callers ask for 100 by 100 pixels; setWithOwnCrop(false) is handed to the photo
        // library as is.
        CropOptions.Builder opBuilder = new CropOptions.Builder();
        opBuilder.setOutputWidth(widht).setOutputHeight(height);
        opBuilder.setWithOwnCrop(false);

        return opBuilder.build();
    }

    /**
     * 拍照
     */
    private void takePhotoWithCrop(TakePhotoController takePhotoController) {
        // Each capture gets a new file named by the current millisecond under the external cache's
        // temp folder, e.g. time 123456 gives temp/123456.jpg; the folder is created if missing.
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri outPutUri = Uri.fromFile(file);
        // Compression and take-photo options are set on the controller before the capture call, so
        // they are in place when the result is produced.
        configureCompress(takePhotoController, true, false);
        configureTakePhoto(takePhotoController, true);
        takePhotoController.pickFromCaptureWithCrop(outPutUri, buildCropOptions(100, 100));
    }

    /**
     * 选取
     */
    private void pickPhotoWithCrop(TakePhotoController takePhotoController) {
        // Same output-file scheme as takePhotoWithCrop, but the image comes from a gallery pick
        // before cropping.
        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri outPutUri = Uri.fromFile(file);
        configureCompress(takePhotoController, true, false);
        configureTakePhoto(takePhotoController, true);
        takePhotoController.onPickFromGalleryWithCrop(outPutUri, buildCropOptions(100, 100));
    }

    private void configureTakePhoto(TakePhotoController takePhotoController,
                                    boolean crop) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The crop flag is forwarded as setWithOwnGallery, and image correction is always on.
        builder.setWithOwnGallery(crop);
        builder.setCorrectImage(true);
        takePhotoController.setTakePhotoOptions(builder.build());
    }

    private void configureCompress(TakePhotoController takePhotoController,
                                   boolean compress, boolean showProgressBar) {
        // With compress false nothing is configured. Otherwise Luban limits of 100 for height,
        // width and size are set, showProgressBar goes to enableReserveRaw, and enableCompress
        // gets false as its second argument; both callers pass compress true and showProgressBar
        // false.
        if (compress) {
            CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                            .setMaxHeight(100)
                            .setMaxWidth(100)
                            .setMaxSize(100)
                            .build());
            config.enableReserveRaw(showProgressBar);
            takePhotoController.enableCompress(config, false);
        }
    }

    private void loadAvatar(String url) {
        // Used for the URL returned after an avatar upload: 88dp square, avatar transformation,
        // default drawable on error, and every Glide disk cache strategy.
        Glide.with(PersonalSettingsActivity.this)
                .load(url)
                .transform(new AvatarTransformation(this))
                .error(R.drawable.ic_avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(ScreenUtils.dpToPx(this, 88.0F), ScreenUtils.dpToPx(this, 88.0F))
                .into(avatarImage);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {
        // The compressed file is Base64-encoded and sent as the image param beside the base
        // headers; an empty encoding only shows a toast and sends nothing.
        String encodeImg = BitmapUtils.bitmapToBase64(path);

        LogUtils.debug("PersonalSettingsActivity uploadAvatar encodeImg = " + encodeImg);
        if (TextUtils.isEmpty(encodeImg)) {
            ToastUtil.showSafe(this, "");
        } else {
            if (userPresenter != null) {
                Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                params.put("image", encodeImg);
                userPresenter.refreshWithParams(params);
            }
        }
    }

    /**
     * 检查客户端版本号
     */
    private void checkAppUpdate() {
        // Runs on every onResume, and onPause releases the manager. Any result with data is stored
        // in latestVersion, and only hasUpdate "1" switches the row to the update tip; the text is
        // never switched back. Download errors are toasted, while status and other errors are only
        // logged in debuggable builds.
        AppUpdateManager.getInstance(this)
                .checkUpdate(new UpdateCallback() {
                    @Override
                    public void onStatus(int status) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("PersonalSettingsActivity >>> checkAppUpdate start...");
                        }
                    }

                    @Override
                    public void onVersionResult(int code, VersionEntity versionEntity) {
                        if (versionEntity != null && versionEntity.getData() != null) {
                            if (AppUtil.isDebuggable()) {
                                LogUtils.debug("PersonalSettingsActivity >>> checkAppUpdate callback " +
                                        "versionEntity = " + versionEntity.toString());
                            }

                            latestVersion = versionEntity.getData();
                            
                            if (TextUtils.equals(versionEntity.getData().getHasUpdate(), "1")) {
                                checkUpdateText.setText(getResources().getString(R.string.version_update_tip));
                            }
                        }
                    }

                    @Override
                    public void onDownloadResult(int code, String result, String errorMsg) {
                        ToastUtil.showSafe(PersonalSettingsActivity.this, errorMsg);
                    }

                    @Override
                    public void onComplete(int code) {

                    }

                    @Override
                    public void onErrorMessage(int code, String errorMsg) {
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("PersonalSettingsActivity >>> checkAppUpdate "
                                    + "errorMsg = " + errorMsg);
                        }
                    }
                });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Called once from onPostCreate; applies the same nickname-or-user-name rule as initViews
        // without the string concatenation, and loads the cached picUrl at 88dp with the avatar
        // transformation.
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if (userEntity != null && userEntity.getData() != null) {
            nicknameEdit.setCursorVisible(false);
            if (TextUtils.isEmpty(userEntity.getData().getNickName())) {
                nicknameEdit.setText(userEntity.getData().getUserName());
            } else {
                nicknameEdit.setText(userEntity.getData().getNickName());
            }

            // 头像
            Glide.with(PersonalSettingsActivity.this)
                    .load(userEntity.getData().getPicUrl())
                    .override(ScreenUtils.dpToPx(this, 88.0F), ScreenUtils.dpToPx(this, 88.0F))
                    .error(R.drawable.ic_avatar_default)
                    .transform(new AvatarTransformation(this))
                    .into(avatarImage);
        }
    }

    private void updateNickName(String nickName) {
        // An empty name only shows the input prompt; any other name goes out as the nickName param
        // through submitWithParams, even one equal to currentNickName.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showShort(this, R.string.please_input_nickname);
        } else {
            if (userPresenter != null) {
                Map<String, String> params = ApiConstants.buildBaseHeaders(this.getApplicationContext());
                params.put("nickName", nickName);
                userPresenter.submitWithParams(params);
            }
        }
    }

    @Override
    public void onLoadUserInfoSuccess(int requestCode, UserEntity.DataBean entity) {
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The cache size is re-read right after clearing; an exception from that read is printed
        // and ignored, leaving the clear itself done.
        AppUtil.clearAppCache(getApplicationContext());
        ToastUtil.showShort(this, R.string.clean_data_cache);
        try {
            cacheSizeText.setText(AppUtil.getCacheSizeText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出
     */
    private void logout() {
        // The presenter receives loadWithParams(null), and without waiting for a result the stored
        // password, selected city, session id, token and cached user are cleared locally, then
        // user_logout is posted on EventBus.
        if (userPresenter != null) {
            userPresenter.loadWithParams(null);
        }

        SpUtils.setUserPwd(this, "");
        CitySelectionManager.getInstance().clear();
        AccountManager.getInstance().setSessionId("");
        AccountManager.getInstance().setToken("");
        AccountManager.getInstance().setUserEntity((UserEntity) null);
        EventBus.getDefault().post("logout", "user_logout");
    }

    @Override
    public void onUpdateNickNameSuccess(int requestCode, UpdateNickNameEntity updateNickNameEntity) {
        // Only here does the edited name become the saved one; the toast uses the server's result
        // message and update_user_info tells other subscribers to reload.
        hideProgressDialog();
        ToastUtil.showSafe(this, updateNickNameEntity.getResultMessage());
        currentNickName = editedNickName;
        nicknameEdit.setText(editedNickName);

        EventBus.getDefault().post("loadData", "update_user_info");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // User info is filled in after onCreate has completed.
        super.onPostCreate(savedInstanceState);

        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the cache size text, reloads user info through sessionPresenter
        // with the saved session key, and starts a new update check.
        try {
            cacheSizeText.setText(AppUtil.getCacheSizeText(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sessionPresenter != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("sessionKey", SpUtils.getSessionKey(this));
            sessionPresenter.loadUserInfo(params);
        }

        checkAppUpdate();
    }

    @Override
    public void onTakeSuccess(TResult result) {
        // Only the compressed path is used; if that file is missing nothing is uploaded and no
        // message is shown. Otherwise the path goes into the static avatarPath, which
        // onSaveSuccess checks, and to the handler as message 1.
        super.onTakeSuccess(result);

        String filePath = result.getImage().getCompressPath();

        File photoFile = new File(filePath);
        if (photoFile.exists()) {
            final long photoFileLenBefore = photoFile.length();
            LogUtils.debug("PersonalSettingsActivity >>> takeSuccess compressPath = "
                    + filePath + "  >>> lenght = " + photoFileLenBefore + "  size = " + AppUtil.formatFileSize(photoFileLenBefore));

            avatarPath = filePath;
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = filePath;
            message.sendToTarget();
        }
    }

    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);

        // Failure goes to the handler as message 2, which shows the crop_faild string and does not
        // use msg.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        message.sendToTarget();
    }

    /**
     * 权限监听
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Dispatches on the granted request's code: 200 starts camera capture with crop, 100
            // starts gallery picking with crop, other codes are ignored, and onFailed does
            // nothing.
            switch (requestCode) {
                // 拍照
                case 200:
                    takePhotoWithCrop(getTakePhoto());
                    break;
                // 选取
                case 100:
                    pickPhotoWithCrop(getTakePhoto());
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

        }
    };


    private void requestPhotoPermission(int ops) {
        switch (ops) {
            // 拍照
            case 0:
                AppUtil.requestCameraPermission(this, permissionListener);
                break;

            // 选取
            case 1:
                AppUtil.requestStoragePermission(this, permissionListener);
                break;
        }
    }

    private void hideProgressDialog() {
        hideProgress();
    }

    /**
     * 关闭页面
     */
    @Subscriber(tag = "finish_self")
    private void finishSelf(int tag) {
        // Runs for an EventBus post tagged finish_self; going through exitPage means a visible
        // progressHud is dismissed instead of the page closing.
        exitPage();
    }

    /**
     * Static with a weak reference so a queued message does not keep a finished activity alive;
     * once the activity is collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler{
        WeakReference<PersonalSettingsActivity> activityRef;

        public ActivityHandler(PersonalSettingsActivity activity) {
            activityRef = new WeakReference<PersonalSettingsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalSettingsActivity activity = activityRef.get();
            switch (msg.what) {
                // 上传头像
                case 1:
                    if (activity != null) {
                        String path = (String) msg.obj;
                        // avatarPath is set again from the message, so it matches the path
                        // actually handed to uploadAvatar.
                        avatarPath = path;
                        activity.uploadAvatar(path);
                    }
                    break;

                // 图片编辑失败
                case 2:
                    if (activity != null) {
                        ToastUtil.showSafe(activity, activity.getResources().getString(R.string.crop_faild));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause pairs with the new update check started in each onResume.
        AppUpdateManager.getInstance(this).release();
    }

}
