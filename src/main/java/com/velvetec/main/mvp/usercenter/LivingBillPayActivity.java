/*
 * Shows one living-expense bill and pays it through WeChat Pay or Alipay. The bill passed in the
 * intent is shown first, then billPresenter loads the server's pay data in onPostCreate and onLoad
 * fills the payment-type list, picking the first entry. Tapping pay sends billId and the chosen
 * payId to paymentPresenter; the returned order is handed to the WeChat SDK or to Alipay's PayTask
 * on a worker thread. Alipay results come back through PayResultHandler, and WeChat results arrive
 * through the payResult subscriber; both finish the page or post a close event. The pay button is
 * disabled while a request runs and re-enabled by each callback.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.velvetec.main.mvp.usercenter.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.callback.FooterLoader;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.mvp.usercenter.presenter.RentBillPayPresenterImpl;
import com.velvetec.main.pay.PayResultActivity;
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
 * Description: 生活缴费
 */

public class LivingBillPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentView, RentBillPayCallback {
    Toolbar toolbar;
    TextView tvPageTitle;
    /**
     * Put in pure scroll mode in initData; no refresh listener is attached to it in this class.
     */
    TwinklingRefreshLayout refreshLayout;

    TextView tvLastPayTime;
    TextView tvBillNo;
    TextView tvItemDetail;
    TextView tvTotalMoney;

    MeasureListView payTypeList;
    Button payButton;

    PayOrderInfo.DataBean.AlipayBean alipayInfo;            //支付宝支付信息
    PayOrderInfo.DataBean.WechatBean wechatInfo;            //微信支付信息

    /**
     * Created and registered in initData and detached in onDestroy; payByWechat checks through it
     * that the WeChat app is installed before sending a request.
     */
    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Created in setListeners; launchAlipay's worker thread posts the Alipay result map to it, so
     * that must have run before a payment starts.
     */
    PayResultHandler handler;
    /**
     * Read from the intent bundle in initIntentData; supplies the first texts shown and the billId
     * for the load in onPostCreate.
     */
    BillEntity billEntity;                          //账单信息
    /**
     * Set by onLoad from the server response; the pay button passes it to createPayOrder, so a tap
     * before onLoad sends nothing.
     */
    RentBillPayEntity.DataBean billPayData;         //账单支付信息
    /**
     * Stays null until onLoad picks the first payment type or the user taps one; createPayOrder
     * returns early while it is null.
     */
    PaymentTypeItem selectedPayType;
    PaymentTypeAdapter payTypeAdapter;
    /**
     * Loads the bill pay data; created in setListeners with this activity as its
     * RentBillPayCallback.
     */
    FooterLoader billPresenter;

    /**
     * Requests the payment order for the chosen type; created in setListeners with this activity
     * as its PaymentView.
     */
    BannerPresenter paymentPresenter;

