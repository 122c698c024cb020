/*
 * Shows the detail page for one leisure or bill order and lets the user pay for it with red-bean
 * balance, pick a coupon, cancel or delete it, or reopen its origin order. initIntentData reads
 * the order entity from the intent, initData and initViews find views and wire listeners, and
 * onPostCreate sends the balance and detail requests. Replies come back through onSuccess, which
 * branches on the request code and stores orderDetail or balanceData. bindOrderDetail fills the
 * text, shows the rows that match the order and item type, and calls bindButtonsByState, whose
 * button labels match the actions in handleRightButtonClick. Payment results replace the content
 * with a StateLayout result page.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.textview.UILinkTextView;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.zxing.ZxingActivity;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.orders.adapter.ReserveItemAdapter;
import com.velvetec.main.mvp.excluservice.widget.RedBeansPayDialog;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceOrderDetailBean;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.adapter.StoreAdapter;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.velvetec.main.widget.MeasureListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 休闲娱乐订单详情
 */
public class LeisureOrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallback,
        CouponSelectPresenter.CouponSelectListener {

    Toolbar toolbar;
    TextView pageTitle;
    StateLayout stateLayout;
    MeasureListView storeList;


    /**
     * Set only when a 313 reply parses to a non-null bean, and replaced by every later one. Every
     * binding step and button action reads it.
     */
    private HomeServiceOrderDetailBean.DataBean orderDetail;
    /**
     * Deserialized from the intent bundle; its order id keys every detail request, and when it is
     * null requestOrderDetail sends nothing.
     */
    private HomeServiceEntity homeServiceEntity;
    /**
     * Rebuilt only by bindOrderDetail, for an item type "10" order in state "10", and reset to
     * null at the start of each bind; while null the coupon row click does nothing.
     */
    private CouponSelectPresenter couponPresenter;
    private String orderType;

    //View
    ViewStub footerViewStub;
    View footerView;
    LinearLayout reserveContainer;
    LinearLayout payTypeContainer;
    TextView orderStateText;
    TextView orderNoText;
    LinearLayout orderStateLayout;
    LinearLayout countdownContainer;
    LinearLayout orderNoLayout;
    CountdownView countdownView;
    //订单信息
    LinearLayout billTypeLayout;
    LinearLayout billContentLayout;
    LinearLayout billAmountLayout;
    LinearLayout apartAddrLayout;
    LinearLayout startTimeLayout;
    LinearLayout endTimeLayout;
    LinearLayout useTimeLengthLayout;
    LinearLayout usePersonNumLayout;
    LinearLayout useAmountLayout;
    RelativeLayout couponAmountLayout;
    TextView billType;
    TextView billContent;
    TextView billAmount;
    TextView apartAddr;
    TextView startTime;
    TextView endTime;
    TextView useTimeLength;
    TextView usePersonNum;
    TextView useAmount;
    TextView offlineCouponText;
    //  reserve items view
    TextView reservationItemsTitle;
    MeasureListView reserveItemsList;
    LinearLayout reserveItemTotalLayout;
    TextView reserveItemTotalAmount;
    TextView expiryTime;
    LinearLayout expiryTimeLayout;
    LinearLayout orderTimeLayout;
    TextView orderTime;
    TextView payTime;
    LinearLayout payTimeLayout;
    TextView orderNoTitle;
    TextView orderTimeTitle;
    LinearLayout relativeOrderLayout;
    UILinkTextView servicePhoneTip;

    ImageView redBeanImage;
    TextView redBeanOverage;
    TextView overageNotEnough;
    TextView rechargeText;
    /**
     * Filled only by the 325 reply; both the balance text and the pay dialog read its tdBalance.
     */
    private SimpleBaseResponse.DataBean balanceData;
    /**
     * Captured in initData before any state colouring, so bindButtonsByState can undo the red that
     * bindUnpaidButtons applies.
     */
    private ColorStateList defaultStateTextColors;

    StoreAdapter storeAdapter;
    /**
     * Set by showPaySuccess and never cleared; it decides whether the result page's sure button
     * reloads the order or just returns to the content.
     */
    private boolean paySucceeded = false;
    ReserveItemAdapter reserveItemAdapter;

    /**
     * Price after a coupon choice, as a string; the pay dialog prefers it over the server
     * payAmount.
     */
    private String discountedPayAmount;
    /**
     * Coupon id sent with the pay request; null means no coupon.
     */
    private String userCouponId;
    private TextView cardType;
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        switch (what) {
            case 318:
                showPayFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leisure_service_order_detail;
    }

    @Override
    protected void initTitleBar() {
        // The action bar title is turned off and the page name goes into the custom pageTitle
        // view, so the result pages can rename it by setting that view's text.
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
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
    protected void initIntentData() {
        // Both bundle keys must match the caller's; a missing bundle or entity leaves
        // homeServiceEntity null, and then no detail is ever requested.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            homeServiceEntity = (HomeServiceEntity) bundle.getSerializable("extra_serializable_bundle_key");
            if (homeServiceEntity != null) {
                orderType = homeServiceEntity.getOrderType();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        reservationItemsTitle = findView(R.id.tv_reservation_items_title);
        reserveItemsList = findView(R.id.mlv_reserve_items_list);
        reserveItemTotalLayout = findView(R.id.ll_reserve_item_total);
        reserveItemTotalAmount = findView(R.id.tv_reserve_item_total_amount);
        expiryTime = findView(R.id.tv_expiry_time);
        expiryTimeLayout = findView(R.id.ll_expiry_time);
        payTypeTitle = findView(R.id.tv_pay_type_title);
        reserveContainer = findView(R.id.ll_reserve_container);
        payTypeContainer = findView(R.id.ll_pay_type_container);
        storeList = findView(R.id.mlv_store_list);
        reserveItemTotalLayout.setVisibility(View.VISIBLE);
        //orderState
        orderStateText = findView(R.id.tv_order_state);
        countdownView = findView(R.id.cdv_countdown);
        orderStateLayout = findView(R.id.ll_order_state);
        countdownContainer = findView(R.id.ll_countdown_container);
        orderNoText = findView(R.id.tv_order_no);
        orderNoLayout = findView(R.id.ll_order_no);
        orderStateLayout.setVisibility(View.VISIBLE);
        orderNoLayout.setVisibility(View.VISIBLE);
        redBeanImage = findView(R.id.iv_redbean_img);
        redBeanOverage = findView(R.id.tv_redben_overage);
        overageNotEnough = findView(R.id.tv_overage_not_enough);
        rechargeText = findView(R.id.tv_recharge);
        footerViewStub = findView(R.id.view_stub_order_detail_footer);
        // The footer stub is inflated here. The footer buttons are then looked up in the inflated
        // view rather than through findView.
        footerView = footerViewStub.inflate();
        footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        btnLeft = (TextView) footerView.findViewById(R.id.tv_btn_left);
        btnRight = (TextView) footerView.findViewById(R.id.tv_btn_right);
        relativeOrderLayout = findView(R.id.ll_relative_order);
        // bill info
        billType = findView(R.id.tv_bill_type);
        billContent = findView(R.id.tv_bill_content);
        billAmount = findView(R.id.tv_bill_amount);
        apartAddrLayout = findView(R.id.ll_apart_addr);
        apartAddr = findView(R.id.tv_apart_addr);
        billTypeLayout = findView(R.id.ll_bill_type);
        billContentLayout = findView(R.id.ll_bill_content);
        billAmountLayout = findView(R.id.ll_bill_amount);
        startTimeLayout = findView(R.id.ll_start_time);
        startTime = findView(R.id.tv_start_time);
        endTimeLayout = findView(R.id.ll_end_time);
        endTime = findView(R.id.tv_end_time);
        useTimeLengthLayout = findView(R.id.ll_use_time_length);
        useTimeLength = findView(R.id.tv_use_time_length);
        usePersonNumLayout = findView(R.id.ll_use_person_num);
        usePersonNum = findView(R.id.tv_use_person_num);
        useAmountLayout = findView(R.id.ll_use_amount);
        useAmount = findView(R.id.tv_use_amount);
        couponAmountLayout = findView(R.id.ll_coupon_amount);
        couponAmountLayout.setOnClickListener(this);
        offlineCouponText = findView(R.id.offline_coupon_txt);
        //  订单时间
        orderTimeLayout = findView(R.id.ll_order_time);
        orderTime = findView(R.id.tv_order_time);
        payTimeLayout = findView(R.id.ll_pay_time);
        payTime = findView(R.id.tv_pay_time);
        orderNoTitle = findView(R.id.tv_order_no_title);
        orderTimeTitle = findView(R.id.tv_order_time_title);
        servicePhoneTip = findView(R.id.tv_service_phone_tip);
        payTypeContainer.setVisibility(View.GONE);
        countdownContainer.setVisibility(View.GONE);
        orderStateText.setGravity(Gravity.CENTER);
        // Read after the view lookup and before any binding, so it holds the layout's own colours.
        defaultStateTextColors = orderStateText.getTextColors();
        cardType = findView(R.id.card_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        reservationItemsTitle.setText(getResources().getString(R.string.buy_item_text));
        storeAdapter = new StoreAdapter(this);
        storeList.setAdapter(storeAdapter);
        reserveItemAdapter = new ReserveItemAdapter(this);
        reserveItemsList.setAdapter(reserveItemAdapter);
        rechargeText.setOnClickListener(this);
        relativeOrderLayout.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View v) {
                exitPage();
            }

            @Override
            public void onClickSureButton(View v) {
                toolbar.setNavigationIcon(R.drawable.ic_back);
                pageTitle.setText(getResources().getString(R.string.order_detail_info));
                if (paySucceeded) {
                    EventBus.getDefault().post(0, "refresh_data");
                    requestOrderDetail();
                    stateLayout.showContentView();
                } else {
                    stateLayout.showContentView();
                }
            }
        });
        servicePhoneTip.setOnLinkClickListener(new UILinkTextView.OnLinkClickListener() {
            @Override
            public void onMailLinkClick(String link) {

            }

            @Override
            public void onTelLinkClick(String link) {
                showCallDialog(link);
            }

            @Override
            public void onWebUrlLinkClick(String link) {

            }
        });
    }

    /**
     * The order id goes in the request headers rather than in the body; the detail bean is parsed
     * in the 313 branch of onSuccess.
     */
    private void requestOrderDetail() {
        if (homeServiceEntity != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("orderId", homeServiceEntity.getOrderId());
            ServiceOrderRequest.getInstance(this).requestOrderDetail(this, headers);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_left: {
                onLeftButtonClick();
                break;
            }
            case R.id.tv_btn_right: {
                handleRightButtonClick();
                break;
            }
            case R.id.ll_relative_order: {
                // 查看原订单
                if (!TextUtils.isEmpty(orderDetail.getOriginId())) {
                    Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
                    headers.put("orderId", orderDetail.getOriginId());
                    ServiceOrderRequest.getInstance(this).requestOrderDetail(this, headers);
                }
                break;
            }
            case R.id.ll_coupon_amount:
                if (couponPresenter != null) {
                    couponPresenter.toggleDialog();
                }
                break;
            //红豆余额
            case R.id.tv_recharge:
                openSwipeActivity(SugarBeanAccountActivity.class);
                break;
            default:
                break;
        }
    }

    TextView btnLeft;
    TextView btnRight;
    LinearLayout footerLayout;
    TextView payTypeTitle;
    /**
     * The state codes checked here match the labels bindButtonsByState gives the right button:
     * "10" pays, "1" opens the scanner screen, and "30", "40", "45" and "50" ask to delete. Any
     * other state, or no detail yet, does nothing.
     */
    private void handleRightButtonClick() {
        if (orderDetail != null) {
            switch (orderDetail.getState()) {
                // 未支付
                case "10":
                    Bundle bundle = new Bundle();
                    // discountedPayAmount stays null until a coupon choice is made, so the dialog
                    // falls back to the server payAmount. It is cleared by bindOrderDetail, so a
                    // detail refresh drops a chosen price.
                    if (discountedPayAmount != null) {
                        bundle.putString("extra_bundle_key_str", discountedPayAmount);
                    } else {
                        bundle.putString("extra_bundle_key_str", orderDetail.getPayAmount());
                    }
                    // Reads balanceData, which is only set by the 325 balance reply. Until that
                    // reply has arrived, the balance is requested again and no dialog opens.
                    if (balanceData == null) {
                        OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
                        break;
                    }
                    bundle.putString("extra_bundle_key_str_1", balanceData.getTdBalance());
                    RedBeansPayDialog payDialog = RedBeansPayDialog.newInstance(bundle);
                    // Nothing is sent until the user confirms in the dialog. Closing the dialog
                    // without confirming leaves the order unpaid.
                    payDialog.setOnPayConfirmListener(new RedBeansPayDialog.PayConfirmListener(){
                        @Override
                        public void onConfirm() {
                            requestRedBeanPay();
                        }
                    });
                    payDialog.show(getSupportFragmentManager(), RedBeansPayDialog.class.getSimpleName());
                    break;
                case "1": {
                    openSwipeActivity(ZxingActivity.class);
                    break;
                }
                case "30":
                case "45":
                case "40":
                case "50":{
                    // 删除订单
                    showDeleteDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the order id and userCouponId as headers; with no coupon chosen, userCouponId is null.
     * The 318 branches of onSuccess and onFailure show the success or failure page.
     */
    private void requestRedBeanPay() {
        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        headers.put("orderId", orderDetail.getOrderId());
        headers.put("userCouponId", userCouponId);
        ServiceOrderRequest.getInstance(this).requestDisburse(this, headers);
    }

    private void onLeftButtonClick() {
        showCancelDialog();
    }

    /**
     * Confirmation step before cancelling. The confirm listener's callback is named onCancel but
     * is the one attached through setConfirmListener, so only the confirm button sends the cancel
     * request.
     */
    private void showCancelDialog() {
        String message = getResources().getString(R.string.cancel_service_confirm_text);
        String ok = getResources().getString(R.string.confirm);
        String cancel = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(message)
                .setCancelText(cancel)
                .setConfirmText(ok)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        requestCancelOrder();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same dialog shape as the cancel one; only its confirm button calls requestDeleteOrder.
     */
    private void showDeleteDialog() {
        String message = getResources().getString(R.string.delete_order_confirmed_text);
        String ok = getResources().getString(R.string.confirm);
        String cancel = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(message)
                .setCancelText(cancel)
                .setConfirmText(ok)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        requestDeleteOrder();
                    }
                })
                .build()
                .show();
    }

    /**
     * Does nothing before the first detail reply. After a successful reply, the 315 and 316
     * branches of onSuccess close the page.
     */
    private void requestCancelOrder() {
        if (orderDetail != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("orderId", orderDetail.getOrderId());
            ServiceOrderRequest.getInstance(this).requestCancel(this, headers);
        }
    }

    private void requestDeleteOrder() {
        if (orderDetail != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("orderId", orderDetail.getOrderId());
            ServiceOrderRequest.getInstance(this).requestDelete(this, headers);
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 313: {
                // Data is serialized back to JSON and parsed into the bean type. A null parse
                // keeps the previous detail and skips rebinding.
                HomeServiceOrderDetailBean.DataBean orderDetailBean = null;
                orderDetailBean = JSON.parseObject(JSONObject.toJSONString(data),
                        HomeServiceOrderDetailBean.DataBean.class);
                if (orderDetailBean != null) {
                    this.orderDetail = orderDetailBean;
                    bindOrderDetail();
                }
                break;
            }
            case 318: {
                // A successful 318 reply only switches to the success page; nothing from the
                // parsed response is shown.
                FinishServiceResponse responseBean = null;
                responseBean = JSON.parseObject(JSONObject.toJSONString(data), FinishServiceResponse.class);
                showPaySuccess();
                break;
            }
            case 325:{
                // Stores the balance before displaying it, because the pay flow in
                // handleRightButtonClick reads balanceData later.
                balanceData = JSON.parseObject(JSONObject.toJSONString(data), SimpleBaseResponse.DataBean.class);
                onRedBeanBalanceLoaded();
                break;
            }
            case 315:
            // Both codes show the server message, notify other "refresh_data" subscribers, then
            // close this page.
            case 316: {
                ToastUtil.showSafe(LeisureOrderDetailActivity.this, msg);
                EventBus.getDefault().post("refresh_data", "refresh_data");
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Subscriber(tag = "refresh_data")
    private void refreshOrderInfo(String tag) {
        requestOrderDetail();
    }

    @Subscriber(tag = "event_bus_refresh_redbean")
    private void refreshRedBeanBalance(int code) {
        OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
    }

    /**
     * Runs each time a 325 reply is stored, not only the first time.
     */
    private void onRedBeanBalanceLoaded() {
        showRedBeanBalance();
    }

    /**
     * Rebuilds the whole page from orderDetail. The coupon fields are cleared first, so any price
     * chosen before a refresh is dropped and a new presenter is built for unpaid timed orders.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            couponPresenter = null;
            discountedPayAmount = null;
            userCouponId = null;
            String orderState = orderDetail.getState();
            orderStateText.setText(orderDetail.getStateMsg());
            // Joins the two dates with a dash, for example a start date A and an end date B give
            // "A-B", with no check for empty values.
            expiryTime.setText(orderDetail.getStartDate() + "-" + orderDetail.getEndDate());
            //地址
            apartAddr.setText(orderDetail.getAddress());
            //订单号
            orderNoText.setText(orderDetail.getOrderNo());
            //账单时间
            startTime.setText(orderDetail.getStartDate());
            endTime.setText(orderDetail.getEndDate());
            // Replaces an empty start or end date with "--" after the raw value has been set.
            if (TextUtils.isEmpty(orderDetail.getStartDate())) {
                startTime.setText("--");
            }
            if (TextUtils.isEmpty(orderDetail.getEndDate())) {
                endTime.setText("--");
            }
            //使用时长
            String hour = getResources().getString(R.string.use_min);
            // The duration and the value from getOrderAmount are each put into a localized format
            // pattern, so the pattern decides any units or wording.
            String useTime = String.format(hour, orderDetail.getDuration());
            useTimeLength.setText(useTime);
            //使用人数
            String person = getResources().getString(R.string.person_num);
            String personNum = String.format(person, orderDetail.getOrderAmount());
            usePersonNum.setText(personNum);
            useAmount.setText(orderDetail.getDuePayAmount());
            String chargeTypeMsg = orderDetail.getChargeTypeMsg();
            String disAmount = orderDetail.getDisAmount();
            // Null and empty charge type messages are treated alike: the card type label is
            // hidden. Both branches show the same discount amount.
            if (chargeTypeMsg == null || chargeTypeMsg.equals("")) {
                cardType.setVisibility(View.GONE);
                //优惠券
                offlineCouponText.setText(disAmount);
            } else {
                cardType.setVisibility(View.VISIBLE);
                cardType.setText(chargeTypeMsg + " -");
                offlineCouponText.setText(disAmount);
            }
            // Puts the money icon on the left of the discount text. onCouponSelected later moves
            // it to an arrow on the right.
            offlineCouponText.setCompoundDrawablePadding(10);
            offlineCouponText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.money_icon, 0, 0, 0);
            offlineCouponText.setHint("");

            reserveItemTotalAmount.setText(orderDetail.getPayAmount());

            payTime.setText(orderDetail.getPayDate());
            orderTime.setText(orderDetail.getOrderDate());

            billType.setText(orderDetail.getOrderCat());
            billContent.setText(orderDetail.getOrderName());
            //账单金额
            billAmount.setText(orderDetail.getPayAmount());

            // The store list always gets exactly one title, the apartment name, even when that
            // name is null.
            List<String> stores = new ArrayList<>();
            stores.add(orderDetail.getApartName());
            storeAdapter.setTitles(stores);
            // A null item list leaves the adapter with whatever titles it had from an earlier
            // bind.
            if (orderDetail.getItemList() != null) {
                reserveItemAdapter.setItems(orderDetail.getItemList());
            }

            // Hidden first on every bind; bindUnpaidButtons shows it again only for an unpaid
            // order with a positive remaining time.
            countdownContainer.setVisibility(View.GONE);
            // Order type "6" uses the bill layout. The reservation and time rows are hidden, the
            // bill rows and origin-order row are shown, and the titles and the phone tip are
            // changed.
            if (TextUtils.equals(orderDetail.getOrderType(), "6")) {
                storeList.setVisibility(View.GONE);
                expiryTimeLayout.setVisibility(View.GONE);
                apartAddrLayout.setVisibility(View.GONE);
                startTimeLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
                useTimeLengthLayout.setVisibility(View.GONE);
                usePersonNumLayout.setVisibility(View.GONE);
                reserveContainer.setVisibility(View.GONE);
                useAmountLayout.setVisibility(View.GONE);
                couponAmountLayout.setVisibility(View.GONE);
                reserveItemTotalLayout.setVisibility(View.GONE);
                billTypeLayout.setVisibility(View.VISIBLE);
                billContentLayout.setVisibility(View.VISIBLE);
                billAmountLayout.setVisibility(View.VISIBLE);
                relativeOrderLayout.setVisibility(View.VISIBLE);
                orderNoTitle.setText(getResources().getString(R.string.detail_bill_no));
                orderTimeTitle.setText(getResources().getString(R.string.service_bill_time));
                servicePhoneTip.setVisibility(View.VISIBLE);
                // The telephone number goes into a string pattern. Tapping a tel link in it opens
                // showCallDialog through the listener set in initViews.
                String phone = String.format(getString(R.string.ask_other_questions_phone), orderDetail.getTelephone());
                servicePhoneTip.setText(phone);
            } else {
                servicePhoneTip.setVisibility(View.GONE);
                billTypeLayout.setVisibility(View.GONE);
                billAmountLayout.setVisibility(View.GONE);
                relativeOrderLayout.setVisibility(View.GONE);
                // Item type "10" shows the address, time, headcount and amount rows; any other
                // item type shows the store list, expiry row and reserved items.
                if (TextUtils.equals(orderDetail.getItemType(), "10")) {
                    storeList.setVisibility(View.GONE);
                    expiryTimeLayout.setVisibility(View.GONE);
                    reserveContainer.setVisibility(View.GONE);
                    apartAddrLayout.setVisibility(View.VISIBLE);
                    billContentLayout.setVisibility(View.VISIBLE);
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                    useTimeLengthLayout.setVisibility(View.VISIBLE);
                    usePersonNumLayout.setVisibility(View.VISIBLE);
                    useAmountLayout.setVisibility(View.VISIBLE);
                    couponAmountLayout.setVisibility(View.VISIBLE);
                    reserveItemTotalLayout.setVisibility(View.VISIBLE);
                    // couponPresenter was set to null earlier in this method, so here only the
                    // state check decides whether a presenter is built. The presenter gets the
                    // full payAmount as its base price.
                    if (couponPresenter == null && orderState.equals("10")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("payAmount", orderDetail.getPayAmount());
                        params.put("productType", orderDetail.getType());
                        params.put("subType", "3");
                        couponPresenter = new CouponSelectPresenter(this, params, this);
                    }
                } else {
                    storeList.setVisibility(View.VISIBLE);
                    expiryTimeLayout.setVisibility(View.VISIBLE);
                    reserveContainer.setVisibility(View.VISIBLE);
                    couponAmountLayout.setVisibility(View.VISIBLE);
                    reserveItemTotalLayout.setVisibility(View.VISIBLE);
                    billContentLayout.setVisibility(View.GONE);
                    apartAddrLayout.setVisibility(View.GONE);
                    startTimeLayout.setVisibility(View.GONE);
                    endTimeLayout.setVisibility(View.GONE);
                    useTimeLengthLayout.setVisibility(View.GONE);
                    usePersonNumLayout.setVisibility(View.GONE);
                    useAmountLayout.setVisibility(View.GONE);
                    // Only in this layout are the coupon and total rows given a white background
                    // and 15dp side and bottom padding, converted to pixels.
                    couponAmountLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    couponAmountLayout.setPadding(ScreenUtils.dpToPx(this, 15.0F), 0, ScreenUtils.dpToPx(this, 15.0F), ScreenUtils.dpToPx(this, 15.0F));
                    reserveItemTotalLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    reserveItemTotalLayout.setPadding(ScreenUtils.dpToPx(this, 15.0F), 0, ScreenUtils.dpToPx(this, 15.0F), ScreenUtils.dpToPx(this, 15.0F));
                }
            }
            // Must run after the rows above, because some states then overwrite amounts with "--"
            // and hide the time rows.
            bindButtonsByState();
        }
    }

    /**
     * Visibility, gravity and colour are reset before the state switch, so a rebind from the
     * unpaid state does not keep the red text or the hidden time rows.
     */
    private void bindButtonsByState() {
        payTypeContainer.setVisibility(View.GONE);
        orderTimeLayout.setVisibility(View.VISIBLE);
        payTimeLayout.setVisibility(View.VISIBLE);
        orderStateText.setGravity(Gravity.CENTER);
        orderStateText.setTextColor(defaultStateTextColors);
        switch (orderDetail.getState()) {
            case "10": {
                bindUnpaidButtons();
                break;
            }
            // State "1" shows a grey right button. Amounts and times are replaced with "--" and
            // their icons removed, and order types "6" and "12" get no button at all.
            case "1": {
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                btnRight.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                btnRight.setText(getResources().getString(R.string.finish_order));
                if (TextUtils.equals(orderDetail.getType(), "6") || TextUtils.equals(orderDetail.getType(), "12")) {
                    btnRight.setVisibility(View.GONE);
                }
                useTimeLength.setText("--");
                useAmount.setText("--");
                useAmount.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                offlineCouponText.setText("--");
                offlineCouponText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                reserveItemTotalAmount.setText("--");
                reserveItemTotalAmount.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                orderTimeLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                break;
            }
            // These states, together with "45" below, show a delete button whose tap
            // handleRightButtonClick turns into the delete dialog. Only the label text differs for
            // "45".
            case "30":
            case "40":
            case "50":{
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                btnRight.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                btnRight.setText(getResources().getString(R.string.delete_order));
                break;
            }
            case "45":
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                btnRight.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                btnRight.setText(getResources().getString(R.string.delete_the_bill));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pay section and the red pay button. The countdown runs only when overDate parses
     * as an integer. For example, "90000" gives 90000, which is passed unchanged to the countdown
     * view. A non-numeric overDate leaves the countdown hidden as bindOrderDetail set it.
     */
    private void bindUnpaidButtons() {
        payTypeContainer.setVisibility(View.VISIBLE);
        orderStateText.setTextColor(getResources().getColor(R.color.btn_red));
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
        btnRight.setTextColor(getResources().getColor(R.color.btn_red));
        btnRight.setText(getResources().getString(R.string.pay_immediately));
        orderTimeLayout.setVisibility(View.GONE);
        payTimeLayout.setVisibility(View.GONE);
        if (FormatUtils.isIntegerString(orderDetail.getOverDate())) {
            long remainTime = Long.valueOf(orderDetail.getOverDate());
            if (remainTime > 0L) {
                countdownContainer.setVisibility(View.VISIBLE);
                orderStateText.setGravity(Gravity.RIGHT);
                // Stopped before starting, so a rebind restarts from the new remaining time
                // instead of running a second timer.
                countdownView.stop();
                countdownView.start(remainTime);
            } else {
                countdownContainer.setVisibility(View.GONE);
                orderStateText.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * The tdBalance string is put into a localized pattern, for example the balance value followed
     * by whatever unit the pattern contains.
     */
    private void showRedBeanBalance() {
        String overage = String.format(getResources().getString(R.string.redbean_overage), balanceData.getTdBalance());
        redBeanOverage.setText(overage);
    }

    /**
     * Sets the flag that makes the sure button reload the order. The back icon is removed, so only
     * the result page's buttons lead back.
     */
    private void showPaySuccess() {
        paySucceeded = true;
        stateLayout.showDataSucessView(R.string.pay_success, R.string.pay_bill_success_tip);
        pageTitle.setText(getResources().getString(R.string.pay_result));
        toolbar.setNavigationIcon(null);
    }

    /**
     * Unlike success, failure leaves paySucceeded false, so the sure button on this page just
     * returns to the unpaid detail.
     */
    private void showPayFailed() {
        stateLayout.showDataFailView(R.string.pay_failed, R.string.short_rental_pay_fail_tip, R.string.re_pay_text, 0);
        pageTitle.setText(getResources().getString(R.string.pay_result));
        toolbar.setNavigationIcon(null);
    }

    /**
     * Sends the balance and detail requests one after the other; either reply can arrive first,
     * and each updates only its own state.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
        requestOrderDetail();
    }

    @Override
    public void onCouponSelected(int position, CouponResponse response) {
        if (position > 0) {
            if(response.getUserCouponId() != null && ! response.getUserCouponId().equals("") ){
                userCouponId = response.getUserCouponId();
                offlineCouponText.setText(response.getCouponName());
                discountedPayAmount = AppUtil.calcCouponPrice(response,orderDetail.getPayAmount());
            }else {
                offlineCouponText.setText(getResources().getString(R.string.no_use_coupon));
                discountedPayAmount = orderDetail.getPayAmount();
                userCouponId = null;
            }
            offlineCouponText.setCompoundDrawablePadding(20);
            offlineCouponText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_detail,0);
            reserveItemTotalAmount.setText(discountedPayAmount);
        }
    }
}
