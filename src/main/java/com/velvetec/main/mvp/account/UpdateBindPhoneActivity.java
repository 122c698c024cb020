/*
 * Changes the phone number bound to the signed-in account, using a verification code sent to the
 * new number. The layout is shared with the password page, and initData shows the phone and tip
 * sections and hides the password section. The code link calls presenter.loadData with send type
 * "4", and confirm calls presenter.submitData. Both requests go through the GeneralSettingsView
 * callbacks, which hide the loading view. When the new number is accepted, the saved credentials
 * and account state are cleared, a "finish_self" event is posted and the login page opens. A text
 * watcher on both fields keeps the confirm button's enabled state current.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.callback.GeneralSettingsView;
import com.velvetec.main.mvp.account.presenter.AccountPresenter;
import com.velvetec.main.mvp.account.identity.GeneralSettingsPresenterImpl;
import com.velvetec.main.mvp.home.CitySelectionManager;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Code: 修改绑定手机号
 */


public class UpdateBindPhoneActivity extends BaseActivity implements View.OnClickListener, GeneralSettingsView {

    Toolbar toolbar;
    TextView pageTitle;

    TextView currentPhoneView;
    TextView getMsgCodeView;
    TextView kefuPhoneView;
    LinearLayout phoneContainer;
    LinearLayout pwdContainer;
    LinearLayout tipContainer;
    EditText newPhoneEdit;
    EditText msgCodeEdit;
    Button confirmButton;

    private AccountPresenter presenter;

