/*
 * Base class for fragments. It inflates the layout named by getLayoutId, runs the subclass hooks
 * in a fixed order and registers the fragment with EventBus. While the fragment is resumed, it
 * watches network and internet connectivity through RxJava subscriptions that are cancelled on
 * pause. It also offers shared helpers for state views, a progress HUD, dialogs and opening
 * activities. It handles the "login_session_invalid" event by showing one blocking dialog, then
 * resetting account state and opening the login screen.
 */
package com.velvetec.main.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.flyco.animation.a.a;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.reactivenetwork.Connectivity;
import com.landatix.lib.reactivenetwork.ReactiveNetwork;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mylhyl.superdialog.SuperDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and set back to null in onDestroyView, so it is only non-null between
     * those two callbacks.
     */
    protected View rootView;
    /**
     * Nothing in this class assigns it, so showStateView has no effect until a subclass sets it.
     */
    protected StateLayout stateLayout;
    /**
     * Captured in onAttach, so it is available before onCreateView runs.
     */
    protected Context context;

    /**
     * Starts true, so showProgress still works in fragments that never receive a visibility hint;
     * setUserVisibleHint keeps it current.
     */
    protected boolean userVisible = true;
    protected boolean needRefresh = false;

    /**
     * Holds the last non-null value passed to handleConnectivity, or null if no update has arrived
     * yet.
     */
    protected Connectivity connectivity;
    /**
     * Created on the first showProgress call and reused after that; dismissProgress hides it
     * without discarding it.
     */
    protected KProgressHUD progressHud;
    /**
     * Both subscriptions are created again on every onResume and cancelled in onPause, so updates
     * only arrive while the fragment is resumed.
     */
    private Subscription networkSubscription;
    private Subscription internetSubscription;

    /**
     * 初始化views
     *
     * @param rootView
     */
    protected abstract void initViews(View rootView);

    /**
     * 初始化listeners
     *
     * @param rootView
     */
    protected abstract void initListeners(View rootView);

    /**
     * A return value of 0 or -1 means "no layout": onCreateView then skips all the hooks and
     * returns the default Fragment view.
     */
    protected abstract int getLayoutId();

    /**
     * 加载初始化界面数据
     */
    protected abstract void initData();

    /**
     * views设置完成后调用
     */
    protected abstract void afterViewCreated();

    /**
     * 资源销毁，必须实现
     */
    protected abstract void releaseViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The hooks always run in this order: initViews, initListeners, initData, EventBus
        // registration, afterViewCreated. Code in each hook may rely on the earlier ones having
        // finished.
        if (getLayoutId() != 0 && getLayoutId() != -1) {
            // Inflating with a null parent means the layout_* attributes on the layout's root are
            // not resolved against the container.
            rootView = inflater.inflate(getLayoutId(), null);
            initViews(rootView);
            initListeners(rootView);
            initData();
            // Registration comes after views and data are set up, so @Subscriber methods such as
            // showLoginSessionInvalidDialog find the views ready. It is paired with the unregister
            // call in onDestroyView.
            EventBus.getDefault().registerSticky(this);

            afterViewCreated();
            view = rootView;
        } else {
            // Fragment's default onCreateView returns null, so a fragment without a layout gets no
            // view and none of the hooks are called.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    /**
     * 强制关闭ProgressDialog
     *
     */
    protected void dismissProgress() {
        // Does nothing when no HUD has been created yet or when the HUD is already hidden.
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消订阅
        unsubscribeAll(networkSubscription, internetSubscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observation runs on the io scheduler and results are delivered on the main thread, so
        // handleConnectivity can touch views.
        networkSubscription = ReactiveNetwork.observeNetworkConnectivity(getActivity().getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void onConnectivityChanged(Connectivity connectivity) {
                        connectivity.getState();
                        connectivity.getTypeName();

                        handleConnectivity(connectivity);
                    }

                    @Override
                    public void call(Object o) {
                        onConnectivityChanged((Connectivity) o);
                    }
                });

        // Reports only true or false for reachability; the Boolean goes to handleInternetState,
        // which does nothing unless overridden.
        internetSubscription = ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void onInternetChanged(Boolean isConnected) {
                        handleInternetState(isConnected);
                    }

                    @Override
                    public void call(Object o) {
                        onInternetChanged((Boolean) o);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            Glide.get((Context) getActivity()).clearMemory();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending toast, unregisters from EventBus, lets the subclass release its
        // views and drops rootView. A later onCreateView then rebuilds everything through the
        // hooks.
        super.onDestroyView();
        ToastUtil.cancel();
        Glide.get((Context) getActivity()).clearMemory();
        EventBus.getDefault().unregister(this);
        releaseViews();
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            Glide.get((Context) getActivity()).clearMemory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility before calling the hook, so the hooks and showProgress see the new
        // value.
        if (isVisibleToUser) {
            userVisible = true;
            onFragmentVisible();
        } else {
            userVisible = false;
            onFragmentInvisible();
        }
    }

    /**
     * Fragment显示时调用
     */
    protected void onFragmentVisible() {
    }

    /**
     * Fragment隐藏时调用
     */
    protected void onFragmentInvisible() {
    }

    /**
     * 显示状态View
     *
     * @param status 状态：0 自定义、1 内容、2 错误、3 空数据、4 无网络、5 加载中
     */
    protected void showStateView(int status) {
        // Passing 0 for msg and icon asks for the StateLayout's default text and image.
        showStateView(status, 0, 0);
    }

    /**
     * 显示状态View
     *
     * @param status 状态：0 自定义、1 内容、2 错误、3 空数据、4 无网络、5 加载中
     * @param msg    消息
     * @param icon   图标
     */
    protected void showStateView(int status, @StringRes int msg, @DrawableRes int icon) {
        // Does nothing when the fragment has no activity, no stateLayout or is detached. Status
        // values outside 0–5 fall through to default and are ignored. For example,
        // showStateView(5) shows the plain loading view, and showStateView(3, someString,
        // someIcon) shows the empty view with that text and icon.
        if (getActivity() != null && stateLayout != null && !isDetached()) {
            switch (status) {
                case 0:
                    stateLayout.showCustomView(new FrameLayout(getActivity()));
                    break;
                case 1:
                    stateLayout.showContentView();
                    break;
                case 5:
                    // A msg of 0 or -1 means "no message", so the loading view is shown without
                    // text.
                    if (msg == 0 || msg == -1) {
                        stateLayout.showLoadingView();
                    } else {
                        stateLayout.showLoadingView(msg);
                    }
                    break;
                case 3:
                    stateLayout.showEmptyView(msg, icon);
                    break;
                case 2:
                    stateLayout.showErrorView(msg, icon);
                    break;
                case 4:
                    stateLayout.showNoNetworkView(msg, icon);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理互联网连接状态
     *
     * @param isConnected 互联网是否已连接
     */
    protected void handleInternetState(Boolean isConnected) {
    }

    /**
     * 处理连接
     *
     * @param connectivity 连接信息实体
     */
    protected void handleConnectivity(Connectivity connectivity) {
        // A null update is ignored, so the connectivity field keeps its previous value.
        if (connectivity == null) {
            return;
        }
        this.connectivity = connectivity;
        connectivity.getState();
        connectivity.getTypeName();
    }

    /**
     * Activity页面跳转，无附加动作
     *
     * @param actClz
     */
    protected void openActivity(Class<?> actClz) {
        openActivityWithBundle(actClz, null);
    }

    /**
     * Activity页面跳转，Bundle作为附加信息传递
     *
     * @param actClz
     * @param bundle
     */
    protected void openActivityWithBundle(Class<?> actClz, Bundle bundle) {
        // The bundle is stored under "extra_bundle_key"; the target activity must read it back
        // from that key. With a null bundle, no extra is added.
        Intent intent = new Intent(getActivity(), actClz);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示拨打电话对话框
     *
     * @param telephone 电话
     */
    protected void showCallDialog(final String telephone) {
        // A null or empty number shows no dialog.
        if (!TextUtils.isEmpty(telephone)) {
            // The formatted number is only displayed in the dialog; dialPhone receives the
            // original telephone string.
            final String formatPhone = PhoneUtil.formatPhone(telephone);

            String dialogTitle = getResources().getString(R.string.dialog_tips_01);
            String cancelTitle = getResources().getString(R.string.cancel);
            String callTitle = getResources().getString(R.string.call_phone);
            final MaterialDialog builder = new MaterialDialog(getActivity());
            builder.setCancelable(true);
            // Back can close the dialog, but touching outside it does not.
            builder.setCanceledOnTouchOutside(false);
            builder.isTitleShow(false)
                    .title(dialogTitle)
                    .cornerRadius(8F)
                    .content(formatPhone)
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#999999"))
                    .btnTextSize(new float[]{15.5F, 15.5F})
                    .btnText(cancelTitle, callTitle)
                    .btnTextColor(Color.parseColor("#666666"),
                            Color.parseColor("#ee3e49"))
                    .dividerColor(Color.parseColor("#e2e2e2"))
                    .widthScale(0.7f)
                    .showAnim(new a())
                    .show();

            // Only the second (call) button is given a listener; it closes the dialog before
            // opening the dialer.
            builder.setOnBtnClickL(null, new com.flyco.dialog.listener.OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    builder.dismiss();
                    dialPhone(telephone);
                }
            });
        }
    }

    /**
     * 显示拨打电话页面
     *
     * @param phone 电话
     */
    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 根据id查找View
     *
     * @param parentView
     * @param id
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT findView(View parentView, @IdRes int id) {
        // VT is inferred from the assignment target, so callers need no cast; a wrong type fails
        // with a ClassCastException at the call site.
        return parentView.findViewById(id);
    }

    /**
     * 显示无描述的进度条
     *
     * @param maxProgress 进度最大值
     */
    protected void showProgress(int maxProgress) {
        // The maximum is clamped to at least 1. For example, showProgress(0) and showProgress(-3)
        // both use 1, while showProgress(5) uses 5.
        showProgress("", maxProgress <= 1 ? 1 : maxProgress); // 进度最大值最小为1
    }

    /**
     * 显示进度条
     *
     * @param message     对话框描述
     * @param maxProgress 进度最大值
     */
    protected void showProgress(String message, int maxProgress) {
        // Does nothing while the fragment is marked as not visible to the user.
        if (!userVisible) {
            return;
        }

        if (progressHud == null) {
            // The HUD is created once and reused. The style and cancellable flag are set again on
            // every call, and an empty message leaves any label from an earlier call in place.
            progressHud = KProgressHUD.create(getActivity());
        }
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(true);
        if (!TextUtils.isEmpty(message)) {
            progressHud.setLabel(message);
        }
        progressHud.setMaxProgress(maxProgress);
        progressHud.show();
    }

    /**
     * 显示加载框
     */
    protected void showLoadingDialog() {
        // Shows a spinning HUD with no label and a maximum of 2.
        showProgress("",2);
    }

    /**
     * 显示SuperDialog对话框
     */
    protected void showSuperDialog(String title, String message, boolean showTitle, boolean showNegative,
                                   boolean showPositive, String negativeText, String positiveText,
                                   SuperDialog.OnClickNegativeListener negativeListener, SuperDialog.OnClickPositiveListener positiveListener,
                                   boolean canceledOnTouchOutside, boolean cancelable) {
        // Uses a corner radius of 20. The title and each button are added only when their show
        // flag is true; the text and listener for a hidden button are not used.
        SuperDialog.Builder builder = new SuperDialog.Builder(getActivity());
        builder.setRadius(20);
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

    /**
     * 取消订阅
     *
     * @param subscriptions
     */
    private void unsubscribeAll(Subscription... subscriptions) {
        // Skips null subscriptions and those already unsubscribed, so calling this more than once,
        // or before onResume has run, is harmless.
        for (Subscription subscription : subscriptions) {
            if (subscription == null || subscription.isUnsubscribed()) continue;

            subscription.unsubscribe();
        }
    }

    /**
     * 显示登录失效对话框(EventBus)
     */
    @Subscriber(tag = "login_session_invalid")
    protected void showLoginSessionInvalidDialog(String msgContent) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("BaseFragment >>>> showLoginSessionInvalidDialog msgContent = " + msgContent);
        }

        // 弹出一次，不弹出多个相同dialog
        if (AccountManager.getInstance().isRefreshing() || !TextUtils.isEmpty(AccountManager.getInstance().getImToken())) {
            return;
        }

        // Both markers are set before the dialog is shown, so events arriving while it is open are
        // dropped.
        AccountManager.getInstance().setRefreshing(true);
        AccountManager.getInstance().setImToken("login_session_invalid");
        String okTitle = getResources().getString(R.string.confirm);
        final MaterialDialog builder = new MaterialDialog(getActivity());
        builder.setCanceledOnTouchOutside(false);
        // The dialog can be closed only with its single button, not with Back or an outside touch.
        builder.setCancelable(false);
        builder.isTitleShow(false)
                .cornerRadius(8F)
                .btnNum(1)
                .content(msgContent)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5F, 15.5F})
                .btnText(new String[]{okTitle})
                .btnTextColor(Color.parseColor("#666666"),
                        Color.parseColor("#ee3e49"))
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new a())
                .show();
        builder.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{});
        // All reset work happens on dismiss. It clears the saved password, resets both markers so
        // a later event can show the dialog again, clears city and account data, posts 0 with the
        // "tag_bottombar_click" tag, and opens LoginActivity with "to_main" in the bundle.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 删除sp
                SpUtils.setUserPwd(BaseFragment.this.getActivity(), "");
                AccountManager.getInstance().setImToken("");
                AccountManager.getInstance().setRefreshing(false);
                // 清空城市信息
                CitySelectionManager.getInstance().clear();
                // 删除用户信息
                AccountManager.getInstance().clear();
                EventBus.getDefault().post(0, "tag_bottombar_click");
                // 跳转到登录页面
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", "to_main");
                openActivityWithBundle(LoginActivity.class, bundle);
            }
        });
    }
}
