/*
 * Runs a screen for topping up a prepaid water and electricity account: it loads recharge
 * categories and payment types through the presenter, lets the user pick a category, a preset or
 * typed amount and a payment type, then submits a pay request. The order the presenter returns is
 * routed to the WeChat SDK, to an Alipay task on a worker thread, or to PayHelper, and every
 * success path ends in onRechargeSuccess. Selection state (selectedCategory, selectedPayType,
 * amount, selectedAmountIndex, billId) is shared by the click handlers, the text watcher and the
 * submit step. initViews wires views that initData looks up, so initData must run first, and
 * onResume resets the selections and reloads data each time the screen returns to the front.
 */
package com.velvetec.main.mvp.usercenter.waterelectric;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.usercenter.waterelectric.adapter.DefaultValuesAdapter;
import com.velvetec.main.mvp.usercenter.waterelectric.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.waterelectric.adapter.PrepaidCategoryAdapter;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidCategoryItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricDefaultValuesItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.WaterElectricPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.WaterElectricPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.view.WaterElectricView;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.ClearEditText;
import com.velvetec.main.widget.MeasureGridView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One onItemClick serves three grids, told apart by the parent view id; the presenter reports
 * through the WaterElectricView callbacks and PayHelper through the PayCallback methods.
 */
public class WaterElectricMainActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, WaterElectricView, PayCallback {
    Toolbar toolbar;
    TextView pageTitleView;
    TwinklingRefreshLayout refreshLayout;
    MeasureGridView itemGrid;
    MeasureGridView defaultAmountGrid;
    ClearEditText prepaidAmountInput;
    MeasureGridView payTypeGrid;
    Button prepaidButton;
    WaterElectricPresenter presenter;
    PrepaidCategoryAdapter categoryAdapter;
    DefaultValuesAdapter defaultAmountAdapter;
    PaymentTypeAdapter payTypeAdapter;
    PrepaidCategoryItem selectedCategory;
    PaymentTypeItem selectedPayType;
    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private RechargeHandler handler;
    /**
     * -1 means no preset is chosen; selectDefaultAmount turns any negative value into 0. The index
     * is kept while the user types, so clearing the field brings back the last preset tapped.
     */
    private volatile int selectedAmountIndex = -1;
    /**
     * Amount string sent as "money"; it holds either a preset's tag or the typed text, whichever
     * was set last.
     */
    String amount = "";
    /**
     * Bill id from the latest pay order, handed to the result screen on success.
     */
    String billId = "";

    /**
     * Brings the blocking Alipay result from the worker thread back to the thread that owns the
     * handler; the activity is held weakly so a pending message does not keep a closed screen
     * alive.
     */
    private static class RechargeHandler extends Handler {
        WeakReference<WaterElectricMainActivity> activityRef;

        public RechargeHandler(WaterElectricMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null once the activity is collected, so both branches below check it before
            // use.
            WaterElectricMainActivity activity = activityRef.get();
            switch (msg.what) {
                // Only the Alipay runnable sends this message id; msg.obj is the map returned by
                // payV2.
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        if (activity != null) {
                            activity.onRechargeSuccess();
                        }
                    } else {
                        if (activity != null) {
                            ToastUtil.showShort(activity, R.string.pay_failed);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_electric_main_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The API object must exist before startWechatPay sends a request and before
        // releaseResources detaches it.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Created before any payment starts, because the Alipay worker thread posts its result
        // through it.
        handler = new RechargeHandler(this);
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // Load-more is enabled, but onLoadMore below only finishes it at once, so pulling up just
        // shows the footer briefly.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);
        itemGrid = findView(R.id.mgv_item);
        defaultAmountGrid = findView(R.id.mgv_default_amount);
        prepaidAmountInput = findView(R.id.cet_prepaid_amount);
        // Number keyboard with a decimal point; amountFilter adds the leading-zero rule.
        prepaidAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        prepaidAmountInput.clearFocus();
        payTypeGrid = findView(R.id.mgv_pay_types);
        prepaidButton = findView(R.id.btn_prepaid);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Pull-to-refresh reloads the balance and lists through loadBalance, the same call
        // onResume makes.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadBalance();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                WaterElectricMainActivity.this.refreshLayout.finishLoadmore();
            }
        });
        itemGrid.setOnItemClickListener(this);
        defaultAmountGrid.setOnItemClickListener(this);
        prepaidAmountInput.setOnTextChangeListener(amountWatcher);
        prepaidAmountInput.setFilters(new InputFilter[]{amountFilter});
        payTypeGrid.setOnItemClickListener(this);
        prepaidButton.setOnClickListener(this);
        // The category adapter starts empty and is filled by applyBalanceList once the server
        // responds.
        categoryAdapter = new PrepaidCategoryAdapter(this, 0);
        itemGrid.setAdapter(categoryAdapter);
        // The preset amounts are local and fixed, so that grid has items before any network call.
        defaultAmountAdapter = new DefaultValuesAdapter(this, buildDefaultValues());
        defaultAmountGrid.setAdapter(defaultAmountAdapter);
        payTypeAdapter = new PaymentTypeAdapter(this);
        payTypeGrid.setAdapter(payTypeAdapter);
    }

