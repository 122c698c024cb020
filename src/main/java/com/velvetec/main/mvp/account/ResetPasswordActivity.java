/*
 * Resets an account password by phone number and text-message verification code, then opens the
 * login page when the server accepts the change. Clicking the code link validates the phone and
 * calls presenter.loadForm, and the submit button validates all fields and calls
 * presenter.submitForm. The presenter answers through the ResetPasswordView callbacks, which drive
 * two progress HUDs and a 60-second resend countdown. The isCountingDown flag is shared by the
 * timer, updateSubmitState and the code callbacks so that none of them re-enables the code link
 * while the countdown is running. The views are looked up in initData, so initData must run before
 * initViews and before any text change reaches the listener.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.callback.ResetPasswordView;
import com.velvetec.main.mvp.account.presenter.FormPresenter;
import com.velvetec.main.mvp.account.identity.ForgotPasswordPresenter;
import com.velvetec.main.widget.ClearEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * Code: 忘记密码
 */


public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordView {

    /**
     * Assigned in initTitleBar and initData, not by injection, so these stay null until those
     * methods have run.
     */
    Toolbar toolbar;
    ImageView adImage;

    ClearEditText phoneEdit;
    ClearEditText msgCodeEdit;
    TextView getMsgCodeView;

    ClearEditText passwordEdit;

    Button submitButton;

    private KProgressHUD loadingHud;
    private KProgressHUD resultHud;

    private FormPresenter presenter;

    /**
     * Filled from the launching intent in initIntentData and copied into the phone field by
     * initData. It stays empty when no bundle was passed.
     */
    private String phone = "";

    /**
     * True from a successful code request until the timer's onFinish, and read by
     * updateSubmitState and onGetVerifyCodeFinish.
     */
    private boolean isCountingDown = false;

    /**
     * Attached to all three input fields, so any edit re-evaluates the code link and the submit
     * button together.
     */
    private ClearEditText.OnTextChangeListener textChangeListener = new ClearEditText.OnTextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onAfterTextChanged(Editable s) {

        }
    };

    /**
     * Runs for 60 seconds with a one-second tick. onDestroy cancels it and sets it to null, which
     * is why the success callback checks it for null.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (getMsgCodeView != null) {
                getMsgCodeView.setEnabled(false);
                // The remaining time is shown in whole seconds, rounded down. For example, 59,600
                // ms left shows 59, and each tick also keeps the link disabled.
                Spanned retrySource = Html.fromHtml(getResources().getString(R.string.resend_tip, "" + millisUntilFinished / 1000));
                getMsgCodeView.setText(retrySource);
            }
        }

        @Override
        public void onFinish() {
            // Clearing the flag first lets later calls to updateSubmitState enable the link again.
            isCountingDown = false;
            getMsgCodeView.setEnabled(true);
            getMsgCodeView.setText(getResources().getString(R.string.get_msg_code));
        }
    };

    /**
     * Recomputes enabled states from the raw, untrimmed field text, so text made only of spaces
     * counts as filled here. onClick trims before it validates.
     */
    private void updateSubmitState() {
        boolean isPhoneEmpty = TextUtils.isEmpty(phoneEdit.getText().toString());
        // The code link needs a phone number and no running countdown. For example, with a phone
        // entered while the countdown shows 42 seconds, the link stays disabled.
        getMsgCodeView.setEnabled(!isPhoneEmpty && !isCountingDown);
        // The hint colour marks the link as inactive when the phone field is empty, and white is
        // used otherwise.
        int res = isPhoneEmpty ? R.color.input_edittext_hint_color : R.color.white;
        getMsgCodeView.setTextColor(getResources().getColor(res));
        boolean isMsgCodeEmpty = TextUtils.isEmpty(msgCodeEdit.getText().toString());
        boolean isPwEmpty = TextUtils.isEmpty(passwordEdit.getText().toString());
        // Submit is enabled only when phone, code and password are all non-empty.
        submitButton.setEnabled(!isPhoneEmpty && !isMsgCodeEmpty && !isPwEmpty);
    }

    private void dismissHudDelayed() {
        // The Handler is created on the calling thread's looper, and the callbacks that call this
        // method run on the UI thread. The result HUD is hidden 500 ms after it is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the page may have been left before the delay ran out
                if (resultHud != null) {
                    resultHud.dismiss();
                }
            }
        }, 500);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These listeners use the views found in initData, so that method has to have run first.
        phoneEdit.setOnTextChangeListener(textChangeListener);
        msgCodeEdit.setOnTextChangeListener(textChangeListener);
        passwordEdit.setOnTextChangeListener(textChangeListener);
        getMsgCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adImage = findView(R.id.iv_ad);
        phoneEdit = findView(R.id.et_phone);
        msgCodeEdit = findView(R.id.et_msg_code);
        getMsgCodeView = findView(R.id.tv_get_msg_code);
        passwordEdit = findView(R.id.et_password);
        submitButton = findView(R.id.btn_regist);
        // Prefills the phone number passed in by the caller.
        phoneEdit.setText(phone);
        submitButton.setText(R.string.btn_modify_pwd_text);
        // Sets the initial enabled state of the code link and the submit button from the prefilled
        // fields.
        updateSubmitState();
        phoneEdit.setHint(R.string.edittext_phone_hint);
        msgCodeEdit.setHint(R.string.edittext_msg_code_hint);
        passwordEdit.setHint(R.string.input_new_psw_hint_tip);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        // The result HUD is always dropped on exit. It is set to null so that a pending delayed
        // dismiss skips it.
        if (resultHud != null) {
            resultHud.dismiss();
            resultHud = null;
        }
        // While a reset request is loading, the first back or up press only closes the loading
        // HUD. A later press, with nothing loading, finishes the page.
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
            loadingHud = null;
        } else {
            this.finish();
        }
    }

    @Override
    protected void setListeners() {

        // The presenter is given the application context and this view for its callbacks. It is
        // released in releaseResources.
        presenter = new ForgotPasswordPresenter(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // The caller's values arrive in a nested bundle under this key, and "phone" is the only
        // value read from it.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (null != bundle) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            // Pending requests are cancelled and the presenter is set to null, so later clicks in
            // onClick do nothing.
            presenter.cancelRequests();
            presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onGetVerifyCodeStart() {
        // Disables the code link. The next updateSubmitState call turns it back on once a phone
        // number is present and no countdown is running.
        getMsgCodeView.setEnabled(false);
    }

    @Override
    public void onSwipeBackLayoutSlide(float fraction) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        swipeBackHelper.swipeBackward();
    }

    @Override
    public void onResetPasswordStart() {
        if (loadingHud == null) {
            // The HUD is reused across requests and re-created only after exitPage or onDestroy
            // has set it to null.
            loadingHud = KProgressHUD.create(this);
        }
        loadingHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        String tip = getResources().getString(R.string.reset_pwd_loading_label);
        loadingHud.setLabel(tip);
        loadingHud.setCancellable(true);
        loadingHud.setMaxProgress(2);
        loadingHud.setDimAmount((float) 0.5f);
        loadingHud.show();
    }

    @Override
    public void onResetPasswordFinish() {
        if (loadingHud != null) {
            loadingHud.dismiss();
        }
    }

    @Override
    public void onGetVerifyCodeSuccess(BaseResponse response) {
        // "0000" is treated as success. Any other result code only shows the server's message, and
        // no countdown starts.
        if (TextUtils.equals(response.getResultCode(), "0000")) {
            getMsgCodeView.setEnabled(true);
            if (countDownTimer != null) {
                // The flag is set before the timer starts, so updateSubmitState keeps the link
                // disabled while the countdown runs.
                isCountingDown = true;
                countDownTimer.start();
            }

            if (resultHud == null) {
                resultHud = KProgressHUD.create(this);
            }
            String tip = getResources().getString(R.string.get_msg_code_success_label);
            resultHud.setLabel(tip);
            resultHud.setCancellable(true);
            resultHud.setMaxProgress(3);
            resultHud.show();
            dismissHudDelayed();
        } else {
            ToastUtil.showSafe(this, response.getResultMessage());
        }
    }

    @Override
    public void onResetPasswordSuccess(BaseResponse response) {
        if (loadingHud != null) {
            loadingHud.dismiss();
        }
        // The same "0000" success code moves the user to login and closes this page. Otherwise the
        // server's message is shown and the form stays filled.
        if (TextUtils.equals(response.getResultCode(), "0000")) {
            openActivity(LoginActivity.class);
            finish();
        } else {
            ToastUtil.showSafe(this, response.getResultMessage());
        }
    }

    @Override
    public void onGetVerifyCodeError(int what, String msg) {
        getMsgCodeView.setEnabled(true);
        // A what value of 0 shows the given message as a toast. Any other value shows a generic
        // failure HUD for 500 ms instead of the message.
        if (what == 0) {
            ToastUtil.showSafe(this, msg);
        } else {
            if (resultHud == null) {
                resultHud = KProgressHUD.create(this);
            }
            String tip = getResources().getString(R.string.get_msg_code_faild_label);
            resultHud.setLabel(tip);
            resultHud.setCancellable(true);
            resultHud.setMaxProgress(3);
            resultHud.show();
            dismissHudDelayed();
        }
    }

    @Override
    public void onResetPasswordError(int what, String msg) {
        if (loadingHud != null) {
            loadingHud.dismiss();
        }
        // Every what value shows the message to the user.
        if (what == 0) {
            ToastUtil.showSafe(this, msg);
        } else {
            ToastUtil.showSafe(this, msg);
        }
    }

    @Override
    public void onGetVerifyCodeFinish() {
        // The link comes back only when no countdown is running. The phone field is not checked
        // here, so the link can be enabled with an empty phone until the next text change.
        getMsgCodeView.setEnabled(!isCountingDown);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_msg_code:
                // The phone is trimmed and then checked in two steps: empty, then not a valid
                // mobile number. Either failure shows a toast and puts focus on the phone field.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number);
                    phoneEdit.requestFocus();
                } else if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    phoneEdit.requestFocus();
                } else {
                    if (presenter != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("clientType", "A");
                        map.put("mobileNo", phone);
                        // A code request sends the client type "A", the phone number and send type
                        // "2" to loadForm.
                        map.put("sendType", "2");
                        presenter.loadForm(map);
                    }
                }
                break;
            case R.id.btn_regist:
                String phone2 = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtil.showShort(this, R.string.input_phone_number);
                    phoneEdit.requestFocus();
                } else if (!PhoneUtil.isMobileNumber(phone2)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    phoneEdit.requestFocus();
                } else {
                    // The code is sent as trimmed and has no check of its own here. Only the
                    // submit button's enabled state requires the field to be non-empty.
                    String msgCode = msgCodeEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    // The password must be non-empty and pass PhoneUtil.isDigitOrLetter before
                    // submitForm is called.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showShort(this, R.string.pwd_is_not_empty);
                    } else if (!PhoneUtil.isDigitOrLetter(password)) {
                        ToastUtil.showShort(this, R.string.pwd_is_not_digit_or_letter);
                    } else {
                        // A null presenter, after releaseResources, silently skips the request.
                        if (presenter != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("clientType", "A");
                            map.put("mobileNo", phone2);
                            map.put("verifyCode", msgCode);
                            map.put("newPwd", password);
                            presenter.submitForm(map);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_login_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //改变字体颜色
        String phone = getResources().getString(R.string.btn_login);
        SpannableString sp = new SpannableString(phone);
        // Both spans cover the whole label, from 0 to its length, so the login menu title is drawn
        // entirely white at the 14sp size.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)),
                0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MenuItem login = menu.findItem(R.id.menu_login_register);
        login.setTitle(sp);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_login_register:
                // The login menu item leaves this page for the login page instead of stacking on
                // top of it.
                openActivity(LoginActivity.class);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The HUDs and the timer are set to null here, so the delayed dismiss and the timer checks
        // in the callbacks skip them after destruction.
        if (loadingHud != null) {
            loadingHud.dismiss();
            loadingHud = null;
        }
        if (resultHud != null) {
            resultHud.dismiss();
            resultHud = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through exitPage so that an open loading HUD is closed first. Returning
        // true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
