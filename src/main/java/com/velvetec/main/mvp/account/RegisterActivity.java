/*
 * Registration screen where the user enters a phone number, an SMS verification code and a
 * password, requests the code and then submits. Requests go through the RegisterPresenter created
 * in setListeners: loadDetail asks for the code, submitDetail registers, and results come back
 * through the RegisterView callbacks. A 60-second CountDownTimer, started only after a successful
 * code request, keeps the get-code view disabled via isCountingDown, which refreshButtons also
 * reads. On success the session key, username and password are stored, the main screen opens and
 * EventBus events are posted before the page exits.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.callback.RegisterView;
import com.velvetec.main.mvp.account.presenter.DetailPresenter;
import com.velvetec.main.mvp.account.identity.RegisterPresenter;
import com.velvetec.main.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * des:注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,RegisterView {

    Toolbar toolbar;

    ImageView adImage;

    ClearEditText phoneEdit;

    ClearEditText msgCodeEdit;

    TextView getMsgCodeView;

    ClearEditText passwordEdit;

    Button registerButton;

    private DetailPresenter presenter;
    /**
     * Phone number read from the intent's extra bundle in initIntentData and used to prefill the
     * phone field.
     */
    private String initialPhone = "";// 手机号码
    /**
     * True while the resend countdown runs, so text changes cannot re-enable the get-code view
     * before the countdown ends.
     */
    private boolean isCountingDown = false;


    /**
     * Any text change in the phone, code or password editor re-evaluates which buttons are
     * enabled.
     */
    private ClearEditText.OnTextChangeListener textWatcher = new ClearEditText.OnTextChangeListener() {
        @Override
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshButtons();
        }

        @Override
        public void onAfterTextChanged(Editable s) {

        }
    };

    /**
     * The get-code view is enabled only with a non-empty phone and no running countdown. Its
     * colour depends only on the phone, so during the countdown it can be white yet disabled.
     * Register is enabled only when all three fields are non-empty.
     */
    private void refreshButtons() {
        boolean isMobileEmpty = TextUtils.isEmpty(phoneEdit.getText().toString());
        getMsgCodeView.setEnabled(!isMobileEmpty && !isCountingDown);
        getMsgCodeView.setTextColor(getResources().getColor(!isMobileEmpty ? R.color.white
                : R.color.input_edittext_hint_color));
        boolean isMsgCodeEmpty = TextUtils.isEmpty(msgCodeEdit.getText().toString());
        boolean isPasswordEmpty = TextUtils.isEmpty(passwordEdit.getText().toString());
        registerButton.setEnabled(!isMobileEmpty && !isMsgCodeEmpty && !isPasswordEmpty);
    }

    /**
     * Validates the phone (non-empty, then mobile format) and then the password (non-empty, then
     * digits or letters), returning at the first failure. The verification code is not checked
     * here and is sent as typed.
     */
    private void submitRegister() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.input_phone_number);
            phoneEdit.requestFocus();
            return;
        }
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showShort(this, R.string.input_phone_number_lawful);
            phoneEdit.requestFocus();
            return;
        }

        String msgCode = msgCodeEdit.getText().toString().trim();

        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(this, R.string.pwd_is_not_empty);
            return;
        }
        if (!PhoneUtil.isDigitOrLetter(password)) {
            ToastUtil.showShort(this, R.string.pwd_is_not_digit_or_letter);
            return;
        }

        // Clears any stored session key before the request, so a previous session's key is not
        // left behind if registration fails.
        SpUtils.setSessionKey(this,"");

        Map<String,String> requestMap = new HashMap<>();

        requestMap.put("mobileNo",phone);
        requestMap.put("password",password);
        requestMap.put("verifyCode",msgCode);

        // presenter is null after releaseResources, and then submission silently does nothing.
        if(presenter != null){
            presenter.submitDetail(requestMap);
        }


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
        phoneEdit.setOnTextChangeListener(textWatcher);
        msgCodeEdit.setOnTextChangeListener(textWatcher);
        passwordEdit.setOnTextChangeListener(textWatcher);
        getMsgCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        refreshButtons();


    }

    @Override
    protected void setListeners() {
        // Resets the IM token and the refreshing flag on the AccountManager singleton before the
        // presenter is created.
        AccountManager.getInstance().setImToken("");
        AccountManager.getInstance().setRefreshing(false);
        presenter = new RegisterPresenter(getApplicationContext(),this);
        // Pressing Done on the password keyboard submits directly, regardless of whether the
        // register button is currently enabled.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegister();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onGetVerifyCodeError(int msgCode, String msgInfo) {
        String msg = getResources().getString(R.string.get_msg_code_faild_label);
        ToastUtil.showSafe(this, msg);
    }

    /**
     * isCountingDown is set before the timer starts, so any refreshButtons call during the
     * countdown keeps the get-code view disabled. If the timer was already cancelled in onDestroy,
     * only the toast appears.
     */
    @Override
    public void onGetVerifyCodeSuccess(BaseResponse response) {
        if (countDownTimer != null) {
            isCountingDown = true;
            countDownTimer.start();
        }
        String msg = getResources().getString(R.string.get_msg_code_success_label);
        ToastUtil.showSafe(this, msg);
    }

    /**
     * Counts 60 seconds in one-second ticks. Each tick shows the whole seconds left, e.g. 59500 ms
     * gives "59".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (getMsgCodeView != null) {
                getMsgCodeView.setEnabled(false);
                Spanned spanned = Html.fromHtml(getResources().getString(R.string.resend_tip, "" + millisUntilFinished / 1000));
                getMsgCodeView.setText(spanned);
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the get-code view even if the phone field is empty; the next text change
            // runs refreshButtons again.
            isCountingDown = false;
            getMsgCodeView.setEnabled(true);
            getMsgCodeView.setText(getResources().getString(R.string.get_msg_code));

        }
    };



    @Override
    public void onGetVerifyCodeFailure(String msgCode, String msgInfo) {
        ToastUtil.showSafe(this, msgInfo);
    }

    @Override
    public void onRegisterFailure(String msgCode, String msgInfo) {
        registerButton.setEnabled(true);
        ToastUtil.showSafe(this, msgInfo);
    }

    /**
     * While the progress dialog is showing, a back or up press only dismisses it and cancels and
     * destroys the presenter's requests, leaving the page open. Otherwise the activity finishes.
     */
    @Override
    protected void exitPage() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            if (presenter != null) {
                presenter.cancelRequests();
                presenter.destroy();
            }
        } else {
            finish();
        }
    }

    /**
     * hideProgress runs before exitPage, whose finish branch is taken only when progressHud is not
     * showing. The username stored is the phone text as typed, untrimmed.
     */
    @Override
    public void onRegisterSuccess(AccessTokenEntity tokenEntity) {
        registerButton.setEnabled(true);
        hideProgress();
        SpUtils.setSessionKey(this,tokenEntity.getData().getSessionKey());
        SpUtils.setUsername(this,phoneEdit.getText().toString());

        //用户密码
        SpUtils.setUserPwd(this,passwordEdit.getText().toString());

        if (passwordEdit != null) {
            // The password text is also passed to AccountManager.setToken.
            AccountManager.getInstance().setToken(passwordEdit.getText().toString());
        }

        openSwipeActivity(MainActivity.class);
        // Posts three events tagged update_user_info, user_login_success (carrying the response's
        // result code) and finish_self.
        EventBus.getDefault().post("update_data", "update_user_info");
        EventBus.getDefault().post(tokenEntity.getResultCode(), "user_login_success");
        EventBus.getDefault().post(0, "finish_self");
        exitPage();
    }

    @Override
    public void onRegisterError(int code, String msg) {
        registerButton.setEnabled(true);
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected void releaseResources() {
        // After the presenter is cleared and nulled, the null checks in submitRegister and onClick
        // turn further requests into no-ops.
        if (presenter != null) {
            presenter.clearDetail();
            presenter = null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adImage = findView(R.id.iv_ad);
        phoneEdit = findView(R.id.et_phone);
        msgCodeEdit = findView(R.id.et_msg_code);
        getMsgCodeView = findView(R.id.tv_get_msg_code);

        passwordEdit = findView(R.id.et_password);

        registerButton = findView(R.id.btn_regist);

        // Prefills the phone and places the cursor after its last character.
        phoneEdit.setText(initialPhone);
        phoneEdit.setSelection(initialPhone.length());
        registerButton.setText(getResources().getString(R.string.register));
        phoneEdit.setHint(R.string.edittext_phone_hint);
        msgCodeEdit.setHint(R.string.edittext_msg_code_hint);
        passwordEdit.setHint(R.string.input_new_psw_hint_tip);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops the timer so no further ticks update the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置显示返回键
            getSupportActionBar().setDisplayShowHomeEnabled(true);//显示home键的图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);//隐藏toolbar标题
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_login_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The login menu item is given a white title at the textsize_14sp dimension each time the
        // menu is prepared.
        String title = getResources().getString( R.string.btn_login);
        SpannableString sp = new SpannableString(title);
        sp.setSpan(new ForegroundColorSpan
                        ( getResources().getColor(R.color.white)),
                0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)),
                0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.findItem(R.id.menu_login_register).setTitle(sp);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 登录
            case R.id.menu_login_register:
                // Opens the login screen and finishes this one, so back does not return to
                // registration.
                openActivity(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            initialPhone = bundle.getString("phone");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitPage, so an in-flight request is cancelled before the page
        // can close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        swipeBackHelper.swipeBackward();
    }

    @Override
    public void onRegisterStart() {
        registerButton.setEnabled(false);
        showProgress(getResources().getString(R.string.register_loading_label), 2);
    }

    @Override
    public void onRegisterFinish() {
        registerButton.setEnabled(true);
        hideProgress();
    }

    @Override
    public void onGetVerifyCodeStart() {

    }

    @Override
    public void onGetVerifyCodeFinish() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change to the agreement checkbox only refreshes the buttons; refreshButtons itself
        // never reads its checked state.
        switch (buttonView.getId()) {
            // 同意协议
            case R.id.cb_agree:
                refreshButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_get_msg_code:
                // Uses the same phone checks as submitRegister, then requests a code with
                // clientType "A" and sendType "1".
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number);
                    phoneEdit.requestFocus();
                    return;
                }
                if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    phoneEdit.requestFocus();
                    return;
                }

                //请求验证码
                Map<String,String> requestMap = new HashMap<>();

                requestMap.put("clientType","A");
                requestMap.put("mobileNo",phone);
                requestMap.put("sendType","1");

                if(presenter !=null){
                    presenter.loadDetail(requestMap);
                }

                break;
            // 注册
            case R.id.btn_regist:
                submitRegister();
                break;
            default:
                break;
        }
    }

}