    /**
     * Static with only a WeakReference to the activity, so a pending Alipay result does not keep a
     * closed page in memory. The no-argument Handler constructor binds it to the looper of the
     * thread that builds it, so results from the pay thread are handled there.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<LivingBillPayActivity> activityRef;

        public PayResultHandler(LivingBillPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The activity may already be gone by the time PayTask returns; the result is then
            // dropped.
            LivingBillPayActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case 1: {
                    // message.obj is the result map that launchAlipay put there under what = 1.
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts success code 0 on the same tag that payResult listens to, so both
                        // payment channels report success in one form.
                        EventBus.getDefault().post(Integer.valueOf(0), "pay_from_online_by_wx");
                        activity.gotoPayResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消支付
                        ToastUtil.showSafe(activity, activity.getResources().getString(R.string.pay_cancel));
                    } else {
                        // Any status other than the two checked above counts as a failure: a
                        // toast, then closePayPage posts the close event and finishes.
                        ToastUtil.showSafe(activity, activity.getResources().getString(R.string.pay_failed));
                        activity.closePayPage();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * With the WeChat app missing, only a tips dialog is shown; with it present but wechatInfo
     * null, nothing happens.
     */
    private void payByWechat(PayOrderInfo.DataBean.WechatBean wechatInfo) {
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01),
                    getResources().getString(R.string.uninstall_wechat),
                    true,
                    false,
                    true,
                    "",
                    getResources().getString(R.string.dialog_positive_btn_01),
                    null,
                    null,
                    false,
                    true);
        } else if (wechatInfo != null) {
            // Each field of the server's WeChat order is copied into the SDK request unchanged,
            // including the sign, so the order must come back already signed.
            com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
            request.appId = wechatInfo.getAppid();
            request.partnerId = wechatInfo.getPartnerid();
            request.prepayId = wechatInfo.getPrepayid();
            request.packageValue = wechatInfo.getPackages();
            request.nonceStr = wechatInfo.getNoncestr();
            request.timeStamp = wechatInfo.getTimestamp();
            request.sign = wechatInfo.getSign();
            wxApi.sendReq(request);
        }
    }

    /**
     * Sends nothing unless the bill data has a non-empty pay list, the presenter still exists and
     * a pay type is chosen. Both IDs go in as strings on top of the base headers; a billId of 42
     * and payId of 3 become "42" and "3".
     */
    private void createPayOrder(RentBillPayEntity.DataBean data) {
        if (data != null
                && data.getPayList() != null
                && data.getPayList().size() != 0
                && paymentPresenter != null) {
            if (selectedPayType == null) {       //如果未选择支付方式
                return;
            }
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", "" + data.getBillId());
            headers.put("payId", "" + selectedPayType.getPayId());

            // The presenter was given this activity as its view, so the answer comes back through
            // the PaymentView methods further down, such as showWechatOrder or showAlipayOrder.
            paymentPresenter.loadBanners(headers);

        }

    }

    /**
     * Overwrites the texts that initData took from the intent with the server's values and unlocks
     * the pay button.
     */
    private void showBillInfo(RentBillPayEntity.DataBean data) {
        if (data != null) {
            tvLastPayTime.setText(data.getLastPayDate());
            tvBillNo.setText(data.getBillNo());
            tvItemDetail.setText(data.getNote());
            tvTotalMoney.setText(data.getPayAmount());
            payButton.setEnabled(true);
        }
    }

    /**
     * An empty order string starts nothing. The PayTask call runs on a new thread, and its result
     * goes to the handler with what = 1, the only case that handleMessage acts on.
     */
    private void launchAlipay(final String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(LivingBillPayActivity.this);
                    // payV2 blocks until the Alipay flow returns, which is why it runs on this
                    // worker thread and not on the UI thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    LogUtils.debug("LivingBillPayActivity launchAlipay" + result.toString());

                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    message.sendToTarget();
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Opens the result screen before finishing, so the user lands there and not on the page below.
     */
    private void gotoPayResult() {
        openSwipeActivity(PayResultActivity.class);
        finish();
    }

    /**
     * Posts -1 on the finish tag so that other pages listening for it can close too, then finishes
     * this one.
     */
    private void closePayPage() {
        EventBus.getDefault().post(Integer.valueOf(-1), "tag_finish_activity");
        finish();
    }

    private void hideLoading() {
        hideProgress();
    }

    /**
     * WeChat results come in on this tag, and handleMessage also posts 0 here after an Alipay
     * success. Code 0 only finishes the page; -1 and -2 toast the reason and close through
     * closePayPage. Other values are ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int errorCode) {
        switch (errorCode) {
            case 0:         //相应成功
                finish();
                break;
            case -1:        //普通错误类型
                ToastUtil.showShort(this, R.string.pay_failed);
                closePayPage();
                break;
            case -2:        //用户点击取消并返回
                ToastUtil.showShort(this, R.string.pay_cancel);
                closePayPage();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the WeChat API, finds the views and shows the intent's bill, if there is one, until
     * the server data arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //创建WXApi实例
        wxApi = WXAPIFactory.createWXAPI(this, null);
        //将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        refreshLayout = findView(R.id.tlrl_view);
        //设置顶部刷新样式
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setPureScrollModeOn(true);

        tvLastPayTime = findView(R.id.tv_last_pay_time);
        tvBillNo = findView(R.id.tv_bill_no);
        tvItemDetail = findView(R.id.tv_item_detail);
        tvTotalMoney = findView(R.id.tv_total_money);

        payTypeList = findView(R.id.mlv_pay_type);
        payButton = findView(R.id.btn_pay);

        // With no bill in the intent, the button stays off until onLoad or showBillInfo enables
        // it.
        if (billEntity == null) {
            payButton.setEnabled(false);
        } else {
            tvLastPayTime.setText(billEntity.getOverDate());
            tvBillNo.setText(billEntity.getBillNo());
            tvItemDetail.setText(billEntity.getItemTypeDesc());
            tvTotalMoney.setText(billEntity.getPayAmountYuan());
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living_bill_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payButton.setOnClickListener(this);
        payTypeList.setOnItemClickListener(this);
        payTypeAdapter = new PaymentTypeAdapter(this);

        payTypeList.setAdapter(payTypeAdapter);
    }

    @Override
    protected void initTitleBar() {
        this.toolbar = findView(R.id.toolbar);
        this.setTitle("");
        this.tvPageTitle = findView(R.id.tv_page_title);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.tvPageTitle.setText(R.string.online_pay);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * Both the bundle and the bill inside it may be missing, and billEntity then stays null.
     */
    @Override
    protected void initIntentData() {
        Bundle b = getIntent().getBundleExtra("extra_bundle_key");
        if (b != null) {
            this.billEntity = (BillEntity) b.getSerializable("extra_serializable_bundle_key");
        }
    }

    /**
     * Loads the pay data only when both the intent bill and the presenter exist, so without a bill
     * the page stays on its disabled button.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.billEntity != null
                && this.billPresenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", this.billEntity.getBillId());
            this.billPresenter.loadWithParams(headers);
        }
    }

    /**
     * Creates the handler and both presenters with the application context, so the presenters hold
     * no reference to the activity's context.
     */
    @Override
    protected void setListeners() {
        this.handler = new PayResultHandler(this);
        this.billPresenter = new RentBillPayPresenterImpl(this.getApplicationContext(), this);
        this.paymentPresenter = new PaymentPresenterImpl(this.getApplicationContext(), this);
    }

    /**
     * Both presenters are set to null afterwards, so the null checks in onPostCreate and
     * createPayOrder skip them from then on.
     */
    @Override
    protected void releaseResources() {
        if (this.billPresenter != null) {
            this.billPresenter.load();
            this.billPresenter.refresh();
            this.billPresenter = null;
        }
        if (this.paymentPresenter != null) {
            this.paymentPresenter.cancelBanners();
            this.paymentPresenter.cancelCities();
            this.paymentPresenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initSwipeBack() {
    }

    /**
     * The button only uses billPayData from the server, never the intent's billEntity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                this.createPayOrder(this.billPayData);
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the WeChat API created in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.wxApi != null) {
            this.wxApi.detach();
        }
    }

    /**
     * Keeps the adapter's highlight and selectedPayType on the same position, so the payId sent is
     * the one shown as chosen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.payTypeAdapter != null) {
            this.payTypeAdapter.setSelectedPosition(position);
            this.selectedPayType = (PaymentTypeItem) this.payTypeAdapter.getItem(position);
        }
    }

    /**
     * The button stays disabled until onLoad succeeds; the loading dialog is closed by
     * onLoadFinish or by the error callbacks.
     */
    @Override  //账单信息加载中...
    public void onLoadStart(int requestCode) {
        this.payButton.setEnabled(false);
        this.showLoadingDialog(getResources().getString(R.string.load_bill_info));
    }

    /**
     * A null dataBean changes nothing, leaving the button as onLoadStart set it.
     */
    @Override
    public void onLoad(int requestCode, RentBillPayEntity.DataBean dataBean) {
        if (dataBean != null) {
            this.showBillInfo(dataBean);
            this.billPayData = dataBean;
            if (dataBean.getPayList() != null && dataBean.getPayList().size() > 0) {
                this.payTypeAdapter.setPaymentTypes(dataBean.getPayList());
                this.payTypeAdapter.setSelectedPosition(0);         //默认选中第一个item
                // Choosing item 0 by default lets a user pay at once without tapping a type. With
                // three types, item 0 is highlighted and its payId is the one sent.
                this.selectedPayType = (PaymentTypeItem) this.payTypeAdapter.getItem(0);
            }
            this.payButton.setEnabled(true);
        }
    }

    /**
     * Only closes the dialog; the pay button is not re-enabled here, so a failed load leaves it
     * disabled.
     */
    @Override
    public void onLoadError(int requestCode, String message) {
        LogUtils.debug("RentBillPayActivity >> 2个参数的onLoadError what = " + requestCode +
                " >> msg = " + message);
        this.hideLoading();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        LogUtils.debug("RentBillPayActivity >> 3个参数的onLoadError what = " + requestCode
                + " >> resultCode = " + code
                + " >> msg = " + message);
        this.hideLoading();
    }

    @Override
    public void onLoadFinish(int requestCode) {
        this.hideLoading();
    }

    /**
     * While the progress dialog is showing, back or the toolbar arrow only dismisses it; a second
     * press leaves the page.
     */
    @Override
    protected void exitPage() {
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
        } else {
            super.exitPage();
        }
    }

    /**
     * Disabling the button stops a second tap from sending another order request while this one
     * runs.
     */
    @Override  //订单创建请求开始
    public void onPaymentRequestStarted(int methodCode) {
        this.payButton.setEnabled(false);
        this.showLoadingDialog(getResources().getString(R.string.load_order_info));

    }

    /**
     * Re-enables the button so another payment can be tried after the request ends.
     */
    @Override
    public void onPaymentRequestFinished(int methodCode) {
        this.hideLoading();
        this.payButton.setEnabled(true);
    }

    @Override
    public void onPaymentRequestFailed(int methodCode) {
        this.payButton.setEnabled(true);
        this.hideLoading();
    }

    @Override
    public void showPaymentNotice(int methodCode, String msg) {
        this.payButton.setEnabled(true);
        this.hideLoading();
    }

    /**
     * Unlike showPaymentNotice, this variant also shows the server's message.
     */
    @Override
    public void showPaymentNoticeDetail(int methodCode, String resultCode, String msg) {
        this.payButton.setEnabled(true);
        this.hideLoading();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void showPaymentError(int methodCode, String msg) {
        this.hideLoading();
        this.payButton.setEnabled(true);
    }

    /**
     * Shows the error message to the user, which showPaymentError does not.
     */
    @Override
    public void showPaymentErrorDetail(int methodCode, String resultCode, String msg) {
        this.hideLoading();
        this.payButton.setEnabled(true);
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void showPaymentStatus(int methodCode, String msg) {

    }

    @Override
    public void showPaymentStatusDetail(int methodCode, String resultCode, String msg) {

    }


    /**
     * A null order only closes the dialog and leaves the button as onPaymentRequestStarted set it.
     * Otherwise the order is kept in wechatInfo and handed straight to payByWechat.
     */
    @Override
    public void showWechatOrder(int methodCode, PayOrderInfo.DataBean.WechatBean wechat) {
        this.hideLoading();
        if (wechat != null) {
            this.wechatInfo = wechat;       //微信支付
            this.payButton.setEnabled(true);
            this.payByWechat(this.wechatInfo);
        }
    }

    /**
     * The order string is handed to launchAlipay, which runs the pay flow on its own thread and
     * reports back through the handler.
     */
    @Override
    public void showAlipayOrder(int methodCode, PayOrderInfo.DataBean.AlipayBean ALiPayData) {
        this.hideLoading();
        if (ALiPayData != null) {
            this.alipayInfo = ALiPayData;   //支付宝支付
            this.payButton.setEnabled(true);
            this.launchAlipay(this.alipayInfo.getOrderInfo());
        }
    }

    @Override
    public void showLianLianPayOrder(int methodCode, PayOrderInfo.DataBean.LianLianPayBean LianLianData) {

    }
}
