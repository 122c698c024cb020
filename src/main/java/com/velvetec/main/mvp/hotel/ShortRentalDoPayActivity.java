/*
 * An Android payment screen for a short-rental contract. It shows the room, the stay dates and the
 * amount due, and lets the user pick a coupon and a payment channel. It then asks the server for a
 * payment order and launches the channel the response carries: Alipay on a worker thread, WeChat
 * through its SDK, or the PayHelper flow. Contract data comes from the intent bundle in
 * initIntentData and is rendered in onPostCreate. Results return three ways: ResultHandler for
 * Alipay, the payResult EventBus subscriber for WeChat, and the PayCallback methods for PayHelper.
 * Each route ends in showPaySuccess or showPayFailure, and paySucceeded decides whether exitPage
 * asks before leaving.
 */
package com.velvetec.main.mvp.hotel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.home.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.hotel.api.RentalApi;
import com.velvetec.main.mvp.usercenter.contractbill.ShortRentOrderActivity;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.CommonAlertDialog;
import com.velvetec.main.widget.MeasureListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for view clicks, list item clicks, HTTP callbacks, coupon
 * selection and payment callbacks, so `this` is passed to each of those collaborators.
 */
public class ShortRentalDoPayActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, HttpCallback, CouponSelectPresenter.CouponSelectListener, PayCallback {

    /**
     * Holds the activity only weakly, so a late Alipay result message does not keep a finished
     * activity in memory. The no-argument Handler constructor binds it to the looper of the thread
     * that creates it, so results posted from the Alipay worker thread are handled there.
     */
    private static class ResultHandler extends Handler {

        WeakReference<ShortRentalDoPayActivity> activityRef;

        public ResultHandler(ShortRentalDoPayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This can be null once the activity has been collected; the message is then consumed
            // with no visible effect.
            ShortRentalDoPayActivity activity = activityRef.get();
            switch (msg.what) {
                // What 1 is only ever sent by the runnable in startAlipay, and obj is the map
                // returned by payV2.
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The return value is discarded.
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (activity != null) {
                        // TextUtils.equals tolerates a null status. "6001" shows a cancel toast
                        // and "9000" shows success. Any other status, including null, shows a
                        // failure toast and the failure view.
                        if (TextUtils.equals("6001", resultStatus)) {
                            // 用户中途取消
                            ToastUtil.showShort(activity, R.string.pay_cancel);
                            activity.showPayFailure();
                        } else if (TextUtils.equals("9000", resultStatus)) {
                            activity.showPaySuccess();
                        } else {
                            ToastUtil.showShort(activity, R.string.pay_failed);
                            activity.showPayFailure();
                        }
                    }
                    break;
            }
        }
    }

    Toolbar toolbar;
    TextView titleView;
    ResultHandler resultHandler;// 支付宝支付结果处理handler
    IWXAPI wxApi;
    private StateLayout stateLayout;
    private ImageView roomImage;// 房间封面图片
    private TextView apartmentNameView;
    TextView couponText;// 优惠券文字
    private TextView roomNoView;// 房号
    private TextView floorAreaView;//楼层朝向面积
    private TextView payItemNameView;// 支付租金内容
    private TextView addressView;// 公寓地址
    private TextView bookTimeView;// 入住时间
    private TextView dueAmountView;// 应付金额
    private MeasureListView payListView;
    private Button payButton;
    /**
     * Set from the intent bundle in initIntentData. onPostCreate renders only when it is non-null.
     */
    private ContractBean.DataBean contractData;
    private PaymentTypeAdapter payAdapter;
    /**
     * Defaults to the first payment type in onPostCreate and changes on list taps. The pay button
     * does nothing while this is null.
     */
    private PaymentTypeItem selectedPayItem;
    private CouponSelectPresenter couponPresenter;
    /**
     * Null means no coupon. It is sent as the userCouponId header of the pay request.
     */
    private String userCouponId;
    /**
     * In this class it only feeds the displayed amount. The pay request carries the coupon id, not
     * this value.
     */
    private String finalAmount;// 最终支付租金
    /**
     * The bill id taken from the payment order response.
     */
    private String billId;
    /**
     * Only showPaySuccess sets this to true; exitPage then leaves without asking.
     */
    private boolean paySucceeded = false;// 是否支付成功

