/*
 * Asks the user to re-enter the login password and checks it through CheckLoginPwdPresenter. The
 * Next button is enabled only while the trimmed input is non-empty. A click sends the text
 * together with the base headers. When the reply says the password matches, the cached gesture
 * password is blanked, the gesture flag is cleared and the gesture-creation screen is opened. The
 * presenter is created in setListeners and released and nulled in releaseResources, and
 * verifyPassword does nothing while it is null.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.view.LoginPwdView;
import com.velvetec.main.common.lockpattern.CreateGesturePwdActivity;
import com.velvetec.main.common.presenter.LoginPresenter;
import com.velvetec.main.common.presenter.impl.CheckLoginPwdPresenter;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.widget.ClearEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.Map;

/**
 * 检查登录密码
 */
public class CheckLoginPwdActivity extends BaseActivity implements View.OnClickListener, LoginPwdView {
    TextView titleText;
    Toolbar toolbar;
    TwinklingRefreshLayout refreshLayout;
    ClearEditText pwdInput;
    Button nextButton;
    LoginPresenter presenter;
    /**
     * Starts as "" and is replaced by the bundle's "extra_bundle_key_str" value when an extra
     * bundle is present; Bundle.getString gives null if that key is missing.
     */
    String source = "";

    /**
     * Sends the text exactly as typed, untrimmed: "  abc " is sent with its spaces even though the
     * button check trims them.
     */
    private void verifyPassword(String pwd) {
        if (presenter != null) {
            // The password is added on top of the common header parameters, so the request carries
            // both.
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("password", pwd);
            presenter.checkPassword(params);
        }
    }


    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, SimpleBaseResponse entity) {
        // A missing response or missing data is ignored with no toast, so the user sees nothing in
        // that case.
        if (entity == null || entity.getData() == null) return;
        ToastUtil.showSafe(this, entity.getResultMessage());
        // Only a match moves on; on a mismatch the user sees only the result message toasted above
        // and stays on this page.
        if (entity.getData().isMatch()) {
            // Clears the stored gesture password and marks none created before the
            // gesture-creation screen opens, so the new gesture is set from an empty state.
            ACache.getInstance(this).put(getResources().getString(R.string.pre_create_gesture_password_key), "");
            SpUtils.setHasCreateGesturePassword(this,false);
            Bundle bundle = new Bundle();
            // Tells CreateGesturePwdActivity that it was opened from this account flow, via the
            // "from_account_info_mgr" marker.
            bundle.putString("extra_bundle_key_str", "from_account_info_mgr");
            openSwipeActivityWithBundleAndFinish(CreateGesturePwdActivity.class, bundle, true);
        }

    }

    @Override
    public void onFailed(int what, String message) {

    }

    @Override
    public void onFailedWithMessage(int what, String resultCode, String message) {
        // Server-side failures with a message are toasted; the plain onFailed callback shows
        // nothing.
        ToastUtil.showSafe(this, message);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshLayout = findView(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setPureScrollModeOn(true);
        pwdInput = findView(R.id.et_input_pwd);
        nextButton = findView(R.id.btn_next_step);
        // Starts disabled so an empty field can't be submitted before the text watcher first runs.
        nextButton.setEnabled(false);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_login_pwd;
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        nextButton.setOnClickListener(this);
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: "   " trims to "" and disables the
                // button, while " 1 " enables it.
                boolean isEmpty = TextUtils.isEmpty(s.toString().trim()); //判空
                nextButton.setEnabled(!isEmpty);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        titleText.setText(R.string.title_login_pwd_check);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }


    @Override
    protected void setListeners() {
        // The presenter is built here with the application context; until this runs,
        // verifyPassword silently skips the request.
        presenter = new CheckLoginPwdPresenter(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            source = bundle.getString("extra_bundle_key_str");
        }
    }

    @Override
    protected void releaseResources() {
        // Nulling the presenter after release makes any later verifyPassword call a no-op.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                verifyPassword(pwdInput.getText().toString());
                break;
            default:
                break;
        }
    }
}
