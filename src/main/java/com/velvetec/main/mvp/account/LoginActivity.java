/*
 * Runs a login screen with two modes chosen by a radio group: SMS code login and password login.
 * Switching mode swaps the visible fields and re-checks whether the login button is enabled from
 * the phone plus either the code or the password. The get-code button validates the phone, asks
 * the settings presenter for a code and starts a 60-second resend countdown once sending is
 * confirmed. Login validates the phone, clears the stored session key and sends the request
 * through the login presenter. Its callbacks hide progress, save the session, post EventBus
 * updates and close the page, or show the error text.
 */
package com.velvetec.main.mvp.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.AppManager;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.JpushRegistrar;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.callback.GeneralSettingsView;
import com.velvetec.main.mvp.account.callback.LoginView;
import com.velvetec.main.mvp.account.presenter.AccountPresenter;
import com.velvetec.main.mvp.account.presenter.DataPresenter;
import com.velvetec.main.mvp.account.identity.GeneralSettingsPresenterImpl;
import com.velvetec.main.mvp.account.identity.LoginPresenterImpl;
import com.velvetec.main.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Desc 登录页面
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/landatix/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HttpCallback, GeneralSettingsView, LoginView {

    /**
     * These view references are bound in initData and initTitleBar; the listeners attached in
     * initViews assume they are already set.
     */
    ImageView adImage;
    ClearEditText phoneEdit;
    ClearEditText passwordEdit;
    Button loginButton;
    TextView resetPwdView;
    RadioGroup loginTypeGroup;
    RadioButton quickLoginRadio;
    RadioButton pswLoginRadio;
    ClearEditText msgCodeEdit;
    TextView getMsgCodeButton;
    View msgCodeLine;
    View pswLine;
    TextView registerTipView;
    LinearLayout msgCodeContainer;
    Toolbar toolbar;

    /**
     * loginPresenter carries both login kinds, submitData for SMS code and loadData for password,
     * while smsCodePresenter only requests codes. Both are created in setListeners and released in
     * releaseResources.
     */
    private DataPresenter loginPresenter;
    private AccountPresenter smsCodePresenter;

    // String extra
    private String extraString = "";

    // 输入框监听
    private ClearEditText.OnTextChangeListener textWatcher = new ClearEditText.OnTextChangeListener() {
        @Override
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke in the phone, password or code field re-runs the enable check for
            // the login button.
            initSwipeBack();
        }

        @Override
        public void onAfterTextChanged(Editable s) {

        }
    };

    /**
     * 验证码重发倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Fires about once a second over 60 s. Integer division turns, for example, 59500 ms into
        // 59, which is put into the resend_tip string and parsed as HTML; the button stays
        // disabled while the count runs.
        public void onTick(long millisUntilFinished) {
            if (getMsgCodeButton != null) {
                getMsgCodeButton.setEnabled(false);
                Spanned spanned = Html.fromHtml(getResources().getString(R.string.resend_tip, "" + millisUntilFinished / 1000));
                getMsgCodeButton.setText(spanned);
            }
        }

        public void onFinish() {
            // When the count ends the button is enabled again and gets back its original label.
            getMsgCodeButton.setEnabled(true);
            getMsgCodeButton.setText(getResources().getString(R.string.get_msg_code));
        }
    };

    /**
     * Opens another page through swipeBackHelper and passes the typed phone number in a bundle
     * under "phone". needFinish decides whether this page closes as well; both current callers
     * pass false, so login stays underneath.
     */
    private void startTargetActivity(Class activityClass, boolean needFinish) {
        Intent intent = new Intent(LoginActivity.this, activityClass);

        String phone = phoneEdit.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        intent.putExtra("extra_bundle_key", bundle);

        swipeBackHelper.forward(intent);
        if (needFinish) {
            finish();
        }
    }

    /**
     * 关闭当前页面
     */
    @Subscriber(tag = "finish_self")
    private void finishSelf(int any) {
        // Any page can post to the "finish_self" tag to close this screen; the int payload is
        // ignored. Because this goes through exitPage, a showing progress dialog is dismissed
        // first instead of the page being finished.
        exitPage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adImage = findView(R.id.iv_ad);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        passwordEdit = (ClearEditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        resetPwdView = (TextView) findViewById(R.id.tv_reset_pwd);
        loginTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
        quickLoginRadio = (RadioButton) findViewById(R.id.rb_quickly_login);
        pswLoginRadio = (RadioButton) findViewById(R.id.rb_psw_login);
        msgCodeEdit = (ClearEditText) findViewById(R.id.et_msg_code);
        getMsgCodeButton = (TextView) findViewById(R.id.btn_get_msg_code);
        msgCodeLine = findViewById(R.id.line_msg_code);
        pswLine = findViewById(R.id.line_psw);
        registerTipView = (TextView) findViewById(R.id.tv_register_tip);
        msgCodeContainer = (LinearLayout) findViewById(R.id.ll_msg_code_container);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // 添加输入框文字改变监听
        phoneEdit.setOnTextChangeListener(textWatcher);
        passwordEdit.setOnTextChangeListener(textWatcher);
        msgCodeEdit.setOnTextChangeListener(textWatcher);

        loginButton.setOnClickListener(this);
        resetPwdView.setOnClickListener(this);
        getMsgCodeButton.setOnClickListener(this);
        // 默认选中快捷登录
        loginTypeGroup.setOnCheckedChangeListener(this);
        quickLoginRadio.setChecked(true);
        pswLoginRadio.setChecked(false);

    }

    @Override
    protected void initTitleBar() {

        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // 设置返回按钮监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

    }

    @Override
    protected void setListeners() {
        // The IM token and the refresh flag held by AccountManager are reset each time the login
        // screen is set up.
        AccountManager.getInstance().setImToken("");
        AccountManager.getInstance().setRefreshing(false);
        // 初始化网络层presenter
        loginPresenter = new LoginPresenterImpl(getApplicationContext(), this);
        smsCodePresenter = new GeneralSettingsPresenterImpl(getApplicationContext(), this);
        // 密码输入框回车事件
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // The keyboard Done action on the password field logs in with whichever mode is
                // checked, whether or not the login button is currently enabled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initIntentData() {
        Bundle extraData = getIntent().getBundleExtra("extra_bundle_key");
        // extraString is set and AppManager reset only when the caller passed a bundle; a plain
        // start leaves both alone.
        if (extraData != null) {
            extraString = extraData.getString("extra_bundle_key_str");
            AppManager.getInstance().reset();
        }
    }

    @Override
    protected void releaseResources() {
        if (loginPresenter != null) {
            loginPresenter.clearRequests();
        }
        // Cancelling the countdown stops its ticks after the page is gone. The SMS presenter is
        // also nulled, so any later code click skips the request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsCodePresenter != null) {
            smsCodePresenter.cancelRequests();
            smsCodePresenter.clearRequests();
            smsCodePresenter.cancelUpdate();
            smsCodePresenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {

    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onLoginFinish(int action) {

    }

    @Override
    public void onFailure(int what, String code, String msg) {

    }

    // 用户登录成功
    @Override
    public void onLoginSuccess(int action, AccessTokenEntity obj) {
        hideProgress();
        // Only result code "0000" counts as success. The session key, username and typed password
        // are saved to preferences, AccountManager takes the password text as its token, and two
        // EventBus posts go out with the tags update_user_info and user_login_success before
        // exitPage. Any other code shows the server message and keeps the page open.
        if (TextUtils.equals(obj.getResultCode(), "0000")) {
            // 保存用户属性 同步更新
            SpUtils.setSessionKey(LoginActivity.this, obj.getData().getSessionKey());
            SpUtils.setUsername(LoginActivity.this, phoneEdit.getText().toString());
            SpUtils.setUserPwd(LoginActivity.this, passwordEdit.getText().toString());

            // 设置账号管理器用户信息
            if (passwordEdit != null) {
                AccountManager.getInstance().setToken(passwordEdit.getText().toString());
            }
            // 通知其他页面更新数据
            EventBus.getDefault().post("update_data", "update_user_info");
            EventBus.getDefault().post(obj.getResultCode(), "user_login_success");
            exitPage();
        } else { // 提示错误信息
            ToastUtil.showSafe(this, obj.getResultMessage());
        }
        // 注册用户推送id
        Boolean isSendSuccess = (Boolean) SpUtils.getPreference(this, "has_send_registerId", false);
        if (!isSendSuccess) {
            String regId = JPushInterface.getRegistrationID(getApplicationContext());
            if (!TextUtils.isEmpty(regId)) {
                Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                params.put("registerId", regId);
                JpushRegistrar.getInstance(this).registerJPush(this, params);
            }
        }
    }

    @Override
    public void onQuicklyLoginSuccess(int action, AccessTokenEntity obj) {
        hideProgress();
        // SMS-code login checks only for a non-null result. It saves the session key and username,
        // but no password, and posts the same two events before leaving.
        if (obj != null) {
            // 保存用户属性 同步更新
            SpUtils.setSessionKey(LoginActivity.this, obj.getData().getSessionKey());
            SpUtils.setUsername(LoginActivity.this, phoneEdit.getText().toString());
            // 通知其他页面更新数据
            EventBus.getDefault().post("update_data", "update_user_info");
            EventBus.getDefault().post(obj.getResultCode(), "user_login_success");
            exitPage();
        }
    }

    // 发送短信验证码
    @Override
    public void onGetVerifyCodeSuccess(int action, BaseResponse obj) {
        hideProgress();
        if (countDownTimer != null) {
            // The countdown starts only after the server confirms sending, so a failed request
            // leaves the get-code button usable.
            countDownTimer.start();
        }
        ToastUtil.showSafe(this, getResources().getString(R.string.get_msg_code_success_label));
    }

    @Override
    public void onRequestError(int what, String message) {
        hideProgress();

        // Network errors are only logged, and only in debuggable builds; unlike onResultError, the
        // user sees no message.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadGeneralDataError===>" + message);
        }
    }

    @Override
    public void onResultError(int action, String message, String errorText) {
        hideProgress();
        ToastUtil.showSafe(this, errorText);
    }

    @Override
    public void onRequestStart(int action) {
        showLoading();
    }

    @Override
    public void onRequestFinish(int action) {
        hideProgress();

    }

    @Override
    public void onModifyPwdSuccess(int action, BaseResponse response) {

    }

    @Override
    public void onModifyBindPhoneSuccess(int action, BaseResponse response) {

    }

    @Override
    public void onLogoutSuccess(int action, BaseResponse response) {

    }

    @Override
    public void onLoginError(int what, String message) {
        LogUtils.debug("LoginActivity loginFaild");
        hideProgress();
    }

    @Override
    public void onLoginResultError(int action, String message, String errorText) {
        LogUtils.debug("LoginActivity loginFaild(2 args)");
        hideProgress();
        ToastUtil.showSafe(this, errorText);
    }

    /**
     * 根据登录方式和输入内容更新登录按钮是否可用
     */
    private void initSwipeBack() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String msgCode = msgCodeEdit.getText().toString();

        if (loginTypeGroup.getCheckedRadioButtonId() == R.id.rb_quickly_login) {
            // SMS mode needs both phone and code to be non-empty, and password mode needs phone
            // and password. For example, a filled phone with an empty code in SMS mode disables
            // the button. With neither radio checked, the button state is left unchanged.
            loginButton.setEnabled(!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(msgCode)));
        } else if (loginTypeGroup.getCheckedRadioButtonId() == R.id.rb_psw_login) {
            loginButton.setEnabled(!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last saved username and password are restored into the fields after super.onCreate
        // returns, so a returning user starts with a filled form.
        phoneEdit.setText(SpUtils.getUsername(this));
        passwordEdit.setText(SpUtils.getUserPwd(this));
    }

    @Override
    public void onLoginStart(int action) {
        // exitPage checks this dialog: while it is showing, a back action cancels the login
        // request instead of closing the page.
        showProgress(getResources().getString(R.string.login_loading_label), 2);
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // A completed swipe gesture leaves through swipeBackHelper, not through exitPage.
        swipeBackHelper.swipeBackward();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_msg_code:// 获取短信验证码
                // The phone is trimmed here before validation, while the login paths read it
                // untrimmed.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number);
                    phoneEdit.requestFocus();
                } else if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.showShort(this, R.string.input_phone_number_lawful);
                    phoneEdit.requestFocus();
                } else {
                    if (smsCodePresenter != null) {
                        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                        params.put("mobileNo", phone);
                        // The request carries the base headers plus the phone and sendType "3".
                        // The reply arrives in onGetVerifyCodeSuccess or in one of the error
                        // callbacks.
                        params.put("sendType", "3");
                        smsCodePresenter.loadData(params);
                    }
                }
                break;
            case R.id.tv_reset_pwd:// 重置密码
                startTargetActivity(ResetPasswordActivity.class, false);
                break;
            case R.id.btn_login:// 登录
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        // Dispatches by the checked radio id; if no radio is checked, nothing is sent.
        switch (loginTypeGroup.getCheckedRadioButtonId()) {
            case R.id.rb_quickly_login:
                loginByMsgCode();
                break;
            case R.id.rb_psw_login:
                loginByPassword();
                break;
            default:
                break;
        }
    }

    private void loginByMsgCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // 手机号码为空
            ToastUtil.showShort(this, R.string.input_phone_number);
            phoneEdit.requestFocus();
        } else if (!PhoneUtil.isMobileNumber(phone)) {
            // 手机号码格式不正确
            ToastUtil.showShort(this, R.string.input_phone_number_lawful);
            phoneEdit.requestFocus();
        } else {
            // 清除旧的sessionKey值
            SpUtils.setSessionKey(this, "");
            // The stored session key was cleared just before this, so a failed login leaves no
            // earlier session key behind.
            String verifyCode = msgCodeEdit.getText().toString();
            if (loginPresenter != null) {
                Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                params.put("mobileNo", phone);
                params.put("verifyCode", verifyCode);
                // SMS login sends the base headers through submitData, whereas password login
                // below sends a plain map through loadData without those headers.
                loginPresenter.submitData(params);
            }
        }
    }


    /**
     * 用户登录
     */
    private void loginByPassword() {

        String phone = phoneEdit.getText().toString();

        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            // 手机号码为空
            ToastUtil.showShort(this, R.string.input_phone_number);
            phoneEdit.requestFocus();
        } else if (!PhoneUtil.isMobileNumber(phone)) {
            // 手机号码格式不正确
            ToastUtil.showShort(this, R.string.input_phone_number_lawful);
            phoneEdit.requestFocus();
        } else {
            // 清除旧的sessionKey值
            SpUtils.setSessionKey(this, "");
            if (loginPresenter != null) {
                Map<String, String> params = new HashMap<>();
                params.put("userName", phone);
                params.put("password", password);
                loginPresenter.loadData(params);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 字体颜色
        String registerText = getResources().getString(R.string.register);
        SpannableString spannableString = new SpannableString(registerText);
        // Both spans cover the whole label, setting white text and the 14sp size in pixels; the
        // exclusive ends keep them from extending over text appended later.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, registerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, registerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem registerItem = menu.findItem(R.id.menu_login_register);
        registerItem.setTitle(spannableString);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_login_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens registration with the typed phone number; calling super afterwards still lets
            // the base class see the item.
            case R.id.menu_login_register:// 注册
                startTargetActivity(RegisterActivity.class, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPage, so pressing it while the progress dialog shows cancels the
        // login request and keeps the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_quickly_login:
                // SMS mode shows the code container, its underline and the register tip, and hides
                // the password field, reset link and password underline; password mode does the
                // reverse. Both modes re-run the enable check because the required second field
                // changes.
                quickLoginRadio.setChecked(true);
                pswLoginRadio.setChecked(false);

                msgCodeContainer.setVisibility(View.VISIBLE);
                passwordEdit.setVisibility(View.GONE);
                resetPwdView.setVisibility(View.GONE);
                registerTipView.setVisibility(View.VISIBLE);
                pswLine.setVisibility(View.GONE);
                msgCodeLine.setVisibility(View.VISIBLE);

                initSwipeBack();
                break;
            case R.id.rb_psw_login:
                pswLoginRadio.setChecked(true);
                quickLoginRadio.setChecked(false);

                msgCodeContainer.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.VISIBLE);
                resetPwdView.setVisibility(View.VISIBLE);
                registerTipView.setVisibility(View.GONE);
                msgCodeLine.setVisibility(View.GONE);
                pswLine.setVisibility(View.VISIBLE);

                initSwipeBack();
                break;
        }
    }

    @Override
    protected void exitPage() {
        // While the progress dialog is showing, the first exit only dismisses it and cancels the
        // login presenter's requests; the page finishes on a later exit, when no dialog is
        // showing.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            if (loginPresenter != null) {
                loginPresenter.cancelRequests();
            }
        } else {
            finish();
        }
    }
}
