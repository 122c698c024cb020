/*
 * Pays a card or coupon bill online through Alipay or WeChat Pay. The bill summary arrives as a
 * serializable extra, and onPostCreate shows its name and dates and asks RentBillPayPresenterImpl
 * to load the full bill. onLoad fills in the amounts and the payment-method list and preselects
 * the first method. Pressing pay sends the billId and payId to PayOrderPresenter, and its reply
 * comes back as showAlipayOrder or showWechatOrder, which launch the matching SDK. The Alipay
 * result returns on a worker thread through PayResultHandler. The WeChat result arrives as an
 * EventBus post on "pay_from_online_by_wx", and the Alipay success path also posts to that tag.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.velvetec.main.mvp.home.view.PaymentView;
import com.velvetec.main.mvp.usercenter.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.callback.FooterLoader;
import com.velvetec.main.mvp.usercenter.bean.CouponsBillEntity;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.presenter.PayOrderPresenter;
import com.velvetec.main.mvp.usercenter.presenter.RentBillPayPresenterImpl;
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
 * 线上支付
 */
public class CouponBillPayActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentView, RentBillPayCallback {
    TextView titleText;
    Toolbar toolbar;
    TwinklingRefreshLayout refreshLayout;
    TextView couponNameView;
    TextView expiryDateView;
    TextView itemDetailView;
    TextView payAmountView;
    TextView couponItemView;
    TextView actualPaymentView;
    RelativeLayout useCouponLayout;
    CheckBox useCouponCheckBox;
    MeasureListView payTypeListView;
    Button payButton;

    /**
     * Declared as BannerPresenter but holds a PayOrderPresenter; its loadBanners call is what
     * requests the payment order.
     */
    BannerPresenter payPresenter;
    PayOrderInfo.DataBean.AlipayBean alipayInfo;
    PayOrderInfo.DataBean.WechatBean wechatInfo;
    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Created in setListeners; the Alipay worker thread posts its result through it.
     */
    PayResultHandler handler;
    CouponsBillEntity.DataBean.ListBean couponBill;
    /**
     * Holds the RentBillPayPresenterImpl that loads the full bill; onPostCreate needs it to be
     * non-null.
     */
    FooterLoader billPresenter;
    PaymentTypeAdapter paymentAdapter;
    /**
     * Set only by onLoad, so it is null until the bill loads and requestPayment returns early
     * before then.
     */
    RentBillPayEntity.DataBean rentBill;
    /**
     * Defaults to the first payment method in onLoad and is replaced by onItemClick.
     */
    PaymentTypeItem selectedPayment;


