/*
 * Loads one rent bill, shows its amounts and payment channels, and pays it. initIntentData reads
 * the BillEntity, and onPostCreate asks billPayPresenter to load it by billId. onLoad then fills
 * the views and preselects the first payment type. The pay button asks payPresenter for an order,
 * keyed by billId or contractId depending on payAllSelected, and the presenter answers through one
 * of three show...Order callbacks that launch the matching SDK. Results return through
 * PayResultHandler for Alipay, the "pay_from_online_by_wx" subscriber for WeChat and the
 * PayCallback methods for the PayHelper flow. Each success ends in navigateToPayResult. The pay
 * button is disabled while a request runs and enabled again when it ends.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.bean.RentBillPayEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.presenter.impl.PaymentPresenterImpl;
import com.velvetec.main.mvp.home.view.PaymentView;
import com.velvetec.main.mvp.home.widget.DepositDescDialog;
import com.velvetec.main.mvp.usercenter.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.presenter.RentBillPayPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback.FooterLoader;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.pay.PayResultActivity;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 账单详情-账单支付页面
 */

public class RentBillPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentView, RentBillPayCallback, PayCallback {

    Toolbar toolbar;
    TextView pageTitle;
    LinearLayout payContainer;

    TwinklingRefreshLayout refreshLayout;
    TextView contractNoView;
    TextView rentTermView;
    TextView propertyAddrView;
    TextView totalMoneyView;
    MeasureListView payTypeList;
    Button payButton;
    TextView earnestDescView;
    TextView payAllAmountView;
    TextView payEarnestAmountView;
    TextView actualMoneyView;
    TextView hadPayEarnestView;

    RadioButton payAllRadio;
    RadioButton payEarnestRadio;

    RelativeLayout totalMoneyLayout;
    RelativeLayout payAllLayout;
    RelativeLayout payEarnestLayout;
    RelativeLayout actualMoneyLayout;
    RelativeLayout hadPayEarnestLayout;

    /**
     * Read from the intent extras; it supplies the billId for loading, and billNum and rentType
     * for the result page.
     */
    BillEntity bill;

    /**
     * true means paying the full amount; onClick uses it to choose between the bill-keyed and
     * contract-keyed order request, the two option rows set it, and showBillInfo resets it to
     * true.
     */
    private boolean payAllSelected = true;

    PaymentTypeAdapter payTypeAdapter;
    PaymentTypeItem selectedPayType;
    /**
     * The last loaded bill data, used by both order requests, by the deposit description dialog
     * and by the amount shown when the user switches options.
     */
    RentBillPayEntity.DataBean rentPayData;
    FooterLoader billPayPresenter;
    BannerPresenter payPresenter;
    /**
     * Created in setListeners; the Alipay worker thread sends its result back through it.
     */
    PayResultHandler payHandler;

    /**
     * Static, but written just before use in navigateToPayResult and copied straight into the
     * result page's bundle.
     */
    private static String payResultType;

