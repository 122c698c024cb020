/*
 * Launch screen. It shows the splash background, schedules a switch to MainActivity 1500 ms after
 * creation, and in the meantime may upload the JPush registration id. The upload runs only when
 * AppUtil reports a stored token and the has_send_registerId flag is false. JpushRegistrar reports
 * back through this activity's HttpCallback methods. The handler is cleared in onDestroy so the
 * delayed switch cannot fire after the activity is gone.
 */
package com.velvetec.main.mvp.start;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.velvetec.main.MainActivity;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.JpushRegistrar;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.listener.HttpCallback;

import java.util.Map;

/**
 * 启动屏页
 */
public class SplashActivity extends BaseActivity implements HttpCallback {
    ImageView backgroundView;
    private final Handler splashHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backgroundView = findView(R.id.iv_bg);
        backgroundView.setImageResource(R.drawable.splash_bg);
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, for example when the launcher starts it
        // on top of an existing task, it finishes so the running task is shown instead.
        if (!this.isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashHandler.removeCallbacksAndMessages(null);
        if (backgroundView != null) {
            backgroundView = null;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delayed runnable calls initSwipeBack, which opens MainActivity with no bundle.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSwipeBack();
            }
        }, 1500);
        if (AppUtil.hasStoredToken(this)) {
            boolean hasSendId = (Boolean) SpUtils.getPreference(this, "has_send_registerId", false);
            if (!hasSendId) {
                String registerId = JPushInterface.getRegistrationID(getApplicationContext());
                // An empty id is not sent and the flag stays false, so the upload is tried again
                // on the next launch.
                if (!TextUtils.isEmpty(registerId)) {
                    Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
                    // The registration id is sent as one more header on top of the base headers.
                    headerMap.put("registerId", registerId);
                    JpushRegistrar.getInstance(this).registerJPush(this, headerMap);
                }
            }
        }
        // Logged on every launch, whether or not a token exists or the id was already sent.
        Log.e("hf regId", JPushInterface.getRegistrationID(getApplicationContext()));
    }

    private void initSwipeBack() {
        openSwipeActivityWithBundleAndFinish(MainActivity.class, null, true);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Only what 233 sets the flag checked in onPostCreate, which stops later uploads.
            case 233:
                SpUtils.putPreference(this, "has_send_registerId", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // Failures are only logged, and only in debuggable builds; the flag stays false, so the
        // next launch retries.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("errorMessage>>>" + msg);
        }
    }

    @Override
    public void onFinish(int what) {

    }
}