    /**
     * 微信支付
     *
     * @param wechatPay 微信支付信息
     */
    private void startWechatPay(PayOrderInfo.DataBean.WechatBean wechatPay) {
        // Without the WeChat app a tips dialog is shown and no request is sent. With the app
        // installed but a null wechatPay, nothing happens at all.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01), getResources().getString(R.string
                    .uninstall_wechat), true, false, true, "",
                    getResources().getString(R.string.dialog_positive_btn_01), null,
                    null, false, true);
        } else {
            if (wechatPay != null) {
                PayReq req = new PayReq();
                req.appId = wechatPay.getAppid(); //appId
                req.partnerId = wechatPay.getPartnerid(); //商户号
                req.prepayId = wechatPay.getPrepayid(); //预支付交易会话ID
                req.packageValue = wechatPay.getPackages(); //扩展字段
                req.nonceStr = wechatPay.getNoncestr(); //随机字符串
                req.timeStamp = wechatPay.getTimestamp(); //时间戳
                req.sign = wechatPay.getSign();//签名
                // The outcome does not come back here. This class handles WeChat results in
                // payResult, which subscribes to the "pay_from_online_by_wx" tag.
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * An empty order string returns silently. payV2 blocks until the user leaves the Alipay UI, so
     * the call runs on a new thread and hands its result map to resultHandler for UI updates.
     */
    private void startAlipay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) return;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ShortRentalDoPayActivity.this);
                // 调用同步支付接口
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.debug("launchAlipay" + result.toString());

                // obtainMessage takes a pooled message already targeted at resultHandler, so
                // sendToTarget delivers it to handleMessage on the handler's looper.
                Message msg = resultHandler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                msg.sendToTarget();
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * 调用连连支付
     */
    private void startLianLianPay(String payInfo) {

        // The activity is passed twice. As a PayCallback it receives the outcome through
        // onPaySuccess, onPaySyncing or onPayFailed.
        PayHelper.getInstance().queryPayStatus(payInfo, this, this);
    }

    /**
     * The flag is set first so a later exitPage leaves without the give-up prompt. Removing the
     * navigation icon leaves the state layout buttons as the visible way out.
     */
    private void showPaySuccess() {
        paySucceeded = true;
        stateLayout.showDataSucessView(R.string.pay_success, R.string.short_rental_pay_success_tip);
        titleView.setText(getResources().getString(R.string.pay_result));
        toolbar.setNavigationIcon(null);
    }

    /**
     * paySucceeded stays unchanged, so leaving after a failure still shows the give-up prompt.
     */
    private void showPayFailure() {
        stateLayout.showDataFailView(R.string.pay_failed, R.string.short_rental_pay_fail_tip, R.string.re_pay_text,
                0);
        titleView.setText(getResources().getString(R.string.pay_result));
        toolbar.setNavigationIcon(null);
    }

    /**
     * 在线支付（微信支付）返回结果
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int errorCode) {
        // 0, -1 and -2 are the WeChat SDK's OK, general-error and user-cancel codes. Any other
        // code is ignored and the page stays as it is. Only success also posts "update_user_info".
        switch (errorCode) {
            case 0:
                // 微信支付成功后刷新用户信息
                EventBus.getDefault().post("loadData", "update_user_info");
                // 显示支付成功
                showPaySuccess();
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                // 显示支付失败
                showPayFailure();
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                // 显示支付失败
                showPayFailure();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_rental_do_pay;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only looks up views. The coupon row's clicks are routed to onClick.
        stateLayout = findView(R.id.statelayout);
        roomImage = findView(R.id.iv_room_img);
        couponText = findView(R.id.tv_use_discount);
        findView(R.id.coupon_view).setOnClickListener(this);
        apartmentNameView = findView(R.id.tv_apartment_name);
        roomNoView = findView(R.id.tv_room_no);
        floorAreaView = findView(R.id.tv_floor_toward_area);
        payItemNameView = findView(R.id.tv_pay_item_name);
        addressView = findView(R.id.tv_apart_address);
        bookTimeView = findView(R.id.tv_book_time);
        dueAmountView = findView(R.id.tv_due_pay_amount);
        payListView = findView(R.id.mlv_pay_list);
        payButton = findView(R.id.btn_pay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payButton.setOnClickListener(this);
        payAdapter = new PaymentTypeAdapter(this);
        payListView.setAdapter(payAdapter);
        payListView.setOnItemClickListener(this);
        // Both result-state buttons post "finish_self" and the room-detail finish event. Cancel
        // then goes through exitPage, which leaves at once after success but prompts after
        // failure. Sure opens the short-rent order list and finishes.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View textView) {
                EventBus.getDefault().post(0, "finish_self");
                // 发送事件通知关闭房间详情界面
                EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_detail");
                exitPage();
            }

            @Override
            public void onClickSureButton(View textView) {
                // Restores the back icon and title that showPaySuccess and showPayFailure
                // replaced.
                toolbar.setNavigationIcon(R.drawable.ic_back);
                titleView.setText(getResources().getString(R.string.order_detail_info));
                EventBus.getDefault().post(0, "finish_self");
                // 发送事件通知关闭房间详情界面
                EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_detail");
                // 跳转到短租订单界面
                openSwipeActivity(ShortRentOrderActivity.class);
                finish();
            }
        });
        // 微信支付
        wxApi = WXAPIFactory.createWXAPI(ShortRentalDoPayActivity.this, null);
        // Registers the app with WeChat so that later sendReq calls can be sent.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 支付宝支付
        resultHandler = new ResultHandler(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void exitPage() {
        if (progressHud != null && progressHud.isShowing()) {// 验证中、弹框，则单击回退取消
            progressHud.dismiss();
        } else if (paySucceeded) {// 已支付成功，直接退出
            super.exitPage();
        } else {
            // 提示放弃支付
            String mTitle = getResources().getString(R.string.give_up_rent_pay_tip);
            String cancelText = getResources().getString(R.string.give_up);
            String confirmText = getResources().getString(R.string.continue_to_pay);
            new CommonAlertDialog.CommonAlertDialogBuilder(this).setStyle(1)
                    .setTitleSize(18.0F)
                    .setContent(mTitle)
                    .setCancelText(cancelText)
                    .setConfirmText(confirmText)
                    .setConfirmColor("#ee3e49")
                    .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            EventBus.getDefault().post(0, "finish_self");
                            // 发送事件通知关闭房间详情界面
                            EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_detail");
                            // 跳转到短租订单界面
                            openSwipeActivity(ShortRentOrderActivity.class);
                            finish();
                        }
                    })
                    .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    protected void initIntentData() {
        // 1.获取合同信息
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            contractData = (ContractBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
            if (couponPresenter == null) {
                Map<String, String> headers = new HashMap<>();
                headers.put("payAmount", contractData.getPayAmount());
                headers.put("productType", "1");
                headers.put("subType", "2");
                couponPresenter = new CouponSelectPresenter(this, headers, this);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        titleView.setText(getResources().getString(R.string.online_pay));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        // The coupon row toggles the coupon dialog. Pay builds the base headers plus the contract
        // bill id, the selected payId and the coupon id, which may be null. The response returns
        // to this activity's HTTP callbacks, where onSuccess handles it under code 2004.
        switch (v.getId()) {
            case R.id.coupon_view:
                if (couponPresenter != null) {
                    couponPresenter.toggleDialog();
                }
                break;
            case R.id.btn_pay:
                if (selectedPayItem != null) {
                    Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
                    headers.put("billId", contractData.getBillId());
                    headers.put("payId", selectedPayItem.getPayId());
                    headers.put("userCouponId", userCouponId);
                    RentalApi.getInstance(this).payRental(this, headers);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the adapter directly. The adapter's highlight and
        // selectedPayItem are kept in step.
        switch (parent.getId()) {
            case R.id.mlv_pay_list:// 收付款方式
                if (payAdapter != null) {
                    payAdapter.setSelectedPosition(position);
                }
                selectedPayItem = (PaymentTypeItem) payAdapter.getItem(position);
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Fills the views once the activity is set up, and only when contract data was found in
        // the intent.
        super.onPostCreate(savedInstanceState);
        if (contractData != null) {
            // 1.加载图片
            Glide.with(this)
                    .load(contractData.getCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(roomImage);
            // 2.填充数据
            apartmentNameView.setText(contractData.getApartName());
            roomNoView.setText(contractData.getStyleTitle() + "  " + contractData.getDoorNo());
            String roomDesc = String.format(getResources().getString(R.string.tv_room_desc_str), contractData
                    .getFloorNum(), contractData.getToward(), contractData.getRoomArea());
            floorAreaView.setText(roomDesc);
            payItemNameView.setText(contractData.getMonthNum());
            addressView.setText(contractData.getAddress());
            // 3.设置入住时间
            Date checkInDate = DateUtils.parseDateAnySeparator(contractData.getStartDate());
            Date checkOutDate = DateUtils.parseDateAnySeparator(contractData.getEndDate());
            // The check-out date is passed first. The result is shown as the number of nights
            // after "共".
            int days = DateUtils.daysBetween(checkOutDate, checkInDate);
            String checkIn = DateUtils.formatMonthDay(this, checkInDate) +
                    "-" + DateUtils.formatMonthDay(this, checkOutDate) + " 共" + days + "晚";
            bookTimeView.setText(checkIn);
            // 5.设置处理后价格
            String payAmountStr =  contractData.getPayAmount();
            String priceText = String.format(getResources().getString(R.string.price_range_single),
                    FormatUtils.formatThousands(payAmountStr));
            // Assumes the formatted price starts with a one-character currency prefix. For a text
            // like "￥1,200", index 0 ("￥") gets style1 and indexes 1 to 6 ("1,200") get style2.
            SpannableString finalPriceText = new SpannableString(priceText);
            finalPriceText.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style1), 0, 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);// 设置人民币前缀样式
            finalPriceText.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style2), 1, priceText
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置其他样式
            dueAmountView.setText(finalPriceText, TextView.BufferType.SPANNABLE);
            // 7.设置收付款方式
            payAdapter.setPaymentTypes(contractData.getPayList());
            // Position 0 is marked even on an empty list, but selectedPayItem is only set when an
            // item exists. With no payment types the pay button stays inert.
            payAdapter.setSelectedPosition(0);
            // 默认选中第一个
            if (payAdapter.getCount() > 0) {
                selectedPayItem = (PaymentTypeItem) payAdapter.getItem(0);
            }
        }
    }

    @Override
    public void onCouponSelected(int position, CouponResponse couponItem) {
        // 获取选择优惠券信息
        if (position > 0) {
            if (couponItem.getUserCouponId() == null || couponItem.getUserCouponId().equals("")) {
                // 设置文字提示为不使用优惠券
                couponText.setText(getResources().getString(R.string.no_use_coupon));
                finalAmount = FormatUtils.formatThousands(contractData.getPayAmount());
                userCouponId = null;
            } else {
                // 设置文字提示
                couponText.setText(couponItem.getCouponName());
                String couponPayAmount = AppUtil.calcCouponPayAmount(couponItem, contractData.getRent(),
                        contractData.getPayAmount());
                finalAmount = couponPayAmount;
                userCouponId = couponItem.getUserCouponId();
            }
            couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail, 0);
            couponText.setCompoundDrawablePadding(20);
            // 设置最终获取支付金额
            dueAmountView.setText(FormatUtils.buildStyledText(this, "￥",
                    finalAmount,
                    "", R.style.spannable_total_amount_style2));
        }
    }

    /**
     * Shows loading. onSuccess, onFailure and onFinish each hide it, so whichever runs first
     * clears it.
     */
    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 2004:// 短租去支付
                // The response arrives as an untyped Object, so it is serialized to JSON text and
                // parsed back into the order bean. A null bean does nothing.
                PayOrderInfo.DataBean payOrderInfoBean = JSON.parseObject(JSONObject.toJSONString(data),
                        PayOrderInfo.DataBean.class);
                if (payOrderInfoBean != null) {
                    billId = payOrderInfoBean.getBillId();
                    PayOrderInfo.DataBean.AlipayBean payInfo = payOrderInfoBean.getAlipay();
                    PayOrderInfo.DataBean.WechatBean wechatPayInfo = payOrderInfoBean.getWechat();
                    PayOrderInfo.DataBean.LianLianPayBean lianLianPayInfo = payOrderInfoBean.getLlpay();
                    // The first usable channel wins. Alipay and the PayHelper flow need a
                    // non-empty order string, while WeChat only needs a non-null bean. If no
                    // channel is present, the success view is shown directly.
                    if (payInfo != null && !TextUtils.isEmpty(payInfo.getOrderInfo())) {
                        startAlipay(payInfo.getOrderInfo());
                    } else if (wechatPayInfo != null) {
                        startWechatPay(wechatPayInfo);
                    } else if (lianLianPayInfo != null && !TextUtils.isEmpty(lianLianPayInfo.getOrderInfo())) {
                        startLianLianPay(lianLianPayInfo.getOrderInfo());
                    } else {
                        showPaySuccess();
                    }
                }
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * Only the server message is shown. The page state and selections stay unchanged, so the user
     * can tap pay again.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        // 支付成功后刷新用户信息
        EventBus.getDefault().post("loadData", "update_user_info");
        // 显示支付成功
        showPaySuccess();
    }

    @Override
    public void onPaySyncing(String code, String msg) {
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onPayFailed(String code, String msg) {
        ToastUtil.showShort(this, R.string.pay_failed);
        // 显示支付失败
        showPayFailure();
    }
}