    /**
     * 微信支付
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean wechatInfo) {
        // Checked before building any request: without WeChat installed, a dialog is shown and
        // nothing is sent.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01),
                    getResources().getString(R.string.uninstall_wechat), true, false, true, "",
                    getResources().getString(R.string.dialog_positive_btn_01),
                    null, null, false, true);
            return;
        }
        if (wechatInfo != null) {
            // Every PayReq field is copied one-to-one from the order data the server returned.
            com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
            req.appId = wechatInfo.getAppid();
            req.partnerId = wechatInfo.getPartnerid();
            req.prepayId = wechatInfo.getPrepayid();
            req.packageValue = wechatInfo.getPackages();
            req.nonceStr = wechatInfo.getNoncestr();
            req.timeStamp = wechatInfo.getTimestamp();
            req.sign = wechatInfo.getSign();
            wxApi.sendReq(req);
        }
    }

    /**
     * 显示账单信息
     *
     * @param bill
     */
    private void showBillInfo(RentBillPayEntity.DataBean bill) {
        couponNameView.setText(bill.getCardName());
        // The resource string is a format that takes the start date and then the end date.
        String date = String.format(getResources().getString(R.string.room_rent_time_slot), bill.getStartDate(), bill.getEndDate());
        expiryDateView.setText(date);
        itemDetailView.setText(bill.getNote());
        payAmountView.setText(bill.getPayAmount());
        actualPaymentView.setText(bill.getDuePayAmount());
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    private void launchAlipay(final String payInfo) {
        // An empty order string does nothing and shows no message; showAlipayOrder has already
        // re-enabled the pay button.
        if (!TextUtils.isEmpty(payInfo)) {
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // hands the result map to the handler as message 1 instead of touching views
                    // here.
                    PayTask payTask = new PayTask(CouponBillPayActivity.this);
                    Map<String, String> result = payTask.payV2(payInfo, true);
                    LogUtils.debug("CouponBillPayActivity launchAlipay" + result.toString());
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            };
            new Thread(payRunnable).start();
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        // Only hides the dialog; the pay button is re-enabled in onLoad and only when data
        // arrived.
        hideLoading();
    }


    @Override
    public void onLoadStart(int requestCode) {
        payButton.setEnabled(false);
        showLoadingDialog(getResources().getString(R.string.load_bill_info));
    }

    @Override
    public void onLoad(int requestCode, RentBillPayEntity.DataBean dataBean) {
        if (dataBean != null) {
            showBillInfo(dataBean);
            rentBill = dataBean;

            // The list is filled only when it is non-empty; with an empty list the button is still
            // enabled, but requestPayment returns without sending.
            if (rentBill.getPayList() != null && rentBill.getPayList().size() > 0) {
                paymentAdapter.setPaymentTypes(dataBean.getPayList());
                // Position 0 is marked both in the adapter and in selectedPayment, so paying
                // without tapping a method uses the first one.
                paymentAdapter.setSelectedPosition(0); // 默认选中第一个
                selectedPayment = (PaymentTypeItem) paymentAdapter.getItem(0);
            }
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {

        // This two-argument error only logs and hides the dialog, so the button stays disabled
        // from onLoadStart.
        LogUtils.debug("CouponBillPayActivity >> 2个参数的onLoadError what = "
                + requestCode + " >> msg = " + message);
        hideLoading();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        LogUtils.debug("CouponBillPayActivity >> 3个参数的onLoadError what = "
                + requestCode + " >> resultCode = " + code + " >> msg = " + message);
        hideLoading();
        ToastUtil.showLong(this, message);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        refreshLayout = findView(R.id.tlrl_view);
        couponNameView = findView(R.id.tv_coupons_bill_name);
        expiryDateView = findView(R.id.tv_coupons_bill_expiry_date);
        itemDetailView = findView(R.id.tv_coupons_bill_item_detail);
        payAmountView = findView(R.id.tv_coupons_bill_pay_amount);
        couponItemView = findView(R.id.tv_coupon_item);
        actualPaymentView = findView(R.id.tv_actual_payment);
        useCouponLayout = findView(R.id.rl_select_coupons_use);
        useCouponCheckBox = findView(R.id.cb_use_coupon);
        payTypeListView = findView(R.id.mlv_pay_type);
        payButton = findView(R.id.btn_pay);
        // Disabled until onLoad receives bill data.
        payButton.setEnabled(false);
        BezierLayout layout = new BezierLayout(this);
        refreshLayout.setHeaderView(layout);
        refreshLayout.setPureScrollModeOn(true);

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_bill_pay;
    }

    /**
     * 隐藏loading弹窗
     */
    private void hideLoading() {
        hideProgress();
    }

    @Override
    public void onPaymentRequestStarted(int what) {
        payButton.setEnabled(false);
        showLoadingDialog(getResources().getString(R.string.load_order_info));
    }

    @Override
    public void onPaymentRequestFinished(int what) {
        hideLoading();
        payButton.setEnabled(true);
    }

    @Override
    public void onPaymentRequestFailed(int what) {
        payButton.setEnabled(true);
        hideLoading();
    }

    @Override
    public void showLianLianPayOrder(int what, PayOrderInfo.DataBean.LianLianPayBean obj) {

    }

    @Override
    public void showAlipayOrder(int what, PayOrderInfo.DataBean.AlipayBean obj) {
        // The dialog is hidden even when obj is null, but then no payment starts.
        hideLoading();
        if (obj != null) {
            alipayInfo = obj;
            payButton.setEnabled(true);
            launchAlipay(alipayInfo.getOrderInfo());//支付宝支付
        }
    }

    @Override
    public void showWechatOrder(int what, PayOrderInfo.DataBean.WechatBean obj) {
        hideLoading();
        if (obj != null) {
            wechatInfo = obj;
            payButton.setEnabled(true);
            launchWechatPay(wechatInfo);//微信支付
        }
    }

    @Override
    public void showPaymentStatus(int what, String status) {

    }

    @Override
    public void showPaymentStatusDetail(int what, String resultCode, String msg) {

    }

    @Override
    public void showPaymentError(int what, String errorMsg) {
        hideLoading();
        payButton.setEnabled(true);
    }

    @Override
    public void showPaymentErrorDetail(int what, String resultCode, String msg) {
        hideLoading();
        payButton.setEnabled(true);
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        useCouponLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payTypeListView.setOnItemClickListener(this);
        paymentAdapter = new PaymentTypeAdapter(this);
        payTypeListView.setAdapter(paymentAdapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        titleText.setText(R.string.online_pay);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    public void showPaymentNotice(int requestCode, String msg) {
        payButton.setEnabled(true);
        hideLoading();

    }

    @Override
    public void showPaymentNoticeDetail(int requestCode, String resultCode, String msg) {
        payButton.setEnabled(true);
        hideLoading();
        ToastUtil.showSafe(this, msg);

    }


    @Override
    protected void exitPage() {
        super.exitPage();

    }

    @Override
    protected void setListeners() {
        // The handler must exist before any Alipay launch; both presenters get the application
        // context and this activity as callback.
        handler = new PayResultHandler(this);
        billPresenter = new RentBillPayPresenterImpl(getApplicationContext(), this);
        payPresenter = new PayOrderPresenter(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            // Stays null when the extra bundle is absent, and onPostCreate then skips loading the
            // bill.
            couponBill = (CouponsBillEntity.DataBean.ListBean)
                    bundle.getSerializable("extra_serializable_bundle_key");
        }
    }


    @Override
    protected void releaseResources() {
        if (handler != null) {
            // Passing null removes every pending message, including an Alipay result still queued
            // for this page.
            handler.removeCallbacksAndMessages(null);
        }
        if (billPresenter != null) {
            billPresenter.load();
            billPresenter.refresh();
            billPresenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Uses the bill from onLoad, not the summary from the intent.
                requestPayment(rentBill);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            // Detaches the WeChat API created in initData once the activity is destroyed.
            wxApi.detach();
        }
    }

    /**
     * 按所选支付方式请求支付订单
     *
     * @param bill
     */
    private void requestPayment(RentBillPayEntity.DataBean bill) {
        // Returns silently when the bill isn't loaded, it has no payment methods, the presenter is
        // gone or no method is selected.
        if (bill == null || (bill.getPayList() == null || bill.getPayList().size() == 0)
                || payPresenter == null || selectedPayment == null) {
            return;
        }
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        // Appending "" turns the ids into strings for the parameter map.
        params.put("billId", bill.getBillId() + "");
        params.put("payId", selectedPayment.getPayId() + ""); // 支付方式Id
        payPresenter.loadBanners(params);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (paymentAdapter != null) {
            // Marks the tapped row and remembers its method, which the next pay click uses.
            paymentAdapter.setSelectedPosition(position);
            selectedPayment = (PaymentTypeItem) paymentAdapter.getItem(position);
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The name and dates from the intent are shown at once, while amounts and methods wait for
        // onLoad.
        if (couponBill != null) {
            couponNameView.setText(couponBill.getCardName());
            String date = String.format(getResources().getString(R.string.room_rent_time_slot), couponBill.getStartDate(), couponBill.getEndDate());
            expiryDateView.setText(date);
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("billId", couponBill.getBillId());
            // Relies on setListeners having created billPresenter before onPostCreate.
            billPresenter.loadWithParams(params);
        }
    }

    /**
     * 微信支付完成之后
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int code) {
        // 0 成功，-1 失败，-2 取消
        switch (code) {
            // Codes: -1 shows a failure toast, 0 finishes the page, -2 shows a cancel toast and
            // any other value is ignored; the Alipay handler also posts 0 here on success.
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                break;
            case 0:
                finish();
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                break;
            default:
                break;
        }

    }


    /**
     * 支付宝支付结果Handler
     */
    private static class PayResultHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding the activity in memory.
         */
        WeakReference<CouponBillPayActivity> activityRef;

        public PayResultHandler(CouponBillPayActivity activity) {
            this.activityRef = new WeakReference<CouponBillPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CouponBillPayActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    // Builds a PayResult from the Alipay result map and compares its status:
                    // "9000" posts 0 to the WeChat tag and calls closePage, so payResult's finish
                    // also runs, "6001" shows a cancel toast and, for example, "4000" shows the
                    // failure toast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(0, "pay_from_online_by_wx");
                        activity.closePage();
                    } else {
                        // 6001 为用户取消，其它视为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showSafe(activity, activity.getResources().getString(R.string.pay_cancel));
                        } else {
                            ToastUtil.showSafe(activity, activity.getResources().getString(R.string.pay_failed));
                        }
                    }
                    break;
            }

        }
    }


    @Override
    public void initSwipeBack() {
    }

}