    /**
     * 异步请求订单 发起支付宝支付
     */
    private void launchAlipay(String orderInfo) {
        // A null or empty order string starts nothing, and the button stays enabled as
        // showAlipayOrder left it.
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(RentBillPayActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    LogUtils.debug("RentBillPayActivity launchAlipay" + result.toString());

                    // Sent as what = 1 with the raw result map, the only message PayResultHandler
                    // acts on.
                    Message msg = payHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            };
            // 服务调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    PayOrderInfo.DataBean.WechatBean wechatInfo;

    /**
     * 发起微信支付
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean wechat) {
        // Without the WeChat app only a tips dialog appears and no request is sent; a null order
        // also sends nothing.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01), getResources().getString(R.string.uninstall_wechat),
                    true, false, true, "", getResources().getString(R.string.dialog_positive_btn_01), null, null, false, true);
        } else {
            if (wechat != null) {
                // Every field is copied unchanged from the server's WeChat order; the outcome
                // arrives later at payResult under "pay_from_online_by_wx".
                com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                payReq.appId = wechat.getAppid();
                payReq.partnerId = wechat.getPartnerid();
                payReq.prepayId = wechat.getPrepayid();
                payReq.packageValue = wechat.getPackages();
                payReq.nonceStr = wechat.getNoncestr();
                payReq.timeStamp = wechat.getTimestamp();
                payReq.sign = wechat.getSign();

                wxApi.sendReq(payReq);
            }
        }
    }

    PayOrderInfo.DataBean.AlipayBean alipayInfo;

    /**
     * 请求在线支付订单
     */
    private void requestPayOrder(RentBillPayEntity.DataBean bill) {
        // A bill with no payment channels never requests an order, since no type can be chosen.
        if (bill == null || bill.getPayList() == null || bill.getPayList().size() == 0) {
            return;
        }
        // Skipped silently if releaseResources has already nulled the presenter or no payment type
        // is selected yet.
        if (payPresenter != null && selectedPayType != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            // Appending "" turns the ids into strings for the parameter map built from the base
            // headers.
            params.put("billId", bill.getBillId() + "");
            params.put("payId", selectedPayType.getPayId() + "");
            payPresenter.loadBanners(params);
        }
    }

    /**
     * 展示账单详情
     */
    private void showBillInfo(RentBillPayEntity.DataBean bill) {
        if (bill == null)
            return;
        //合同编号
        contractNoView.setText(bill.getContractNo());
        //账单期数
        rentTermView.setText(bill.getMonthNum());
        //所在地址
        propertyAddrView.setText(bill.getAddress());
        //支付金额
        String money = String.format(getResources().getString(R.string.pay_price), bill.getDuePayAmount());
        totalMoneyView.setText(money);
        // Only the first bill (billNum "1") shows the paid-deposit row, the full/deposit choice
        // and the total row; other bills hide them, and in both cases the actual amount starts as
        // payAmount.
        if (TextUtils.equals("1", bill.getBillNum())) {
            hadPayEarnestLayout.setVisibility(View.VISIBLE);
            payContainer.setVisibility(View.VISIBLE);
            totalMoneyLayout.setVisibility(View.VISIBLE);
            String actual = String.format(getResources().getString(R.string.pay_price), bill.getPayAmount());
            actualMoneyView.setText(actual);
        } else {
            hadPayEarnestLayout.setVisibility(View.GONE);
            payContainer.setVisibility(View.GONE);
            totalMoneyLayout.setVisibility(View.GONE);
            String actual = String.format(getResources().getString(R.string.pay_price), bill.getPayAmount());
            actualMoneyView.setText(actual);
        }
        //第一期账单，有定金时可选择(1)全款，(2)定金
        if (TextUtils.equals("1", bill.getBillNum()) && TextUtils.equals("0", bill.getNestState())) {
            if (TextUtils.equals("0", bill.getEarnest())) {
                payAllSelected = true;
                hadPayEarnestLayout.setVisibility(View.VISIBLE);
                String earnestNum = String.format(getResources().getString(R.string.pay_price), bill.getEarnest());
                hadPayEarnestView.setText(earnestNum);
                payContainer.setVisibility(View.GONE);
                String actual = String.format(getResources().getString(R.string.pay_price), bill.getPayAmount());
                actualMoneyView.setText(actual);
            } else {
                payAllRadio.setChecked(true);
                payAllRadio.setEnabled(true);
                payAllAmountView.setEnabled(true);
                payEarnestRadio.setChecked(false);
                payEarnestRadio.setEnabled(false);
                payEarnestAmountView.setEnabled(false);
                payAllSelected = true;
                hadPayEarnestLayout.setVisibility(View.GONE);
                payContainer.setVisibility(View.VISIBLE);
                //支付金额
                String format = getResources().getString(R.string.pay_price);
                payAllAmountView.setText(String.format(format, bill.getPayAmount()));
                payEarnestAmountView.setText(String.format(format, bill.getEarnest()));
                if (payAllSelected) {
                    String actual = String.format(getResources().getString(R.string.pay_price), bill.getPayAmount());
                    actualMoneyView.setText(actual);
                } else {
                    String actual = String.format(getResources().getString(R.string.pay_price), bill.getEarnest());
                    actualMoneyView.setText(actual);
                }
            }
        }
        else if (TextUtils.equals("1", bill.getBillNum()) && TextUtils.equals("1", bill.getNestState())) {
            payAllSelected = true;
            hadPayEarnestLayout.setVisibility(View.VISIBLE);
            String earnestNum = String.format(getResources().getString(R.string.pay_price), bill.getEarnest());
            hadPayEarnestView.setText(earnestNum);
            payContainer.setVisibility(View.GONE);
            String actual = String.format(getResources().getString(R.string.pay_price), bill.getPayAmount());
            actualMoneyView.setText(actual);
        }

        // Enabled for every bill once the views are filled.
        payButton.setEnabled(true);
    }

    /**
     * 发起连连支付
     */
    private void launchLianLianPay(String orderInfo) {
        // This activity is passed as both context and PayCallback, whose methods below handle the
        // outcome.
        PayHelper.getInstance().queryPayStatus(orderInfo, this, this);
    }

    /**
     * Static and holding only a weak reference, so a queued result cannot keep a closed activity
     * alive; if the activity is gone, the message is dropped.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<RentBillPayActivity> activityRef;

        public PayResultHandler(RentBillPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RentBillPayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The cast holds because only launchAlipay sends what = 1, always with the
                    // result map from payV2.
                    PayResult data = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    data.getResult();// 同步返回需要验证的信息
                    String resultStatus = data.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals("6001", resultStatus)) {
                        ToastUtil.showShort(activity, R.string.pay_cancel);
                    } else if (TextUtils.equals("9000", resultStatus)) {
                        EventBus.getDefault().post("loadData", "update_user_info");
                        activity.navigateToPayResult();
                    } else {
                        ToastUtil.showShort(activity, R.string.pay_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按合同请求支付订单
     */
    private void requestContractPayOrder() {
        // Same guards as requestPayOrder, but the order is keyed by the contract id and sent
        // through loadCities.
        if (rentPayData == null || rentPayData.getPayList() == null || rentPayData.getPayList().size() == 0) {
            return;
        }
        if (payPresenter != null && selectedPayType != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", rentPayData.getContractId() + "");
            params.put("payId", selectedPayType.getPayId() + "");
            payPresenter.loadCities(params);
        }
    }

    /**
     * Posts the user-info reload, the detail-page finish signal (0) and the three refresh tags
     * before opening the result page, so the earlier screens update while this one finishes.
     */
    private void navigateToPayResult() {
        EventBus.getDefault().post("loadData", "update_user_info");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_apart_detail");
        EventBus.getDefault().post("refresh_data", "refresh_tag");
        EventBus.getDefault().post("refresh_data", "refresh_data");
        EventBus.getDefault().post("refresh_data", "refresh_bill_list_data");

        Bundle bundle = new Bundle();
        // Uses the intent's bill, not rentPayData: billNum "1" opens the result page as
        // "pay_first_bill_num", and any other value as "pay_other_bill_num".
        if (bill.getBillNum().equals("1")) {
            payResultType = "pay_first_bill_num";
        } else {
            payResultType = "pay_other_bill_num";
        }
        bundle.putString("extra_bundle_key_str", payResultType);
        bundle.putString("extra_bundle_key_str_1", bill.getRentType());
        openActivityWithBundle(PayResultActivity.class, bundle);
        finish();
    }

    /**
     * 隐藏Loading动画或提示
     */
    private void hideLoading() {
        hideProgress();

    }

    /**
     * 支付结果返回
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int code) {
        switch (code) {
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                break;
            case 0:
                navigateToPayResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        payButton.setEnabled(false);
        showLoadingDialog(getResources().getString(R.string.load_bill_info));
    }

    @Override
    public void showAlipayOrder(int what, PayOrderInfo.DataBean.AlipayBean alipay) {
        hideLoading();
        if (alipay != null) {
            alipayInfo = alipay;
            // Enabled before the SDK opens, so the user can pay again after returning from it.
            payButton.setEnabled(true);
            launchAlipay(alipayInfo.getOrderInfo());
        }
    }

    @Override
    public void showLianLianPayOrder(int what, PayOrderInfo.DataBean.LianLianPayBean lianLian) {
        hideLoading();
        if (lianLian != null) {
            payButton.setEnabled(true);
            //连连支付
            launchLianLianPay(lianLian.getOrderInfo());
        }
    }

    @Override
    public void showWechatOrder(int what, PayOrderInfo.DataBean.WechatBean wechat) {
        hideLoading();
        if (wechat != null) {
            wechatInfo = wechat;
            payButton.setEnabled(true);

            launchWechatPay(wechatInfo);
        }
    }

    @Override
    public void onLoad(int requestCode, RentBillPayEntity.DataBean dataBean) {
        if (dataBean != null) {
            // showBillInfo works only from its argument, so storing rentPayData after it makes no
            // difference to the display.
            showBillInfo(dataBean);
            rentPayData = dataBean;

            // The first channel is preselected so a single tap on pay works; with an empty list,
            // selectedPayType keeps its old value, null on first load.
            if (dataBean.getPayList() != null && dataBean.getPayList().size() > 0) {
                payTypeAdapter.setPaymentTypes(dataBean.getPayList());
                payTypeAdapter.setSelectedPosition(0);
                selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(0);
            }

            payButton.setEnabled(true);
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        LogUtils.debug("RentBillPayActivity >> 2个参数的onLoadError what = " + requestCode + " >> msg = " + message);
        hideLoading();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        LogUtils.debug("RentBillPayActivity >> 3个参数的onLoadError what = " + requestCode + " >> resultCode = " + code + " >> msg = " + message);
        hideLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // wxApi must exist before any WeChat order arrives, because launchWechatPay uses it
        // without a null check; onDestroy detaches it.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        refreshLayout = findView(R.id.tlrl_view);
        contractNoView = findView(R.id.tv_contract_no);
        rentTermView = findView(R.id.tv_rent_term_num);
        propertyAddrView = findView(R.id.tv_property_addr);
        totalMoneyView = findView(R.id.tv_total_money);
        payTypeList = findView(R.id.mlv_pay_type);
        //默认不可点击
        payButton = findView(R.id.btn_pay);
        // Stays disabled until onLoad or showBillInfo enables it.
        payButton.setEnabled(false);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        // No refresh listener is attached here; the layout only wraps the scrolling content.
        refreshLayout.setPureScrollModeOn(true);
        earnestDescView = findView(R.id.tv_earnest_description);

        payAllAmountView = findView(R.id.tv_pay_all_amount);
        payEarnestAmountView = findView(R.id.tv_pay_earnest_amount);
        actualMoneyView = findView(R.id.tv_actual_money);
        totalMoneyLayout = findView(R.id.rl_total_money);

        payAllRadio = findView(R.id.rb_pay_all);
        payEarnestRadio = findView(R.id.rb_pay_earnest_first);
        payAllLayout = findView(R.id.rl_pay_all);
        payEarnestLayout = findView(R.id.rl_pay_earnest);
        actualMoneyLayout = findView(R.id.rl_actual_money);

        payContainer = findView(R.id.ll_pay_all_and_earnest_container);
        //隐藏定金信息
        hadPayEarnestView = findView(R.id.tv_had_pay_earnest);
        hadPayEarnestLayout = findView(R.id.rl_had_pay_earnest);

        // All three stay hidden until showBillInfo decides from the bill number and deposit state.
        hadPayEarnestLayout.setVisibility(View.GONE);
        payContainer.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
    }


    @Override
    public void onLoadFinish(int requestCode) {
        hideLoading();
    }

    @Override
    public void showPaymentError(int what, String msg) {
        // Like the other payment error, notice and status callbacks, this hides the loading and
        // enables the button again; the Detail variants also show detailMsg in a toast.
        hideLoading();
        payButton.setEnabled(true);
    }

    @Override
    public void showPaymentErrorDetail(int what, String msg, String detailMsg) {
        hideLoading();
        payButton.setEnabled(true);
        ToastUtil.showSafe(this, detailMsg);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payButton.setOnClickListener(this);

        payTypeList.setOnItemClickListener(this);
        // The adapter must exist before onLoad and onItemClick run, since both call it.
        payTypeAdapter = new PaymentTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);

        earnestDescView.setOnClickListener(this);

        payAllLayout.setOnClickListener(this);
        payEarnestLayout.setOnClickListener(this);
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        // The PayHelper success path posts the same user-info event as the Alipay path and then
        // leaves for the result page.
        EventBus.getDefault().post("loadData", "update_user_info");
        navigateToPayResult();
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        super.setTitle("");
        pageTitle = findView(R.id.tv_page_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        pageTitle.setText(R.string.online_pay);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    public void showPaymentNotice(int what, String msg) {
        payButton.setEnabled(true);
        hideLoading();
    }

    @Override
    public void showPaymentNoticeDetail(int what, String msg, String detailMsg) {
        payButton.setEnabled(true);
        hideLoading();
        ToastUtil.showSafe(this, detailMsg);
    }

    @Override
    public void onPaySyncing(String code, String msg) {

    }

    @Override
    protected void exitPage() {
        // With a progress dialog showing, back only closes the dialog; a second back leaves the
        // page.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        } else
            super.exitPage();
    }

    @Override
    public void showPaymentStatus(int what, String msg) {
        payButton.setEnabled(true);
        hideLoading();
    }

    @Override
    public void showPaymentStatusDetail(int what, String msg, String detailMsg) {
        payButton.setEnabled(true);
        hideLoading();
        ToastUtil.showSafe(this, detailMsg);
    }

    @Override
    public void onPayFailed(String code, String msg) {
        // Code "1006" is shown as a cancel; any other failure shows the message from the callback.
        if (TextUtils.equals(code, "1006")) {
            ToastUtil.showShort(this, R.string.pay_cancel);
        } else ToastUtil.showSafe(this, msg);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_do_pay;
    }

    @Override
    protected void setListeners() {
        // The handler and both presenters are created here; the presenters get the application
        // context and this activity as their view, and the later null checks rely on these fields.
        payHandler = new PayResultHandler(this);

        billPayPresenter = new RentBillPayPresenterImpl(getApplicationContext(), this);

        payPresenter = new PaymentPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // Without the bundle, bill stays null and onPostCreate loads nothing.
        Bundle data = getIntent().getBundleExtra("extra_bundle_key");
        if (data != null) {
            bill = (BillEntity) data.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {
        // After these calls, both presenters are nulled so that later order requests return early.
        if (billPayPresenter != null) {
            billPayPresenter.load();
            billPayPresenter.refresh();
            billPayPresenter = null;
        }
        if (payPresenter != null) {
            payPresenter.cancelBanners();
            payPresenter.cancelCities();
            payPresenter = null;
        }
    }

    @Override
    public void onPaymentRequestStarted(int what) {
        // Disables paying while an order is being created, so a second tap cannot request a second
        // order.
        payButton.setEnabled(false);
        showLoadingDialog(getResources().getString(R.string.load_order_info));
    }

    @Override
    public void onPaymentRequestFailed(int what) {
        hideLoading();
        payButton.setEnabled(true);
    }

    @Override
    public void onPaymentRequestFinished(int what) {
        payButton.setEnabled(true);
        hideLoading();
    }

    @Override
    public void initSwipeBack() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is off, and initSwipeBack does nothing.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                //提交订单到后台生成支付订单
                if (payAllSelected) {
                    requestPayOrder(rentPayData);
                } else {
                    requestContractPayOrder();
                }
                break;
            case R.id.tv_earnest_description:
                // The deposit description dialog shows the linkUrl from the loaded bill data.
                DepositDescDialog dialog = new DepositDescDialog.Builder(this)
                        .setUrl(rentPayData.getLinkUrl())
                        .create();
                dialog.show();
                break;
            // Choosing full payment checks and enables that option, disables the deposit option,
            // and shows payAmount as the actual amount. For example, with payAmount "3000", the
            // actual row reads 3000 formatted by pay_price.
            case R.id.rl_pay_all:
                payAllRadio.setChecked(true);
                payAllRadio.setEnabled(true);
                payAllAmountView.setEnabled(true);
                payEarnestRadio.setChecked(false);
                payEarnestRadio.setEnabled(false);
                payEarnestAmountView.setEnabled(false);
                payAllSelected = true;

                String actual = String.format(getResources().getString(R.string.pay_price), rentPayData.getPayAmount());
                actualMoneyView.setText(actual);
                break;
            // The mirror case: the deposit option becomes the only enabled one and the actual
            // amount shows the earnest.
            case R.id.rl_pay_earnest:
                payAllRadio.setChecked(false);
                payAllRadio.setEnabled(false);
                payAllAmountView.setEnabled(false);
                payEarnestRadio.setChecked(true);
                payEarnestRadio.setEnabled(true);
                payEarnestAmountView.setEnabled(true);
                payAllSelected = false;

                String actual2 = String.format(getResources().getString(R.string.pay_price), rentPayData.getEarnest());
                actualMoneyView.setText(actual2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the tapped channel and keeps it as the channel for the next order request.
        if (payTypeAdapter != null)
            payTypeAdapter.setSelectedPosition(position);
        selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(position);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loads only with an intent bill and a live presenter, sending the billId on top of the
        // base headers.
        if(null != bill && billPayPresenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", bill.getBillId());
            billPayPresenter.loadWithParams(headers);
        }
    }
}
