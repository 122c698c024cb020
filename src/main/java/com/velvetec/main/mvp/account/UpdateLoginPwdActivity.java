/*
 * Screen for changing the login password: the user requests an SMS code, enters it with a new
 * password, and submits both through the presenter. Asking for a code sends the logged-in user's
 * name as the mobile number; a successful reply starts a 60-second countdown that locks the resend
 * link. Submitting validates the inputs locally before the presenter sends them. On success the
 * stored password, city selection and account are cleared and the user is sent to the login
 * screen. Text watchers on both inputs keep the confirm button enabled only while both fields are
 * long enough.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.velvetec.main.mvp.account.presenter.AccountPresenter;
import com.velvetec.main.mvp.account.identity.GeneralSettingsPresenterImpl;
import com.velvetec.main.mvp.account.callback.GeneralSettingsView;
import com.velvetec.main.mvp.home.CitySelectionManager;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 修改登录密码页面
 */
public class UpdateLoginPwdActivity extends BaseActivity implements View.OnClickListener, GeneralSettingsView {

    /**
     * View fields are assigned by findView in initData, so initViews and later handlers depend on
     * initData having run first or they hit null references.
     */
    TextView currentPhoneNum;
    TextView getMsgCodeView;
    EditText msgCodeInput;
    EditText newPswInput;
    ImageButton pswEyeButton;
    Button confirmButton;