    /**
     * Typing "." into an empty field gives "0." instead of a bare dot; returning null accepts all
     * other input unchanged.
     */
    private InputFilter amountFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // An empty source is a deletion, and returning "" keeps the deletion.
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            String[] str = dest.toString().split("\\.");
            if (str.length > 1) {
                String decimal = str[1];
            }
            return null;
        }
    };

    /**
     * Keeps amount in step with the text field. Example: tap 150 (index 2), type "30", amount is
     * "30" and no preset is highlighted; delete the text and index 2 is selected again with amount
     * "150".
     */
    private ClearEditText.OnTextChangeListener amountWatcher = new ClearEditText.OnTextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(prepaidAmountInput.getText().toString())) {
                selectDefaultAmount();
            } else {
                amount = s.toString();
                if (defaultAmountAdapter != null) {
                    // Clears the preset highlight without touching selectedAmountIndex, which is
                    // what lets an empty field fall back to the last preset.
                    defaultAmountAdapter.selectPosition(-1);
                }
            }
        }

        @Override
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onAfterTextChanged(Editable s) {

        }
    };

    @Override
    protected void setListeners() {
        // The presenter is created here; loadBalance also creates one when it is null.
        presenter = new WaterElectricPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitleView.setText(R.string.water_electric_recharge);
        // The toolbar's up arrow leaves through exitPage, as the swipe-back gesture would.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prepaid:
                submitRecharge();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mgv_item:
                // A tap on an empty grid is ignored, so no selection can point at a missing item.
                if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
                    return;
                }
                categoryAdapter.selectPosition(position);
                PrepaidCategoryItem category = (PrepaidCategoryItem) categoryAdapter.getItem(position);
                if (category != null) {
                    selectedCategory = category;
                }
                break;
            case R.id.mgv_default_amount:
                // Clearing the field runs first, so a change callback it fires, which resets
                // amount to the old preset, is then overwritten by the new tag and index below.
                if (prepaidAmountInput != null) {
                    prepaidAmountInput.setText("");
                }
                if (defaultAmountAdapter != null) {
                    WaterElectricDefaultValuesItem defaultValuesItem = (WaterElectricDefaultValuesItem)
                            defaultAmountAdapter.getItem(position);
                    if (defaultValuesItem != null) {
                        // The tag is the plain number, for example "100", while the label shown
                        // carries the currency suffix.
                        amount = defaultValuesItem.getTag();
                        selectedAmountIndex = position;
                        defaultAmountAdapter.selectPosition(position);
                    }
                }
                break;
            case R.id.mgv_pay_types:
                if (payTypeAdapter == null || payTypeAdapter.getCount() == 0) {
                    return;
                }
                // Highlights the tapped entry; selectedPayType is only replaced when the item is
                // non-null.
                payTypeAdapter.selectPosition(position);
                PaymentTypeItem payType = (PaymentTypeItem) payTypeAdapter.getItem(position);
                if (payType != null) {
                    selectedPayType = payType;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                // The menu entry opens the recharge record list; the title is styled in
                // onPrepareOptionsMenu.
                openActivity(PrepaidRecordActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pay type is cleared on each return to the screen and stays null until applyPayTypeList
        // picks the first entry from the reloaded data.
        selectedPayType = null;
        // Clearing the field may fire the watcher with the old index; the next two lines then
        // reset to preset 0, so every resume starts at amount "50".
        prepaidAmountInput.setText("");
        selectedAmountIndex = -1;
        selectDefaultAmount();
        loadBalance();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String str = this.getResources().getString(R.string.prepaid_record);
        SpannableString ss = new SpannableString(str);
        // Both spans cover the whole title string, from index 0 to its length, to set its colour
        // and text size.
        ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.tolbar_right_textcolor_01)),
                0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.textsize_15sp)),
                0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MenuItem menuItem = menu.findItem(R.id.menu_confirm);
        menuItem.setTitle(ss);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showPayOrder(int code, PayOrderInfo payOrderInfo) {
        hideProgress();
        // The button and refresh were disabled in onSubmitted; they are enabled again here
        // whatever the response.
        prepaidButton.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
        if (payOrderInfo == null) {
            return;
        }
        handlePayOrderInfo(payOrderInfo);
    }

    /**
     * Each payment block is checked on its own, so if the data holds more than one, each of them
     * is started. billId is stored first so that any later success can pass it on.
     */
    private void handlePayOrderInfo(PayOrderInfo payOrderInfo) {
        if (payOrderInfo != null) {
            PayOrderInfo.DataBean data = payOrderInfo.getData();
            if (data != null) {
                billId = data.getBillId();
                PayOrderInfo.DataBean.WechatBean wechatBean = data.getWechat();
                if (wechatBean != null) {
                    startWechatPay(payOrderInfo);
                }
                PayOrderInfo.DataBean.AlipayBean alipayBean = data.getAlipay();
                if (alipayBean != null) {
                    startAlipayPay(payOrderInfo);
                }
                if (data.getLlpay() != null) {
                    callPhone(data.getLlpay().getOrderInfo());
                }
            }
        }
    }

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread; its result
     * map goes back through the handler with what = 1.
     */
    private void startAlipayPay(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null || payOrderInfo.getData() == null) {
            return;
        }
        final PayOrderInfo.DataBean.AlipayBean alipayBean = payOrderInfo.getData().getAlipay();
        if (alipayBean == null || TextUtils.isEmpty(alipayBean.getOrderInfo())) {
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The task is built with this activity, and the runnable holds the activity until
                // payV2 returns.
                PayTask alipay = new PayTask(WaterElectricMainActivity.this);
                Map<String, String> result = alipay.payV2(alipayBean.getOrderInfo(), true);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                msg.sendToTarget();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Every PayReq field is copied straight from the server's WeChat block; sendReq returns
     * without the payment outcome, which arrives later.
     */
    private void startWechatPay(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null || payOrderInfo.getData() == null) {
            return;
        }
        PayOrderInfo.DataBean.WechatBean wechatBean = payOrderInfo.getData().getWechat();
        if (wechatBean != null) {
            final com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
            req.appId = wechatBean.getAppid();
            req.partnerId = wechatBean.getPartnerid();
            req.prepayId = wechatBean.getPrepayid();
            req.packageValue = wechatBean.getPackages();
            req.nonceStr = wechatBean.getNoncestr();
            req.timeStamp = wechatBean.getTimestamp();
            req.sign = wechatBean.getSign();
            wxApi.sendReq(req);
        }
    }

    /**
     * Hands the order info to PayHelper with this activity as callback, so the result comes back
     * through onPaySuccess, onPayFailed or onPaySyncing.
     */
    private void callPhone(String orderNo) {
        PayHelper.getInstance().queryPayStatus(orderNo, this, this);
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        onRechargeSuccess();
    }

    @Override
    public void onPayFailed(String code, String msg) {
        ToastUtil.showShort(this, R.string.pay_failed);
    }

    @Override
    public void onPaySyncing(String code, String msg) {
        // A syncing status only shows the server message and does not open the result screen.
        ToastUtil.showSafe(this, msg);
    }

    /**
     * Ends a failed recharge request: the progress view closes and the controls are enabled again;
     * the error is only logged in debuggable builds.
     */
    @Override
    public void showRechargeResult(int code, int respCode, String error) {
        hideProgress();
        prepaidButton.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WaterElectricMainActivity >>> rechargePayError " +
                    "respCode = " + respCode + " >> error = " + error);
        }
    }

    @Override
    public void showPayResult(int code, int respCode, String error) {
        // A balance-load error uses state 2, the same state shown when the response has no data.
        showState(2);
        prepaidButton.setEnabled(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WaterElectricMainActivity >>> loadWaterElectricBalanceError " +
                    "respCode = " + respCode + " >> error = " + error);
        }
    }

    @Override
    public void showWaterElectricInfo(int code, WaterElectricResponse balance) {
        prepaidButton.setEnabled(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // A null response leaves the current layout state unchanged; a response with null data
        // switches to state 2.
        if (balance == null) {
            return;
        }
        WaterElectricResponse.DataBean data = balance.getData();
        if (data == null) {
            showState(2);
            return;
        }
        // Assumes the refresh layout's first child is a ScrollView; the scroll is posted so it
        // runs after the new lists are laid out.
        if (refreshLayout != null && refreshLayout.getChildAt(0) != null) {
            final ScrollView scrollView = (ScrollView) refreshLayout.getChildAt(0);
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
        showState(1);
        // Categories and pay types are both applied from the same data, and each resets its
        // selection to the first entry.
        applyBalanceList(data);
        applyPayTypeList(data);
    }

    /**
     * Shows the server message, closes the progress view and lets the user submit again.
     */
    @Override
    public void showDialog(int code, String title, String message) {
        hideProgress();
        prepaidButton.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showMessage(int code, String message) {
        hideProgress();
        prepaidButton.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WaterElectricMainActivity >>> rechargePayError " +
                    " >> error = " + message);
        }
    }

    /**
     * Used on the loading path: sets state 2 and stops the refresh animations before showing the
     * message.
     */
    @Override
    public void showConfirmDialog(int code, String title, String message) {
        showState(2);
        prepaidButton.setEnabled(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showToast(int code, String message) {
        showState(2);
        prepaidButton.setEnabled(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WaterElectricMainActivity >>> loadWaterElectricBalanceError " +
                    "error = " + message);
        }
    }

    @Override
    public void showLoading(int code) {
        // Blocks submits while a request runs; hideLoading enables the button again.
        prepaidButton.setEnabled(false);
    }

    @Override
    public void hideLoading(int code) {
        prepaidButton.setEnabled(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    /**
     * Called when a pay request goes out; disabling both the button and pull-to-refresh stops a
     * second submit or a reload from starting mid-payment.
     */
    @Override
    public void onSubmitted(int code) {
        prepaidButton.setEnabled(false);
        refreshLayout.setEnableRefresh(false);
        showLoadingWithStyle(2);
    }

    /**
     * Counterpart of onSubmitted, enabling the button and refresh once the request ends.
     */
    @Override
    public void onComplete(int code) {
        hideProgress();
        prepaidButton.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Closes this screen when an event with this tag is posted; the string argument is ignored.
     */
    @Subscriber(tag = "finish_self")
    public void finishSelf(String test) {
        finish();
    }

    /**
     * Result codes posted under this tag: 0 counts as success, -2 as cancelled and -1 as failed;
     * any other code is ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int code) {
        switch (code) {
            case 0:
                onRechargeSuccess();
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the presenter so its callbacks stop reaching this view, and detaches the WeChat API
     * created in initData.
     */
    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (categoryAdapter != null) {
            categoryAdapter.clear();
            categoryAdapter = null;
        }
        if (payTypeAdapter != null) {
            payTypeAdapter.clear();
            payTypeAdapter = null;
        }
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    /**
     * An empty or null list leaves the previous items and selection unchanged. The first category
     * becomes selectedCategory, so a submit without tapping uses it.
     */
    private void applyBalanceList(WaterElectricResponse.DataBean balance) {
        if (balance == null) {
            return;
        }
        List<PrepaidCategoryItem> categories = balance.getBalanceList();
        if (categories == null || categories.size() == 0) {
            return;
        }
        selectedCategory = categories.get(0);
        categoryAdapter.setItems(categories);
    }

    /**
     * The first pay type is both stored and highlighted, which refills the selectedPayType that
     * onResume cleared.
     */
    private void applyPayTypeList(WaterElectricResponse.DataBean balance) {
        if (balance == null) {
            return;
        }
        List<PaymentTypeItem> payTypes = balance.getPayList();
        if (payTypes == null || payTypes.size() == 0) {
            return;
        }
        selectedPayType = payTypes.get(0);
        if (payTypeAdapter != null) {
            payTypeAdapter.setItems(payTypes);
            payTypeAdapter.selectPosition(0);
        }
    }

    /**
     * Four fixed presets of 50, 100, 150 and 200; the label adds the currency string and the tag
     * is the bare number used as the amount.
     */
    private List<WaterElectricDefaultValuesItem> buildDefaultValues() {
        List<WaterElectricDefaultValuesItem> list = new ArrayList<>();
        String yuan = getResources().getString(R.string.yuan);
        list.add(new WaterElectricDefaultValuesItem("50" + yuan, "50", true));
        list.add(new WaterElectricDefaultValuesItem("100" + yuan, "100", false));
        list.add(new WaterElectricDefaultValuesItem("150" + yuan, "150", false));
        list.add(new WaterElectricDefaultValuesItem("200" + yuan, "200", false));
        return list;
    }

    /**
     * Restores the stored preset. Example: index -1 becomes 0, item 0 is highlighted and amount
     * becomes "50".
     */
    private void selectDefaultAmount() {
        if (defaultAmountAdapter != null) {
            if (defaultAmountAdapter.getCount() > 0) {
                if (selectedAmountIndex < 0) {
                    selectedAmountIndex = 0;
                }
                defaultAmountAdapter.selectPosition(selectedAmountIndex);
            }
            WaterElectricDefaultValuesItem defaultValuesItem = (WaterElectricDefaultValuesItem)
                    defaultAmountAdapter.getItem(selectedAmountIndex);
            if (defaultValuesItem != null) {
                amount = defaultValuesItem.getTag();
            }
        }
    }

    /**
     * Scrolls back to the top, then asks the presenter for data using the base request headers.
     */
    private void loadBalance() {
        if (refreshLayout != null && refreshLayout.getChildAt(0) != null) {
            final ScrollView scrollView = (ScrollView) refreshLayout.getChildAt(0);
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
        // No request is started for an activity that is finishing. When the presenter is null it
        // is only created here, and the request waits for the next load.
        if (!isFinishing()) {
            if (presenter == null) {
                presenter = new WaterElectricPresenterImpl(getApplicationContext(), this);
            } else {
                showState(5);
                presenter.loadBalance(ApiConstants.buildBaseHeaders(this));
            }
        }
    }

    /**
     * Checks run in order: category, amount, amount above zero, pay type; the first one that fails
     * shows a message and stops the submit.
     */
    private void submitRecharge() {
        if (selectedCategory == null) {
            ToastUtil.showSafe(this, "请选择充值类目");
            return;
        }
        // A typed amount takes precedence over the preset. Example: preset "50" selected and
        // "12.5" typed gives money "12.5".
        if (!TextUtils.isEmpty(prepaidAmountInput.getText().toString())) {
            amount = prepaidAmountInput.getText().toString();
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showSafe(this, "请选择金额，或输入其他金额");
            return;
        }
        // A numeric amount of 0 or less, such as "0" or "0.", is rejected before any request.
        try {
            double dAmount = Double.valueOf(amount);
            if (dAmount <= 0) {
                ToastUtil.showSafe(this, "请输入大于0的金额数");
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        if (selectedPayType == null) {
            ToastUtil.showSafe(this, "请选择支付方式");
            return;
        }
        // The request is the base headers plus the category type, the money string and the pay
        // type's id.
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("type", selectedCategory.getType());
        params.put("money", amount);
        params.put("payId", selectedPayType.getPayId());
        presenter.pay(params);
    }

    /**
     * Reached from the Alipay handler, from the PayHelper success callback and from event code 0;
     * it posts a user-info refresh and opens the result screen with the selected category and the
     * last billId.
     */
    private void onRechargeSuccess() {
        // 通知刷新用户信息
        EventBus.getDefault().post("loadData", "update_user_info");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", selectedCategory);
        bundle.putString("extra_bundle_key_str", billId);
        openActivityWithBundle(RechargePayResultActivity.class, bundle);
    }

}
