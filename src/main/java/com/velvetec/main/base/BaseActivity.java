/*
 * Base activity that fixes the setup order in onCreate, sets up swipe-back navigation, and offers
 * shared helpers for opening activities, the progress HUD, state views and dialogs. onCreate
 * applies fullscreen, sets the layout, registers with EventBus, then calls the subclass hooks in
 * order. onDestroy hides the HUD, unregisters and calls releaseResources. Network connectivity is
 * observed only between onResume and onPause and kept in the connectivity field.
 */
package com.velvetec.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.landatix.lib.reactivenetwork.Connectivity;
import com.landatix.lib.reactivenetwork.ReactiveNetwork;
import com.landatix.lib.statelayout.StateLayout;
import com.mylhyl.superdialog.SuperDialog;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;

import org.simple.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Activity基类
 * 模板顺序：setContentView(getLayoutId()) → initIntentData → initTitleBar → initData → initViews → setListeners
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    protected BGASwipeBackHelper swipeBackHelper;
    protected KProgressHUD progressHud;
    protected StateLayout stateLayout;
    /**
     * Stays null until the first emission after a resume, and keeps its last value after onPause.
     */
    protected Connectivity connectivity;
    private Subscription networkSubscription;

    protected abstract int getLayoutId();

    protected abstract boolean isFullScreen();

    /**
     * 读取Intent传入的数据
     */
    protected abstract void initIntentData();

    protected abstract void initTitleBar();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setListeners();

    /**
     * 资源销毁，必须实现
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 滑动返回须在super.onCreate之前初始化
        swipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied to the window before the layout is set.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Registered before the init hooks, so subclass subscribers can receive events from the
        // start; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initIntentData();
        initTitleBar();
        initData(savedInstanceState);
        initViews(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new subscription is made on every resume; the observer runs on an io thread and
        // delivers values on the main thread.
        networkSubscription = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Connectivity>() {
                    @Override
                    public void call(Connectivity value) {
                        connectivity = value;
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing here pairs with onResume, so no connectivity updates arrive while paused.
        if (networkSubscription != null && !networkSubscription.isUnsubscribed()) {
            networkSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any HUD that is showing while the activity still exists, before subclass
        // cleanup and super.onDestroy.
        hideProgress();
        EventBus.getDefault().unregister(this);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a swipe-back slide is in progress.
        if (swipeBackHelper.isSliding()) {
            return;
        }
        exitPage();
    }

    /**
     * 退出当前页面
     */
    protected void exitPage() {
        swipeBackHelper.backward();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // A completed swipe closes the page through the helper.
        swipeBackHelper.swipeBackward();
    }

    protected <VT extends View> VT findView(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (VT) findViewById(id);
    }

    protected void openActivity(Class<?> actClz) {
        openActivityWithBundle(actClz, null);
    }

    protected void openActivityWithBundle(Class<?> actClz, Bundle bundle) {
        // Plain start; the Swipe variants below start through the swipe-back helper instead.
        startActivity(buildIntent(actClz, bundle));
    }

    protected void openActivityWithBundleAndFinish(Class<?> actClz, Bundle bundle, boolean finish) {
        openActivityWithBundle(actClz, bundle);
        // finish runs right after starting the new activity, so the current page leaves the back
        // stack.
        if (finish) {
            finish();
        }
    }

    protected void openSwipeActivity(Class<?> actClz) {
        openSwipeActivityWithBundle(actClz, null);
    }

    protected void openSwipeActivityWithBundle(Class<?> actClz, Bundle bundle) {
        swipeBackHelper.forward(buildIntent(actClz, bundle));
    }

    protected void openSwipeActivityWithBundleAndFinish(Class<?> actClz, Bundle bundle, boolean finish) {
        openSwipeActivityWithBundle(actClz, bundle);
        if (finish) {
            finish();
        }
    }

    private Intent buildIntent(Class<?> actClz, Bundle bundle) {
        Intent intent = new Intent(this, actClz);
        if (bundle != null) {
            // Stored under the same key that MainActivity.initIntentData reads; without a bundle,
            // no extra is added.
            intent.putExtra("extra_bundle_key", bundle);
        }
        return intent;
    }

    protected void showLoading() {
        // An empty message means no new label is set, and 2 is passed as the max progress.
        showProgress("", 2);
    }

    protected void showLoadingWithStyle(int maxProgress) {
        showProgress("", maxProgress);
    }

    protected void showLoadingDialog(String message) {
        showProgress(message, 2);
    }

    /**
     * 显示进度条
     *
     * @param message     对话框描述
     * @param maxProgress 进度最大值
     */
    protected void showProgress(String message, int maxProgress) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (progressHud == null) {
            // Created once per activity and reused. The label is set only for a non-empty message,
            // so otherwise a label from an earlier call stays.
            progressHud = KProgressHUD.create(this);
        }
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(true);
        if (!TextUtils.isEmpty(message)) {
            progressHud.setLabel(message);
        }
        progressHud.setMaxProgress(maxProgress);
        progressHud.show();
    }

    protected void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * 显示状态View
     *
     * @param status 状态：0 自定义、1 内容、2 错误、3 空数据、4 无网络、5 加载中
     */
    protected void showState(int status) {
        // showState passes no message or icon, as 0 and 0.
        switchState(status, 0, 0);
    }

    protected void switchState(int status, @StringRes int msg, @DrawableRes int icon) {
        // stateLayout is never set here; until a subclass assigns it, every call is a no-op.
        if (stateLayout == null || isFinishing()) {
            return;
        }
        switch (status) {
            case 0:
                // Status 0 shows a new empty FrameLayout as the custom view; unknown codes are
                // ignored.
                stateLayout.showCustomView(new FrameLayout(this));
                break;
            case 1:
                stateLayout.showContentView();
                break;
            case 2:
                stateLayout.showErrorView(msg, icon);
                break;
            case 3:
                stateLayout.showEmptyView(msg, icon);
                break;
            case 4:
                stateLayout.showNoNetworkView(msg, icon);
                break;
            case 5:
                stateLayout.showLoadingView();
                break;
            default:
                break;
        }
    }

    protected void showCallDialog(String telephone) {
        showCallDialogWithTitle(telephone, getResources().getString(R.string.dialog_tips_01));
    }

    protected void showCallDialogWithTitle(String telephone, String title) {
        // A null or empty number shows no dialog.
        if (!TextUtils.isEmpty(telephone)) {
            AppUtil.showCallPhoneDialog(this, telephone, title);
        }
    }

    /**
     * 显示SuperDialog对话框
     */
    protected void showSuperDialog(String title, String message, boolean showTitle, boolean showNegative,
                                   boolean showPositive, String negativeText, String positiveText,
                                   SuperDialog.OnClickNegativeListener negativeListener,
                                   SuperDialog.OnClickPositiveListener positiveListener,
                                   boolean canceledOnTouchOutside, boolean cancelable) {
        SuperDialog.Builder builder = new SuperDialog.Builder(this);
        builder.setRadius(20);
        // Each flag decides whether the title and the negative and positive buttons are set; parts
        // that are switched off are simply not added to the builder.
        if (showTitle) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (showNegative) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (showPositive) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setCancelable(cancelable);
        builder.build();
    }
}
