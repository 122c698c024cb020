/*
 * Drives the checkout screen for a home-service booking whose product type is "2" or "4", from
 * showing the prepared order through payment to a success or failure page. The prepared order
 * comes in through the intent. onPostCreate shows it, copies its fields into submitBean and
 * requests the bean balance. The time chosen on another screen arrives by EventBus, and coupon
 * choices recompute payAmount. updateSubmitButton combines these to decide whether the pay button
 * works. Confirming the pay dialog sends the order, and the reply picks Alipay, WeChat or
 * PayHelper. Their results come back through a Handler, EventBus or PayCallback, and each one
 * switches stateLayout and sets paid.
 */
package com.velvetec.main.mvp.excluservice.orders;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.excluservice.SelectServiceTimeActivity;
import com.velvetec.main.mvp.excluservice.bean.PlaceOrderSubmitBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.excluservice.orders.adapter.ReserveItemAdapter;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.widget.RedBeansPayDialog;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.MeasureListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Receives request results as HttpCallback, coupon choices as CouponSelectListener and PayHelper
 * outcomes as PayCallback, so all three feed the same shared fields.
 */
public class PlaceServiceOrderActivity extends BaseActivity implements View.OnClickListener, HttpCallback, CouponSelectPresenter.CouponSelectListener, PayCallback {
    TextView itemsTitleText; // 家居保洁内的预约类型
    MeasureListView itemsListView; // 预约内容列表
    TextView serviceTimeTitle; // 保洁或洗衣内的预约时间显示
    TextView selectTimeText; // 当前选择的保洁或洗衣时间
    TextView payTypeTitle; // 支付类型标题
    LinearLayout serviceTimeLayout; // 选择服务时间
    StateLayout stateLayout;
    TextView couponText;//优惠券显示
    ViewStub headStub, redBeanStub, footerStub; // 保洁或洗衣的提交订单头部、居家服务选择红包支付、提交订单底部StubView
    View headView, redBeanView, footerView;
    // 保洁或洗衣的提交订单头部Stub的内容
    TextView addressText, contactPersonText, contactPhoneText;
    // 居家服务选择红包支付StubView的内容
    ImageView redBeanImage; // 糖豆图标
    TextView redBeanOverageText; // 糖豆余额
    TextView overageNotEnoughText; // 余额不足提示
    TextView rechargeText; // 去充值
    // 保洁或洗衣的提交订单底部PayTypeStub的内容
    TextView totalAmountText; // 总价
    TextView payImmediatelyText; // 右下角按钮内容（立即付款）
    CountdownView countdownView; // 倒计时
    LinearLayout submitButtonContainer; // 居家服务的结算按钮容器
    Toolbar toolbar;    // 工具栏
    TextView pageTitle; // 页面标题
    // 服务预约支付
    private PrepareOrderBean.DataBean prepareDataBean; // 预约初始信息返回JavaBean
    ReserveItemAdapter itemAdapter; // 预约内容展示列表
    private String productType; // 产品类型
    private SimpleBaseResponse.DataBean redBeanBalanceData; // 居家服务红包支付的余额数据
    private PlaceOrderSubmitBean submitBean; // 下单所需数据
    private CouponSelectPresenter couponPresenter;
    /**
     * Starts as the prepared amount and is replaced on each coupon choice; it is the amount
     * compared with the balance and the amount passed to the pay dialog.
     */
    private String payAmount;//订单应支付金额（优惠券影响）
    /**
     * Null when no coupon is chosen; it is sent as the userCouponId parameter either way.
     */
    private String userCouponId;//用户优惠券Id
    /**
     * Set from the order reply in onSuccess.
     */
    private String billId; // 系统订单号
    IWXAPI wxApi; // 微信支付API
    /**
     * Written only by showRedBeanBalance and read only in the type "2" branch of
     * updateSubmitButton.
     */
    private boolean redBeanSufficient = false; // 糖豆余额是否充足
    PayResultHandler payHandler; // 支付宝支付结果回调
    /**
     * Decides what the result page's sure button does: leave the screen if true, go back to the
     * order content if false.
     */
    private boolean paid = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_place_order;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        // 初始化自定义toolbar
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The built-in title is hidden, so the visible title is always the pageTitle TextView.
        setTitle("");
        pageTitle.setText(getResources().getString(R.string.order_detail_info));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemsTitleText = findView(R.id.tv_reservation_items_title);
        itemsListView = findView(R.id.mlv_reserve_items_list);
        serviceTimeTitle = findView(R.id.tv_service_time_title);
        selectTimeText = findView(R.id.tv_select_time);
        payTypeTitle = findView(R.id.tv_pay_type_title);
        serviceTimeLayout = findView(R.id.ll_service_time);
        stateLayout = findView(R.id.statelayout);
        stateLayout.showContentView();
        findView(R.id.coupon_view).setOnClickListener(this);
        couponText = findView(R.id.coupon_txt);

