/*
 * Shows a running usage timer and the current charge for an offline service order, and lets the
 * user open the door or end the service. The order arrives as a serialized ParseQRCodeEntity in
 * the intent bundle. initData seeds the static elapsed counter from the order's use time and
 * starts a Timer that adds 1000 to it every second. Each onResume re-requests the order, and
 * network replies come back to onSuccess or onFailure keyed by request code. A successful finish
 * reply is passed on to OfflinePayActivity, and releaseResources stops the timer.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.presenter.impl.DoorRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;
import com.velvetec.main.mvp.usercenter.serviceorder.LeisureAndRecreationListActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 离线服务倒计时界面
 */
public class OfflineCountDownActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    /**
     * Created in initData only when an order is present; cancelled and cleared in
     * releaseResources.
     */
    private Timer countDownTimer;
    /**
     * Each tick is delivered on the Timer's own background thread, so the counter update and text
     * change are posted to the UI thread, where Android allows view access.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adds 1000 per one-second tick, so the counter advances as milliseconds; e.g.
                    // 61000 becomes 62000 and is then formatted by DateUtils.formatDuration.
                    mServiceSeonds = mServiceSeonds + 1000;
                    Log.e("hf mServiceSeonds", mServiceSeonds + "");
                    timeText.setText(DateUtils.formatDuration(mServiceSeonds));
                }
            });
        }
    };

    private TextView serviceNameText;
    private TextView priceText;
    private TextView timeText;
    private ParseQRCodeEntity orderEntity;
    /**
     * Static, so the value is shared by every instance of this page and outlives the activity; it
     * is overwritten from the order's use time on start and on each order refresh.
     */
    private static long mServiceSeonds;
    /**
     * Created lazily on the first open-door tap and reused; hidden on the open-door success and on
     * any failure reply.
     */
    private ScanLoadingView loadingHelper;
    private FrameLayout loadingLayout;
    private MaterialDialog tipDialog;
    private MaterialDialog finishDialog;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_cuontdown_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleView = findView(R.id.tv_page_title);
        titleView.setText(orderEntity.getApartName());
        Toolbar toolbar = findView(R.id.toolbar);

        serviceNameText = findView(R.id.service_name);
        timeText = findView(R.id.time);
        priceText = findView(R.id.current_price);

        loadingLayout = findView(R.id.loading_layout);
        findView(R.id.finish_btn).setOnClickListener(this);
        findView(R.id.open_door_btn).setOnClickListener(this);

        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        View actionView = findView(R.id.action_view);
        // Without an order no timer is started, and the service name and price keep their layout
        // values.
        if (orderEntity != null) {
            // A flag value of 1 shows the action area; any other value removes it from the layout
            // with GONE.
            if (orderEntity.getIsShowButton() == 1) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }

            mServiceSeonds = Long.valueOf(orderEntity.getUseTime());
            countDownTimer = new Timer();
            // The first tick runs immediately (delay 0), so the display gains one second as soon
            // as the page opens, then one more every 1000 ms.
            countDownTimer.schedule(timerTask, 0, 1000);
            serviceNameText.setText(orderEntity.getServiceTypeMsg());
            priceText.setText(FormatUtils.buildStyledText(this, "当前费用: ", orderEntity.getPayAmount(), " 糖块", R.style.spannable_string_style2));
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initIntentData() {
        // The order is read from a nested bundle under fixed keys; if the launching intent lacks
        // that bundle, orderEntity stays null.
        Bundle extraBundle = getIntent().getBundleExtra("extra_bundle_key");
        if (extraBundle != null) {
            orderEntity = (ParseQRCodeEntity) extraBundle.getSerializable("extra_bundle_key_str");
        }
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // finish-service result
            case 186:
                // Reply data is serialized to a JSON string and parsed back so the untyped data
                // object becomes a FinishServiceResponse.
                FinishServiceResponse response = JSON.parseObject(JSONObject.toJSONString(data), FinishServiceResponse.class);
                if (response != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_bundle_key_str", response);
                    // The service type travels as a string next to the response for the payment
                    // page; finishing removes this timer page from the back stack.
                    bundle.putString("extra_bundle_key_str_1", String.valueOf(orderEntity.getServiceType()));
                    openActivityWithBundle(OfflinePayActivity.class, bundle);
                    finish();
                }
                break;
            // order info refresh
            case 187:
                ParseQRCodeEntity entity = JSON.parseObject(JSONObject.toJSONString(data), ParseQRCodeEntity.class);
                if (entity != null) {
                    String orderState = entity.getOrderState();
                    // An order state of "10" is routed to the same confirmation dialog as a failed
                    // finish request; the early return skips the time and price update.
                    if (orderState != null && orderState.equals("10")) {
                        onFailure(186, "", "");
                        return;
                    }
                    // The server's use time replaces the locally counted value, so drift from the
                    // one-second timer is corrected on each refresh.
                    mServiceSeonds = Long.valueOf(entity.getUseTime());
                    priceText.setText(FormatUtils.buildStyledText(this, "当前费用: ", entity.getPayAmount(), " 糖块", R.style.spannable_string_style2));
                }
                break;
            // open door result
            case 1997:
                if (loadingHelper != null) {
                    loadingHelper.hide();
                }
                ToastUtil.showSafe(this, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // The loading overlay is hidden first, whatever the request, so a failed door opening does
        // not leave it showing.
        if (loadingHelper != null) loadingHelper.hide();
        switch (what) {
            case 186:
            case 1997:
                // Failed finish and door requests, plus the order-state redirect from onSuccess,
                // land here; the left button closes this page, the right one opens the service
                // order list.
                tipDialog = AppUtil.showConfirmDialog(this, R.string.offline_finish_pay_tip, R.string.cancel, R.string.to_pay,
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                tipDialog.dismiss();
                                finish();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                tipDialog.dismiss();
                                openSwipeActivity(LeisureAndRecreationListActivity.class);
                            }
                        });
                break;
            default:
                ToastUtil.showSafe(this, msg);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first display, so the order is
        // re-fetched each time the page becomes visible.
        DoorRequester.getInstance(this).loadOrderInfo(this, orderEntity.getmId());
    }

    @Override
    protected void releaseResources() {
        // Both the task and the Timer are cancelled so no further ticks post text updates once the
        // page is released.
        timerTask.cancel();
        timerTask = null;
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_door_btn:
                if (loadingHelper == null) {
                    loadingHelper = new ScanLoadingView(this, loadingLayout);
                }
                loadingHelper.show();
                // The door request is sent with the order's param value, not its id.
                DoorRequester.getInstance(OfflineCountDownActivity.this).openDoor(OfflineCountDownActivity.this, orderEntity.getParam());
                break;
            case R.id.finish_btn:
                // Continue use re-fetches the order so time and price resync; the finish button
                // sends the liquidate request, whose reply comes back through this page's
                // callbacks.
                finishDialog = AppUtil.showConfirmDialog(this, R.string.finish_offline_service_tip, R.string.continue_use_txt, R.string.finish_txt,
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                DoorRequester.getInstance(OfflineCountDownActivity.this).loadOrderInfo(OfflineCountDownActivity.this, orderEntity.getmId());
                                finishDialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                DoorRequester.getInstance(OfflineCountDownActivity.this).liquidate(OfflineCountDownActivity.this, String.valueOf(orderEntity.getmId()));
                                finishDialog.dismiss();
                            }
                        });
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        // Only the first inflated menu item is retitled.
        MenuItem item1 = menu.getItem(0);
        item1.setTitle(R.string.offline_service_desc_tip);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, whatever the item, opens the service description page and is
        // reported as handled.
        super.onOptionsItemSelected(item);
        openSwipeActivity(ServiceDescribeActivity.class);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
