/*
 * Asks the user to draw the gesture and compares it with the one stored in ACache. A wrong drawing
 * is shown in the error colour and the user can simply draw again. A correct drawing either
 * reopens gesture creation, when the page was opened from account info management, or opens the
 * page whose class name is held in a string resource, forwarding the incoming bundle in both
 * cases. A "forgot" link opens a verification page instead.
 */
package com.velvetec.main.common.lockpattern;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.lockpattern.util.PatternUtils;
import com.velvetec.main.common.lockpattern.widget.LockPatternView;
import com.velvetec.main.common.util.ACache;

import java.util.List;

/**
 * 验证手势密码：与保存的手势一致时进入智能门锁，从账户信息管理进入时重新设置手势密码
 */
public class CheckGesturePwdActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tipView;
    private LockPatternView patternView;
    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_gesture_pwd;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
        // May be null when the caller passed no bundle; it is only read in onPatternDetected and
        // forwarded unchanged.
        bundle = getIntent().getBundleExtra("extra_bundle_key");
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        TextView titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        setTitle("");
        titleView.setText(R.string.gesture_check_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tipView = findView(R.id.tv_gesture_tip);
        patternView = findView(R.id.lock_pattern_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tipView.setText(R.string.gesture_draw_tip);
    }

    @Override
    protected void setListeners() {
        patternView.setOnPatternListener(this);
        findView(R.id.tv_forget_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记手势密码：验证身份后重新设置
                Bundle pwdBundle = new Bundle();
                // The "pwd" marker tells the opened page what the verification is for.
                pwdBundle.putString("extra_bundle_key_str", "pwd");
                openActivityWithBundle(GestrueVerfiyActivity.class, pwdBundle);
            }
        });
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Same cache key that CreateGesturePwdActivity writes to, so both pages must keep using
        // this string resource.
        byte[] saved = ACache.getInstance(this).getAsBinary(getResources().getString(R.string.pre_create_gesture_password_key));
        // On mismatch the view stays in error colour until the next touch-down, which clears it,
        // so no reset is needed here.
        if (!PatternUtils.verifyPattern(pattern, saved)) {
            patternView.showError();
            tipView.setText(R.string.gesture_wrong_tip);
            return;
        }
        // Only the exact marker string switches to re-creating the gesture; any other value, or no
        // bundle, falls through to the lock page.
        if (bundle != null && "from_account_info_mgr".equals(bundle.getString("extra_bundle_key_str"))) {
            openActivityWithBundleAndFinish(CreateGesturePwdActivity.class, bundle, true);
            return;
        }
        try {
            // The target class is looked up by name at run time; if the name resolves to no class,
            // the exception is only printed and this page stays open.
            openActivityWithBundleAndFinish(Class.forName(getResources().getString(R.string.gesture_pwd_smart_lock)), bundle, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
}