        // 头部
        headStub = findView(R.id.view_stub_domestic_service_head);
        // Each ViewStub can be inflated only once, so every later lookup goes through the returned
        // headView, redBeanView or footerView.
        headView = headStub.inflate();
        addressText = (TextView) headView.findViewById(R.id.tv_apartment_addr);
        contactPersonText = (TextView) headView.findViewById(R.id.tv_contact_person);
        contactPhoneText = (TextView) headView.findViewById(R.id.tv_contact_phone);

        // 中间的红包
        redBeanStub = findView(R.id.view_stub_redbean_pay);
        redBeanView = redBeanStub.inflate();
        redBeanImage = (ImageView) redBeanView.findViewById(R.id.iv_redbean_img);
        redBeanOverageText = (TextView) redBeanView.findViewById(R.id.tv_redben_overage);
        overageNotEnoughText = (TextView) redBeanView.findViewById(R.id.tv_overage_not_enough);
        rechargeText = (TextView) redBeanView.findViewById(R.id.tv_recharge);
        // Type "2" keeps the layout's default cleaning labels, type "4" switches to the clothes
        // pickup labels, and any other value keeps the defaults.
        if (TextUtils.equals(productType, "2")) {
            // 服务预约时间区域默认是保洁
        } else if (TextUtils.equals(productType, "4")) {
            // 服务预约时间区域
            serviceTimeTitle.setText(getResources().getString(R.string.take_clothes_time));
            selectTimeText.setHint(getResources().getString(R.string.select_take_clothes_time_hint));
        }