    /**
     * Attached to both the new-phone field and the code field, so either edit re-checks the
     * confirm button.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSwipeBack();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Shows a 60-second resend countdown. No flag tracks it here, so only onFinish enables the
     * link again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (getMsgCodeView != null) {
                getMsgCodeView.setEnabled(false);
                Spanned retrySource = Html.fromHtml(getResources().getString(R.string.resend_tip, "" + millisUntilFinished / 1000));
                getMsgCodeView.setText(retrySource);
            }
        }

        @Override
        public void onFinish() {
            getMsgCodeView.setEnabled(true);
            getMsgCodeView.setText(getResources().getString(R.string.get_msg_code));
        }
    };

    /**
     * Checks the code before the phone number, so when both are empty only the missing-code toast
     * appears. The phone format is not checked on this path.
     */
    private void submitBind(String msgCode, String newPhone) {
        if (TextUtils.isEmpty(msgCode)) {
            ToastUtil.showShort(this, R.string.input_msg_code);
        } else if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.showShort(this, R.string.input_new_phone_hint_tip);
        } else {
            if (presenter != null) {
                // The request map starts from the common headers built by ApiConstants, and the
                // form values are added to it.
                Map<String, String> map = ApiConstants.buildBaseHeaders(this);
                map.put("verifyCode", msgCode);
                map.put("mobileNo", newPhone);
                presenter.submitData(map);
            }
        }
    }

    /**
     * Confirm is enabled only when the trimmed code has at least one character and the trimmed new
     * phone has at least 11. For example, a 10-digit number keeps it disabled, and an 11-digit one
     * enables it if a code is present.
     */
    private void initSwipeBack() {
        String msg = msgCodeEdit.getText().toString();
        String newPhone = newPhoneEdit.getText().toString();
        boolean isMsgCodeEmpty = TextUtils.isEmpty(msg) ? true : msg.trim().length() < 1;
        boolean isPhoneEmpty = TextUtils.isEmpty(newPhone) ? true : newPhone.trim().length() < 11;
        confirmButton.setEnabled(isMsgCodeEmpty ? false : !isPhoneEmpty);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // This layout also holds the password-change fields, and initData picks which sections are
        // shown.
        return R.layout.activity_update_login_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPhoneView = findView(R.id.tv_current_phone_num);
        getMsgCodeView = findView(R.id.tv_get_msg_code);
        phoneContainer = findView(R.id.ll_phone_container);
        pwdContainer = findView(R.id.ll_pwd_container);
        tipContainer = findView(R.id.ll_tip_comtainer);
        newPhoneEdit = findView(R.id.et_new_phone);
        msgCodeEdit = findView(R.id.et_msg_code);
        confirmButton = findView(R.id.btn_confirm);
        phoneContainer.setVisibility(View.VISIBLE);
        tipContainer.setVisibility(View.VISIBLE);
        // The password section is hidden, so only the phone input and the tip are visible.
        pwdContainer.setVisibility(View.GONE);
        kefuPhoneView = findView(R.id.tv_kefu_phone);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        newPhoneEdit.addTextChangedListener(phoneTextWatcher);
        msgCodeEdit.addTextChangedListener(phoneTextWatcher);
        confirmButton.setOnClickListener(this);
        getMsgCodeView.setOnClickListener(this);
        kefuPhoneView.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        // The activity title is cleared and hidden, and the page name is shown in the layout's own
        // title view.
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitle.setText(R.string.modify_bind_phone);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        presenter = new GeneralSettingsPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        // The countdown is cancelled so that it does not tick on a released page. The presenter's
        // requests and updates are then stopped, and it is set to null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.clearRequests();
            presenter.cancelUpdate();
            presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onRequestStart(int eventType) {
        showLoading();
    }

    @Override
    public void onModifyPwdSuccess(int eventType, BaseResponse baseResponse) {

    }

    @Override
    public void onModifyBindPhoneSuccess(int eventType, BaseResponse baseResponse) {
        hideProgress();
        // Runs for any non-null response, and no result code is checked here. A null response only
        // hides the progress view.
        if (baseResponse != null) {
            ToastUtil.showSafe(this, baseResponse.getResultMessage());
            //退出登录
            SpUtils.setUserPwd(this, "");
            SpUtils.setUsername(this, "");
            CitySelectionManager.getInstance().clear();
            AccountManager.getInstance().clear();
            //关闭其他activity
            EventBus.getDefault().post(0, "finish_self");
            openActivityWithBundleAndFinish(LoginActivity.class, null, true);
        }
    }

    @Override
    public void onGetVerifyCodeSuccess(int eventType, BaseResponse baseResponse) {
        hideProgress();
        // The countdown starts on every success callback, and no result code is checked first.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        ToastUtil.showSafe(this, getResources().getString(R.string.get_msg_code_success_label));
    }

    @Override
    public void onLogoutSuccess(int eventType, BaseResponse baseResponse) {

    }

    @Override
    public void onRequestError(int eventType, String msg) {
        hideProgress();
        // Request errors are only logged, and only in debuggable builds. No toast is shown to the
        // user.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadGeneralDataError==>" + msg);
        }
    }

    @Override
    public void onResultError(int eventType, String status, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onRequestFinish(int eventType) {
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_msg_code:
                String phone = newPhoneEdit.getText().toString().trim();
                // An empty number shows a toast without moving the focus, while an invalid number
                // also puts focus back on the field.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, R.string.input_new_phone_hint_tip);
                } else if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    newPhoneEdit.requestFocus();
                } else {
                    if (presenter != null) {
                        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
                        map.put("mobileNo", phone);
                        // A code request sends the new number with send type "4" on top of the
                        // base headers.
                        map.put("sendType", "4");
                        presenter.loadData(map);
                    }
                }
                break;
            case R.id.btn_confirm:
                String phone2 = newPhoneEdit.getText().toString().trim();
                String msg = msgCodeEdit.getText().toString().trim();
                // Both values are trimmed before submitBind validates them.
                submitBind(msg, phone2);
                break;
            case R.id.tv_kefu_phone:
                // The customer-service number shown on screen is passed as-is to the call dialog.
                showCallDialog(kefuPhoneView.getText().toString());
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after creation to set the confirm button's initial state from the empty fields.
        initSwipeBack();
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if (null != userEntity && null != userEntity.getData()) {
            String phone = userEntity.getData().getUserName();
            if (!TextUtils.isEmpty(phone)) {
                // The current user name is masked with FormatUtils.maskIdCard before display. If
                // there is no user entity, data or name, the view keeps its layout text.
                String secretPhone = FormatUtils.maskIdCard(phone);
                String tip = String.format(getResources().getString(R.string.current_phone_num), secretPhone);
                currentPhoneView.setText(tip);
            }
        }
    }
}