    private AccountPresenter presenter;
    /**
     * Tracks whether the new password is shown as plain text; it must stay in step with the eye
     * icon and the transformation method set in onClick.
     */
    private boolean pswVisible = false;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        // Cancelling stops pending ticks from updating the resend link once the screen is being
        // torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.clearRequests();
            presenter.cancelUpdate();
            // Nulling the presenter makes later clicks skip their requests, because both request
            // paths check it for null first.
            presenter = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_login_pwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // One shared watcher re-evaluates the confirm button whenever either input changes.
        msgCodeInput.addTextChangedListener(textWatcher);
        newPswInput.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(this);
        getMsgCodeView.setOnClickListener(this);
        pswEyeButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPhoneNum = findView(R.id.tv_current_phone_num);
        getMsgCodeView = findView(R.id.tv_get_msg_code);
        msgCodeInput = findView(R.id.et_msg_code);
        newPswInput = findView(R.id.et_new_psw);
        pswEyeButton = findView(R.id.ib_psw_eye);
        confirmButton = findView(R.id.btn_confirm);
        // The closed-eye icon and password masking start together, matching the initial pswVisible
        // value of false.
        pswEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_eyeclosed));
        newPswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void setListeners() {
        // Both the code request and the password update do nothing until this presenter exists.
        this.presenter = new GeneralSettingsPresenterImpl(getApplicationContext(), this);
    }

    /**
     * Checks run in order (code present, password present, password accepted by
     * PhoneUtil.isDigitOrLetter) and stop at the first failure with a toast; only input that
     * passes all three is added to the base headers and handed to presenter.updateData.
     */
    private void resetPassword(String msgCode, String newPsw) {
        if (TextUtils.isEmpty(msgCode)) {
            ToastUtil.showShort(this, R.string.input_msg_code);
            return;
        }
        if (TextUtils.isEmpty(newPsw)) {
            ToastUtil.showShort(this, R.string.input_new_pwd);
            return;
        }

        if (!PhoneUtil.isDigitOrLetter(newPsw)) {
            ToastUtil.showShort(this, R.string.pwd_is_not_digit_or_letter);
            return;
        }

        if (presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("verifyCode", msgCode);
            headers.put("newPassword", newPsw);
            presenter.updateData(headers);
        }
    }

    /**
     * After the transformation method changes, this puts the caret after the last character; it
     * only acts when the text is a Spannable.
     */
    private void moveCursorToEnd(EditText editText) {
        CharSequence info = editText.getText();
        if (info instanceof Spannable) {
            Spannable spanText = (Spannable) info;
            Selection.setSelection(spanText, info.length());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Toggles between masked and plain display, swapping the icon and flipping pswVisible
            // in the same branch so they cannot drift apart.
            case R.id.ib_psw_eye:
                if (pswVisible) {
                    pswEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_eyeclosed));
                    newPswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pswVisible = false;
                } else {
                    pswEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye));
                    newPswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pswVisible = true;
                }
                moveCursorToEnd(newPswInput);
                break;
            case R.id.btn_confirm:
                // Both values are trimmed here, so leading and trailing spaces are never part of
                // the submitted code or password.
                resetPassword(msgCodeInput.getText().toString().trim(), newPswInput.getText().toString().trim());
                break;
            case R.id.tv_get_msg_code:
                // The code request needs a logged-in user with data; otherwise the click does
                // nothing. The user name is sent as the mobile number, and the presenter's reply
                // arrives in onGetVerifyCodeSuccess.
                UserEntity entity = AccountManager.getInstance().getUserEntity();
                if (entity != null && entity.getData() != null) {
                    String userName = entity.getData().getUserName();
                    if (presenter != null) {
                        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
                        headers.put("mobileNo", userName);
                        headers.put("sendType", "5");
                        presenter.loadData(headers);
                    }
                }
                break;
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks and is started only from onGetVerifyCodeSuccess.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getMsgCodeView != null) {
                getMsgCodeView.setEnabled(false);
                // Seconds come from integer division, so 59500 ms remaining shows as 59.
                Spanned text = Html.fromHtml(getResources().getString(R.string.resend_tip, millisUntilFinished / 1000 + ""));
                getMsgCodeView.setText(text);
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the link and restores its label so a new code can be requested.
            getMsgCodeView.setEnabled(true);
            getMsgCodeView.setText(getResources().getString(R.string.get_msg_code));
        }
    };

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once before any typing so the button starts in the right enabled state for the
        // initial field contents.
        updateConfirmButtonState();
        UserEntity entity = AccountManager.getInstance().getUserEntity();
        if (entity != null && entity.getData() != null) {
            String userName = entity.getData().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // The user name is masked by FormatUtils.maskIdCard before being shown, so the
                // full value is not displayed.
                String realPhoneNum = FormatUtils.maskIdCard(userName);
                String currentPhoneNumString = String.format(getResources().getString(R.string.current_phone_num), realPhoneNum);
                currentPhoneNum.setText(currentPhoneNumString);
            }
        }
    }

    /**
     * The code needs at least 1 and the password at least 6 characters after trimming; for example
     * "abc12" (5) keeps the button disabled, while "abc123" enables it if a code is present.
     */
    private void updateConfirmButtonState() {
        String msgCode = msgCodeInput.getText().toString();
        String newPsw = newPswInput.getText().toString();
        boolean ifMsgCode = !TextUtils.isEmpty(msgCode) && msgCode.trim().length() >= 1;
        boolean ifNewPsw = !TextUtils.isEmpty(newPsw) && newPsw.trim().length() >= 6;
        confirmButton.setEnabled(ifMsgCode && ifNewPsw);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onRequestStart(int requestCode) {
        showLoading();
    }

    @Override
    public void onRequestFinish(int requestCode) {
        hideProgress();
    }

    @Override
    public void onModifyBindPhoneSuccess(int requestCode, BaseResponse response) {

    }

    @Override
    public void onModifyPwdSuccess(int what, BaseResponse response) {
        // The success path hides the progress view itself as well.
        hideProgress();
        if (response != null) {
            // The session is only cleared when a response object is present; a null response
            // leaves the user on this screen.
            ToastUtil.showSafe(this, response.getResultMessage());
            //清除本地保存的密码
            SpUtils.setUserPwd(this, "");
            // The city selection and account state are cleared along with the stored password, so
            // the login screen starts from an empty session.
            CitySelectionManager.getInstance().clear();
            AccountManager.getInstance().clear();
            //发送finish前一个activity的event
            EventBus.getDefault().post(Integer.valueOf(0), "finish_self");
            //跳到登录页
            openActivityWithBundleAndFinish(LoginActivity.class, null, true);
        }
    }

    @Override
    public void onLogoutSuccess(int requestCode, BaseResponse response) {

    }

    @Override
    public void onGetVerifyCodeSuccess(int requestCode, BaseResponse response) {
        hideProgress();
        // The countdown begins only after the server confirms the code was sent, so a failed
        // request leaves the link enabled.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        ToastUtil.showSafe(this, getResources().getString(R.string.get_msg_code_success_label));
    }

    @Override
    public void onRequestError(int what, String errorMsg) {
        hideProgress();
        // Transport errors are logged only in debuggable builds and show no toast.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadGeneralDataError===>" + errorMsg);
        }
    }

    @Override
    public void onResultError(int requestCode, String errMsg, String repMsg) {
        hideProgress();
        // Result errors show the server's reply message to the user.
        ToastUtil.showSafe(this, repMsg);
    }

    @Override
    protected void initTitleBar() {
        // Sets up the toolbar with the system title hidden, using the custom page title view
        // instead, and routes the navigation icon to exitPage.
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitle.setText(R.string.update_login_pwd);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * These title bar views are assigned in initTitleBar and are not set anywhere else on this
     * screen.
     */
    Toolbar toolbar;
    TextView pageTitle;
}