        // 底部
        footerStub = findView(R.id.view_stub_place_order_footer);
        footerView = footerStub.inflate();
        totalAmountText = (TextView) footerView.findViewById(R.id.tv_total_amount);
        payImmediatelyText = (TextView) footerView.findViewById(R.id.tv_pay_immediately);
        countdownView = (CountdownView) footerView.findViewById(R.id.cdv_countdown);
        // The countdown stays hidden, because no shown code makes it visible.
        countdownView.setVisibility(View.GONE);
        submitButtonContainer = (LinearLayout) footerView.findViewById(R.id.ll_btn_right_container);
        // Starts disabled and becomes clickable only when updateSubmitButton finds its conditions
        // met.
        submitButtonContainer.setEnabled(false);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These are the buttons on the success and failure pages. Cancel always posts
        // "refresh_data" and leaves the screen.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View view) {
                EventBus.getDefault().post("refresh_data", "refresh_data");
                exitPage();
            }

            @Override
            public void onClickSureButton(View view) {
                // Restores the back icon that showPaySuccess and showPayFailure removed.
                toolbar.setNavigationIcon(R.drawable.ic_back);
                pageTitle.setText(getResources().getString(R.string.order_detail_info));
                if (paid) { // 支付成功则返回
                    EventBus.getDefault().post("refresh_data", "refresh_data");
                    exitPage();
                } else { // 支付失败则显示
                    stateLayout.showContentView();
                    // On the retry path the arrow is removed and the time row is disabled, so the
                    // same date and slices are paid for again.
                    selectTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    serviceTimeLayout.setEnabled(false);
                }
            }
        });
        serviceTimeLayout.setOnClickListener(this);
        submitButtonContainer.setOnClickListener(this);

        itemAdapter = new ReserveItemAdapter(this);
        itemsListView.setAdapter(itemAdapter);
        rechargeText.setOnClickListener(this);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // submitBean must exist before updateSubmitButton runs, because that method reads it
        // whenever productType is "2" or "4".
        submitBean = new PlaceOrderSubmitBean();

        updateSubmitButton();
        // The no-argument Handler binds to the looper of the current thread, so Alipay results
        // posted from the worker thread are handled back here.
        payHandler = new PayResultHandler(this);
    }

    @Override
    protected void initIntentData() {
        // With no bundle, prepareDataBean, productType and couponPresenter all stay null, and
        // onPostCreate then skips filling the page.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            prepareDataBean = (PrepareOrderBean.DataBean) bundle
                    .getSerializable("extra_serializable_bundle_key");

            if (prepareDataBean != null) {
                productType = prepareDataBean.getProductType();
                payAmount = prepareDataBean.getPayAmount();
            }
            // Created once, with the original amount and subType "0", so the coupon list is based
            // on the undiscounted price.
            if (couponPresenter == null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("payAmount", prepareDataBean.getPayAmount());
                map.put("productType", productType);
                map.put("subType", "0");
                couponPresenter = new CouponSelectPresenter(this, map, this);
            }

        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    // 优惠券选中返回
    @Override
    public void onCouponSelected(int couponPos, CouponResponse coupon) {
        // Position 0 is ignored entirely. A coupon without a userCouponId counts as "no coupon"
        // and restores the prepared amount.
        if (couponPos > 0) {
            if (coupon.getUserCouponId() != null && !coupon.getUserCouponId().equals("")) {
                userCouponId = coupon.getUserCouponId();
                couponText.setText(coupon.getCouponName());
                // calcCouponPrice starts from the prepared amount, not the current payAmount, so
                // picking coupon A and then coupon B prices B against the original total.
                payAmount = AppUtil.calcCouponPrice(coupon, prepareDataBean.getPayAmount());
            } else {
                couponText.setText(getResources().getString(R.string.no_use_coupon));
                payAmount = prepareDataBean.getPayAmount();
                userCouponId = null;
            }
            couponText.setCompoundDrawablePadding(20);
            couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail, 0);
            // Unlike onPostCreate, the amount here is shown without thousands formatting.
            Spanned money = Html.fromHtml(getResources().getString(R.string.sugar_bean_num_02, payAmount));
            totalAmountText.setText(money);
            // If the balance has already arrived, sufficiency is checked again against the new
            // amount; otherwise the check happens when request 325 returns.
            if (redBeanBalanceData != null) {
                showRedBeanBalance(redBeanBalanceData);
            }
        }
    }
	
	/*************************************************************************************************
     * ***************************************内部方法*******************************************
	 *************************************************************************************************/

    /**
     * 调起微信支付接口
     *
     * @param wechat 微信支付参数
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean wechat) {
        // 调起微信支付
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01), getResources().getString(R.string.uninstall_wechat),
                    true, false, true, "", getResources().getString(R.string.dialog_positive_btn_01), null, null, false, true);
            return;
        }

        if (wechat == null) {
            return;
        }
        // The server's pay parameters are copied field by field into PayReq; the outcome comes
        // back later through the "pay_from_online_by_wx" subscriber.
        PayReq req = new PayReq();
        req.appId = wechat.getAppid();
        req.partnerId = wechat.getPartnerid();
        req.prepayId = wechat.getPrepayid();
        req.packageValue = wechat.getPackages();
        req.nonceStr = wechat.getNoncestr();
        req.timeStamp = wechat.getTimestamp();
        req.sign = wechat.getSign();
        wxApi.sendReq(req);
    }

    /**
     * 处理居家服务-红包支付时，红包余额情况显示 和 结算按钮是否可以点击
     *
     * @param balanceData 红包余额接口返回global结构
     */
    private void showRedBeanBalance(SimpleBaseResponse.DataBean balanceData) {
        // Shows the balance with thousands grouping and keeps redBeanSufficient in step with the
        // current payAmount.
        if (redBeanView != null) {
            String showBalance = String.format(getResources().getString(R.string.redbean_overage),
                    FormatUtils.formatThousands(balanceData.getTdBalance()));
            redBeanOverageText.setText(showBalance);

            // These locals shadow the field payAmount. The check uses the field, the amount after
            // the coupon. A value that is not a decimal counts as 0. Balance
            // "120.5" against amount "99" is sufficient. Equal values also count as sufficient.
            BigDecimal payAmount = new BigDecimal(0);
            BigDecimal userRedBeanBalance = new BigDecimal(0);
            if (FormatUtils.isDecimal(this.payAmount)) {
                payAmount = new BigDecimal(this.payAmount);
            }
            if (FormatUtils.isDecimal(balanceData.getTdBalance())) {
                userRedBeanBalance = new BigDecimal(balanceData.getTdBalance());
            }
            if (userRedBeanBalance.compareTo(payAmount) >= 0) { // 余额足够
                overageNotEnoughText.setVisibility(View.GONE);
                redBeanSufficient = true;
            } else { // 余额不足
                overageNotEnoughText.setVisibility(View.VISIBLE);
                redBeanSufficient = false;
            }
            // Called after redBeanSufficient changes, so the button reflects the new balance
            // result right away.
            updateSubmitButton(); // 改变立即支付按钮
        }
    }

    /**
     * 发送下单数据到服务器下单
     */
    private void initSwipeBack() {
        // Starts from the shared base headers and adds the order fields. itemList and timeSlices
        // are sent as JSON strings, and userCouponId may be null. The reply reaches onSuccess or
        // onFailure of this activity.
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("appointDate", submitBean.getAppointDate());
        params.put("homeId", submitBean.getHomeId());
        params.put("itemList", JSON.toJSONString(submitBean.getItemList()));
        params.put("timeSlices", JSON.toJSONString(submitBean.getTimeSlices()));
        params.put("type", submitBean.getType());
        params.put("orderNo", submitBean.getOrderNo());
        params.put("userCouponId", userCouponId);
        if (AppUtil.isDebuggable()) {
            LogUtils.error("payImmediately>>>params>>" + params.toString());
        }
        OrderPayRequest.getInstance(this).payHomeOrder(this, params);
    }

    /**
     * 支付成功跳转显示
     *
     * @param showType 为0且是保洁订单时不切换界面，否则根据产品类型显示成功界面
     */
    private void showPaySuccess(int showType) {
        // paid is set before the early return. With showType 0 and type "2", which is the WeChat
        // success path, the content page stays visible while paid is already true.
        paid = true;
        if (TextUtils.equals(productType, "2")) {
            if (showType == 0) {
                return;
            }
            // For any type other than "2" or "4", no result view is shown, but the title and icon
            // still change.
            stateLayout.showDataSucessView(R.string.success_reserve_title_text, R.string.clean_success_desc_text);
        } else if (TextUtils.equals(productType, "4")) {
            stateLayout.showDataSucessView(R.string.success_reserve_title_text, R.string.washcloth_success_desc_text);
        }
        // The back icon is removed, so the result page is left through the stateLayout buttons.
        pageTitle.setText(getResources().getString(R.string.buy_result_text));
        toolbar.setNavigationIcon(null);
    }

    /**
     * 支付失败跳转显示
     */
    private void showPayFailure() {
        // Clearing paid makes the sure button return to the content view for another try.
        paid = false;
        if (TextUtils.equals(productType, "2")) {
            stateLayout.showDataFailView(R.string.fail_reserve_title_text, R.string.clean_fail_desc_text, R.string.re_clean_text);
        } else if (TextUtils.equals(productType, "4")) {
            stateLayout.showDataFailView(R.string.fail_reserve_title_text, R.string.washcloth_fail_desc_text, R.string.re_pay_text, 0);
        }
        pageTitle.setText(getResources().getString(R.string.buy_result_text));
        toolbar.setNavigationIcon(null);
    }

    /**
     * 改变底部（居家服务-选择时间和红包支付的）提交按钮是否可点击
     */
    private void updateSubmitButton() {
        // Type "2" needs a sufficient balance plus a date and at least one time slice. Type "4"
        // needs only the date and a slice. Any other type leaves the enabled state untouched.
        if (TextUtils.equals(productType, "2")) {
            if (redBeanSufficient && !TextUtils.isEmpty(submitBean.getAppointDate()) && submitBean.getTimeSlices().size() > 0) {
                // 糖豆余额足够 并且 选择了预约时间才可以点击
                submitButtonContainer.setEnabled(true);
            } else {
                submitButtonContainer.setEnabled(false);
            }
        } else if (TextUtils.equals(productType, "4")) {
            if (!TextUtils.isEmpty(submitBean.getAppointDate()) && submitBean.getTimeSlices().size() > 0) {
                submitButtonContainer.setEnabled(true);
            } else {
                submitButtonContainer.setEnabled(false);
            }
        }
    }

	/*************************************************************************************************
	 * ******************************************内部类******************************************
	 *************************************************************************************************/

    /**
     * 支付宝支付结果回调
     */
    private static class PayResultHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while an Alipay thread still holds a
         * message for this handler; a cleared reference makes the message a no-op.
         */
        WeakReference<PlaceServiceOrderActivity> activityRef;

        public PayResultHandler(PlaceServiceOrderActivity activity) {
            activityRef = new WeakReference<PlaceServiceOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlaceServiceOrderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: { // 支付宝支付结果
                    // msg.obj is the map returned by PayTask.payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post("loadData", "update_user_info");
                        activity.showPaySuccess(1);
                    } else {
                        ToastUtil.showShort(activity, R.string.pay_failed);
                        activity.showPayFailure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

	/*************************************************************************************************
     * ******************************************响应方法******************************************
	 *************************************************************************************************/

    /**
     * 请求网络成功回调方法
     */
    @Override
    public void onSuccess(int what, Object result, String msg) {
        hideProgress();
        PayOrderInfo.DataBean rspData;
        // Requests 311 and 318 are handled alike as order replies; 325 carries the bean balance.
        switch (what) {
            case 311:
            case 318:
                // The result is serialised back to JSON and parsed into the bean, so this works
                // whatever object type the request layer delivers.
                String data = JSONObject.toJSONString(result);
                rspData = JSON.parseObject(data, PayOrderInfo.DataBean.class);
                if (rspData != null) {
                    billId = rspData.getBillId();
                    PayOrderInfo.DataBean.AlipayBean alipay = rspData.getAlipay();
                    PayOrderInfo.DataBean.WechatBean wechat = rspData.getWechat();
                    PayOrderInfo.DataBean.LianLianPayBean llpay = rspData.getLlpay();
                    // The checks run in a fixed order: Alipay if it has orderInfo, then WeChat if
                    // present at all, then llpay with orderInfo. A reply with no pay data, or with
                    // no data at all, is treated as already paid.
                    if (alipay != null && !TextUtils.isEmpty(alipay.getOrderInfo())) {
                        // 支付宝支付
                        launchAlipay(alipay.getOrderInfo());
                    } else if (wechat != null) {
                        // 微信支付
                        launchWechatPay(wechat);
                    } else if (llpay != null && !TextUtils.isEmpty(llpay.getOrderInfo())) {
                        // 连连支付
                        callPhone(llpay.getOrderInfo());
                    } else { // 响应参数没有支付参数，则显示支付成功
                        showPaySuccess(1);
                    }
                } else {
                    showPaySuccess(1);
                }
                break;
            case 325:
                String dataGson = JSONObject.toJSONString(result);
                // Kept so the pay button and later coupon changes can reuse the balance without
                // another request.
                redBeanBalanceData = JSON.parseObject(dataGson, SimpleBaseResponse.DataBean.class);
                showRedBeanBalance(redBeanBalanceData);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // The server message is shown for every failed request, whatever the request code.
        ToastUtil.showSafe(this, msg);
        if (AppUtil.isDebuggable()) {
            LogUtils.error("onResponseError>>>" + msg);
        }
        switch (what) {
            case 311:
                // A failed 311 request shows the failure page and re-enables the button; a failed
                // 318 request only re-enables it.
                showPayFailure();
                submitButtonContainer.setEnabled(true); // 新增预约支付失败，让结算按钮可以被点击
                break;
            case 318:
                submitButtonContainer.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // The button is disabled for every request, including the balance request 325.
        showLoading();
        submitButtonContainer.setEnabled(false); // 新增预约发起请求，让结算按钮不可以被点击
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
        switch (what) {
            case 311:
            case 318:
                // Only 311 and 318 re-enable the button here; after request 325 the button is
                // restored by showRedBeanBalance through updateSubmitButton.
                submitButtonContainer.setEnabled(true); // 新增预约结束请求，让结算按钮可以被点击
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayFailed(String code, String msg) {
        // PayHelper outcomes end in the same success or failure pages as Alipay and WeChat.
        ToastUtil.showShort(this, R.string.pay_failed);
        showPayFailure();
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        EventBus.getDefault().post("loadData", "update_user_info");
        showPaySuccess(1);
    }

    @Override
    public void onPaySyncing(String code, String msg) {
        // A payment still syncing only shows a toast; the page and paid stay unchanged.
        ToastUtil.showSafe(this, msg);
    }

	/*************************************************************************************************
     * ******************************************点击事件******************************************
	 *************************************************************************************************/

    /**
     * 点击响应事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_view:
                if (couponPresenter != null) {
                    // The presenter exists only when the intent carried a bundle, so without one
                    // this click does nothing.
                    couponPresenter.toggleDialog();
                }
                break;
            case R.id.tv_recharge: // 去充值
                openSwipeActivity(SugarBeanAccountActivity.class);
                break;
            case R.id.ll_service_time: // 选择服务时间
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", prepareDataBean);
                bundle.putString("extra_bundle_key_str", productType);
                openActivityWithBundle(SelectServiceTimeActivity.class, bundle);
                break;
            case R.id.ll_btn_right_container: // 居家服务立即支付
                // Without a balance the click only requests it, and the user has to tap again once
                // request 325 returns.
                if (redBeanBalanceData == null) { // 余额未返回，重新请求
                    OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
                    break;
                }
                bundle = new Bundle();
                // The dialog gets the coupon-adjusted amount, the balance and the product type;
                // only its confirm callback sends the order.
                bundle.putString("extra_bundle_key_str", payAmount); // 支付金额
                bundle.putString("extra_bundle_key_str_1", redBeanBalanceData.getTdBalance()); // 余额
                bundle.putString("extra_bundle_key_str_2", productType); // 产品类型
                RedBeansPayDialog redBeansPayDialog = RedBeansPayDialog.newInstance(bundle);
                redBeansPayDialog.setOnPayConfirmListener(new RedBeansPayDialog.PayConfirmListener() {
                    @Override
                    public void onConfirm() {
                        initSwipeBack();
                    }
                });
                redBeansPayDialog.show(getSupportFragmentManager(), RedBeansPayDialog.class.getSimpleName());
                break;
            default:
                break;
        }
    }
	
	
	/*************************************************************************************************
     * ******************************************EventBus******************************************
	 *************************************************************************************************/

    /**
     * 选择服务时间回调
     */
    @Subscriber(tag = "selected_time_entity")
    private void onSelectTimeBack(HasSelectedTimeEntity selectedTimeEntity) {
        // Assumes the time range list has at least one entry, because get(0) throws on an empty
        // list. The fields are set before updateSubmitButton so the button reflects the new time.
        selectTimeText.setText(selectedTimeEntity.getSelectedDate() + " " + selectedTimeEntity.getTimeRangeList().get(0));
        submitBean.setTimeSlices(selectedTimeEntity.getTimeRangeList());
        submitBean.setAppointDate(selectedTimeEntity.getSelectedDate());
        updateSubmitButton();
    }

    // 支付通知
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int errCode) {
        // WeChat result codes: 0 is success, -2 is cancel and -1 is failure; any other code is
        // ignored.
        switch (errCode) {
            case 0:
                EventBus.getDefault().post("loadData", "update_user_info");// 刷新糖豆数量
                showPaySuccess(0);
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                showPayFailure();
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                showPayFailure();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus刷新居家服务糖豆余额接口
     */
    @Subscriber( tag = "event_bus_refresh_redbean")
    private void refreshRedBeanBalance(int refresh) {
        // The refresh value is not used; any event with this tag triggers a new balance request.
        OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            // Releases the WeChat API instance created in initViews.
            wxApi.detach();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after initViews, so submitBean, itemAdapter and the inflated headView and
        // footerView are ready to fill here.
        if (TextUtils.equals(productType, "2")) {
            pageTitle.setText("保洁预订");
        } else if (TextUtils.equals(productType, "4")) {
            pageTitle.setText("洗衣预订");
        }
        if (prepareDataBean != null) {
            submitBean.setType(prepareDataBean.getProductType());
            submitBean.setHomeId(prepareDataBean.getHomeId());
            submitBean.setItemList(prepareDataBean.getItemList());
            submitBean.setOrderNo(prepareDataBean.getOrderNo());

            addressText.setText(prepareDataBean.getAddress());
            contactPersonText.setText(prepareDataBean.getContacter());
            contactPhoneText.setText(prepareDataBean.getMobile());

            // The total first shows the undiscounted amount, with thousands grouping, until a
            // coupon is chosen.
            Spanned money = Html.fromHtml(getResources().getString(R.string.sugar_bean_num_02, FormatUtils.formatThousands(prepareDataBean.getPayAmount())));
            totalAmountText.setText(money);

            if (prepareDataBean.getItemList() != null) {
                itemAdapter.setItems(prepareDataBean.getItemList());
                itemAdapter.setType(productType);
            }
            // 请求红包余额
            OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
        }
    }

    /**
     * 唤起支付宝支付接口
     */
    private void launchAlipay(final String orderInfo) {
        // payV2 blocks, so it runs on a new thread and its result goes back through payHandler
        // with what 1. An empty orderInfo does nothing.
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PlaceServiceOrderActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    LogUtils.debug("launchAlipay" + result.toString());
                    Message msg = payHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
    /**
     * 唤起连连支付接口
     */
    private void callPhone(final String orderInfo) {
        // Passes the llpay orderInfo to PayHelper with this activity as both arguments; the
        // outcome arrives in onPaySuccess, onPayFailed or onPaySyncing.
        PayHelper.getInstance().queryPayStatus(orderInfo, this, this);
    }
}
