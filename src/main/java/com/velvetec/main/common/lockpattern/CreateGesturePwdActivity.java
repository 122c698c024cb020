/*
 * Lets the user set a gesture by drawing it twice. The first valid drawing is turned into bytes
 * with PatternUtils and kept in memory. The second drawing is checked against them. On a match the
 * bytes go to ACache under the key CheckGesturePwdActivity reads, a flag is set in SpUtils, and
 * the page closes. On a mismatch everything starts over.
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
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;

import java.util.List;

/**
 * 设置手势密码：绘制两次相同的手势（至少 4 个点），保存其 SHA-1 值
 */
public class CreateGesturePwdActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tipView;
    private LockPatternView patternView;
    /**
     * Null means the page is waiting for the first drawing; otherwise it holds that drawing's
     * bytes until the second one is checked.
     */
    private byte[] firstPattern;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_gesture_pwd;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        TextView titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        setTitle("");
        titleView.setText(R.string.gesture_create_title);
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
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Drawings of fewer than four cells are rejected without touching firstPattern, so a short
        // second attempt keeps the first drawing.
        if (pattern.size() < 4) {
            patternView.showError();
            tipView.setText(R.string.gesture_too_short_tip);
            return;
        }
        if (firstPattern == null) {
            firstPattern = PatternUtils.patternToHash(pattern);
            // Clears the grid so the confirming drawing starts empty.
            patternView.clearPattern();
            tipView.setText(R.string.gesture_draw_again_tip);
        } else if (PatternUtils.verifyPattern(pattern, firstPattern)) {
            // Saved under the same resource key that CheckGesturePwdActivity loads; the SpUtils
            // flag records that a gesture now exists.
            ACache.getInstance(this).put(getResources().getString(R.string.pre_create_gesture_password_key), firstPattern);
            SpUtils.setHasCreateGesturePassword(this, true);
            ToastUtil.showShort(this, R.string.gesture_created_tip);
            finish();
        } else {
            // Forgetting the first drawing makes the next attempt count as a new first drawing.
            firstPattern = null;
            patternView.showError();
            tipView.setText(R.string.gesture_not_same_tip);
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
