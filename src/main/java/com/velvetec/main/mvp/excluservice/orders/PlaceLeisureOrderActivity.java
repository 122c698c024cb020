/*
 * Shows a prepared leisure-sports booking, lets the user pick a coupon, and pays for it from the
 * red-bean balance. initIntentData reads the order from a serialized bundle and creates the coupon
 * presenter. onPostCreate then copies the order into submitBean and the views and requests the
 * balance. Network replies return through the HttpCallback methods keyed by request code: 325
 * carries the balance, which updateBalance compares with payAmount to enable the pay button, and
 * 312 is the order submission. Coupon changes alter payAmount and rerun that comparison, and
 * confirming the pay dialog calls submitOrder.
 */
package com.velvetec.main.mvp.excluservice.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.excluservice.bean.PlaceOrderSubmitBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.velvetec.main.mvp.excluservice.orders.adapter.ReserveItemAdapter;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.widget.RedBeansPayDialog;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;
import com.velvetec.main.widget.MeasureListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 立即预定-----休闲运动订场服务
 */
public class PlaceLeisureOrderActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback, CouponSelectPresenter.CouponSelectListener {
    TextView serviceTimeTitle;
    TextView selectTime;
    LinearLayout serviceTimeLayout;
    StateLayout stateLayout;//页面控制
    TextView couponText;
    ViewStub sportsHeadStub;
    ViewStub redBeanPayStub;
    ViewStub footerStub;

    View sportsHeadView;
    View redBeanView;
    View footerView;

    LinearLayout useStoreLayout;
    TextView useStoreText;
    ImageView redBeanImage;
    TextView redBeanOverage;
    TextView overageNotEnough;
    TextView rechargeText;
    TextView totalAmount;
    TextView payImmediately;
    CountdownView countdownView;
    LinearLayout payButtonContainer;

    TextView reservationItemsTitle;
    MeasureListView reserveItemsList;

    ReserveItemAdapter itemAdapter;
    /**
     * Booking data read from the intent. It stays null when no bundle is passed, and then
     * onPostCreate fills nothing and sends no balance request.
     */
    private PrepareOrderBean.DataBean prepareOrderData;
    Toolbar toolbar;//标题栏布局
    TextView pageTitle;//标题栏标题名称

    /**
     * Last balance reply. It is null until a 325 response arrives, and a pay click treats null as
     * a cue to fetch the balance again instead of paying.
     */
    private SimpleBaseResponse.DataBean balanceData;
    private int pageMode = 1;
    //用于提交订单的预订数据
    private PlaceOrderSubmitBean submitBean;
    /**
     * Amount currently owed, kept as a string. It starts as the order's payAmount, is replaced by
     * the coupon-adjusted price, and is restored when the coupon is cleared.
     */
    private String payAmount;
    /**
     * Sent with the order; null means no coupon is used.
     */
    private String userCouponId;
    /**
     * Read by updateButtonState. It stays false until a balance reply shows that the balance
     * covers payAmount.
     */
    private boolean balanceEnough = false;
    /**
     * Set by the 312 replies and read by the result page's sure button to choose between leaving
     * the page and returning to the form.
     */
    private boolean orderSucceeded = false;//订单是否提交成功
    private CouponSelectPresenter presenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up the views and inflates all three ViewStubs at once so their children can be
        // found. initViews and the network callbacks dereference these fields, so this setup has
        // to run before them.
        reservationItemsTitle = findView(R.id.tv_reservation_items_title);
        reserveItemsList = findView(R.id.mlv_reserve_items_list);
        serviceTimeTitle = findView(R.id.tv_service_time_title);
        selectTime = findView(R.id.tv_select_time);
        serviceTimeLayout = findView(R.id.ll_service_time);
        //页面控制
        stateLayout = findView(R.id.statelayout);
        stateLayout.showContentView();
        findView(R.id.coupon_view).setOnClickListener(this);
        couponText = findView(R.id.coupon_txt);
        //子部件---头部----门店使用
        sportsHeadStub = findView(R.id.view_stub_sports_and_leisure_head);
        sportsHeadView = sportsHeadStub.inflate();
        useStoreLayout = (LinearLayout) sportsHeadView.findViewById(R.id.ll_select_use_store);
        useStoreText = (TextView) sportsHeadView.findViewById(R.id.tv_use_store);
        //子部件----中间----余额不足选择充值红豆
        redBeanPayStub = findView(R.id.view_stub_redbean_pay);
        redBeanView = redBeanPayStub.inflate();
        redBeanImage = (ImageView) redBeanView.findViewById(R.id.iv_redbean_img);
        redBeanOverage = (TextView) redBeanView.findViewById(R.id.tv_redben_overage);
        overageNotEnough = (TextView) redBeanView.findViewById(R.id.tv_overage_not_enough);
        rechargeText = (TextView) redBeanView.findViewById(R.id.tv_recharge);
        //子部件----底部----立即支付
        footerStub = findView(R.id.view_stub_place_order_footer);
        footerView = footerStub.inflate();
        totalAmount = (TextView) footerView.findViewById(R.id.tv_total_amount);
        payImmediately = (TextView) footerView.findViewById(R.id.tv_pay_immediately);
        countdownView = (CountdownView) footerView.findViewById(R.id.cdv_countdown);
        countdownView.setVisibility(View.GONE);
        payButtonContainer = (LinearLayout) footerView.findViewById(R.id.ll_btn_right_container);
        // Payment stays disabled until a balance reply marks the balance as enough.
        payButtonContainer.setEnabled(false);

        // The service-time row is reused as a read-only validity display: its title becomes the
        // expiry-date text, its trailing drawable is removed and the row is disabled.
        serviceTimeTitle.setText(getResources().getString(R.string.coupons_bill_expiry_date));
        selectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        //服务时间不可以点击
        serviceTimeLayout.setEnabled(false);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart(int what) {
        showLoading();
        // Every request disables the pay button while it runs. In onFinish only request 312
        // re-enables it, and a 325 success sets it through updateBalance.
        payButtonContainer.setEnabled(false);
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
        if (AppUtil.isDebuggable()) LogUtils.error("onResponseError>>>" + msg);
        switch (what) {
            //提交数据失败
            case 312:
                // A failed submission re-enables payment, shows the failure page and removes the
                // back icon. orderSucceeded stays false, so the page's sure button returns to the
                // form for a retry.
                payButtonContainer.setEnabled(true);
                orderSucceeded = false;
                stateLayout.showDataFailView(R.string.fail_buy_title_text, R.string.buy_fail_desc_text, R.string.re_buy_text, 0);
                toolbar.setNavigationIcon(null);
                //标题栏标题
                pageTitle.setText(getResources().getString(R.string.buy_result_text));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_place_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Buttons on the result page. Cancel always posts the refresh_data event and leaves. Sure
        // restores the back icon and title, then either leaves with the same event after a
        // successful order or shows the form again after a failed one.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View view) {
                //刷新数据
                EventBus.getDefault().post("refresh_data", "refresh_data");
                exitPage();
            }

            @Override
            public void onClickSureButton(View view) {
                toolbar.setNavigationIcon(R.drawable.ic_back);
                //标题栏标题
                pageTitle.setText(getResources().getString(R.string.order_detail_info));
                if (orderSucceeded) {
                    //刷新数据
                    EventBus.getDefault().post("refresh_data", "refresh_data");
                    exitPage();
                } else {
                    stateLayout.showContentView();
                }
            }
        });

        rechargeText.setOnClickListener(this);
        payButtonContainer.setOnClickListener(this);

        // The adapter is created here, before onPostCreate hands it the item list.
        reserveItemsList.setAdapter(itemAdapter = new ReserveItemAdapter(this));

        // submitBean has to exist before onPostCreate fills it with the order identifiers.
        submitBean = new PlaceOrderSubmitBean();
        // balanceEnough is still false at this point, so this call disables the pay button.
        updateButtonState();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
        switch (what) {
            //提交数据完成
            case 312:
                // After a submission finishes, success or failure, the pay button is re-enabled so
                // the user can act again. Other requests leave the state set by their success
                // handler.
                payButtonContainer.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        //标题栏布局
        toolbar = findView(R.id.toolbar);
        //标题栏标题
        pageTitle = findView(R.id.tv_page_title);
        // The toolbar becomes the action bar with its own title hidden. pageTitle shows the title
        // instead, and the navigation click leaves through exitPage.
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
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        //开放式服务-----------休闲运动订场数据
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        // Without the bundle nothing is read and presenter stays null, so coupon clicks do
        // nothing.
        if (bundle != null) {
            prepareOrderData = (PrepareOrderBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
            payAmount = prepareOrderData.getPayAmount();
            // The null check stops a repeated call from replacing an existing presenter.
            if (presenter == null) {
                // The coupon query uses the order's original payAmount, chargeType and productType
                // plus the fixed subtype 4.
                Map<String, String> params = new HashMap<>();
                params.put("chargeType", prepareOrderData.getChargeType());
                params.put("payAmount", prepareOrderData.getPayAmount());
                params.put("productType", prepareOrderData.getProductType());
                params.put("subType", "4");//预订产品子类型：休闲运动预订
                //获取优惠券列表数据
                presenter = new CouponSelectPresenter(this, params, this);
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Shows the balance with thousands grouping, then compares it with payAmount as BigDecimal. A
     * string that FormatUtils.isDecimal rejects counts as 0. For example, a balance of 80 against
     * 100 gives compareTo -1, so the shortfall label shows and payment is disabled. A balance of
     * exactly 100 gives 0 and counts as enough.
     */
    private void updateBalance(SimpleBaseResponse.DataBean balance) {
        String balanceStr = String.format(getResources().getString(R.string.redbean_overage), FormatUtils.formatThousands(balance.getTdBalance()));
        redBeanOverage.setText(balanceStr);

        // compareTo ignores scale, so 100.0 and 100 compare as equal.
        BigDecimal needPayAmount = new BigDecimal(0);
        BigDecimal ownAmount = new BigDecimal(0);
        if (FormatUtils.isDecimal(payAmount)) {
            needPayAmount = new BigDecimal(payAmount);
        }

        if (FormatUtils.isDecimal(balance.getTdBalance())) {
            ownAmount = new BigDecimal(balance.getTdBalance());
        }

        //结余是否足够
        if (ownAmount.compareTo(needPayAmount) >= 0) {
            overageNotEnough.setVisibility(View.GONE);
            balanceEnough = true;
        } else {
            overageNotEnough.setVisibility(View.VISIBLE);
            balanceEnough = false;
        }

        updateButtonState();
    }

    private void updateButtonState() {
        if (balanceEnough) {
            payButtonContainer.setEnabled(true);
        } else {
            payButtonContainer.setEnabled(false);
        }
    }

    /**
     * Adds commodityId, itemId, orderNo and userCouponId to the base headers and sends the
     * payment; the reply returns as request code 312. userCouponId is null when no coupon is
     * chosen, and itemId is only set when the order had items.
     */
    private void submitOrder() {
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);

        params.put("commodityId", submitBean.getCommodityId());
        params.put("itemId", submitBean.getItemId());
        params.put("orderNo", submitBean.getOrderNo());
        params.put("userCouponId", userCouponId);
        if (AppUtil.isDebuggable()) LogUtils.error("params>>>>" + params.toString());

        OrderPayRequest.getInstance(this).paySportOrder(this, params);
    }

    /**
     * Runs when an event with this tag is posted. It ignores the code and only fetches the balance
     * again, and the 325 reply then reruns updateBalance.
     */
    @Subscriber(tag = "event_bus_refresh_redbean")
    private void refreshRedBeanBalance(int code) {
        OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //优惠券选择
            case R.id.coupon_view:
                if (presenter != null) {
                    presenter.toggleDialog();
                }
                break;
            //去充值
            case R.id.tv_recharge:
                openSwipeActivity(SugarBeanAccountActivity.class);
                break;
            //立即支付
            case R.id.ll_btn_right_container:
                // Paying needs a known balance, so a missing one triggers a fetch and the click
                // ends there. The first click after the reply opens the dialog.
                if (balanceData == null) { // 余额未返回，重新请求
                    OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
                    break;
                }
                // The dialog gets the amount due and the current balance. Only its confirm
                // callback submits the order.
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", payAmount);
                bundle.putString("extra_bundle_key_str_1", balanceData.getTdBalance());
                RedBeansPayDialog dialog = RedBeansPayDialog.newInstance(bundle);
                dialog.setOnPayConfirmListener(new RedBeansPayDialog.PayConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitOrder();
                    }
                });
                dialog.show(getSupportFragmentManager(), RedBeansPayDialog.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCouponSelected(int type, CouponResponse couponResponse) {
        // Only a positive type is handled. A null or empty userCouponId means no coupon, so the
        // original amount and a null id are restored. Otherwise calcCouponPrice works from the
        // order's original amount, never from a previously discounted one, so switching coupons
        // does not stack discounts.
        if (type > 0) {
            if (couponResponse.getUserCouponId() == null || couponResponse.getUserCouponId().equals("")) {
                couponText.setText(getResources().getString(R.string.no_use_coupon));
                payAmount = prepareOrderData.getPayAmount();
                userCouponId = null;
            } else {
                userCouponId = couponResponse.getUserCouponId();
                couponText.setText(couponResponse.getCouponName());
                payAmount = AppUtil.calcCouponPrice(couponResponse, prepareOrderData.getPayAmount());
            }

            couponText.setCompoundDrawablePadding(20);
            couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail, 0);
            // The total is redrawn with the new amount. If the balance is already known,
            // sufficiency is rechecked now; otherwise the later 325 reply does it.
            Spanned couponSpanned = Html.fromHtml(getResources().getString(R.string.sugar_bean_num_02, payAmount));
            totalAmount.setText(couponSpanned);
            if (balanceData != null) {
                updateBalance(balanceData);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on initViews having created submitBean and itemAdapter, and on initIntentData
        // having set prepareOrderData.
        reservationItemsTitle.setText(getResources().getString(R.string.buy_item_text));

        if (prepareOrderData != null) {
            submitBean.setCommodityId(prepareOrderData.getCommodityId());
            if (prepareOrderData.getItemList() != null && !prepareOrderData.getItemList().isEmpty()) {
                // Only the first item's id is submitted, and the cast expects that item to be a
                // ReserveItem.
                submitBean.setItemId(((ReserveItem) prepareOrderData.getItemList().get(0)).getItemId());
            }
            submitBean.setOrderNo(prepareOrderData.getOrderNo());

            useStoreText.setText(prepareOrderData.getApartName());
            selectTime.setText(prepareOrderData.getStartDate() + "-" + prepareOrderData.getEndDate());


            // The initial total is the order amount before any coupon, shown with thousands
            // grouping.
            Spanned balanceSpanned = Html.fromHtml(getResources().getString(R.string.sugar_bean_num_02, FormatUtils.formatThousands(prepareOrderData.getPayAmount())));
            totalAmount.setText(balanceSpanned);

            if (prepareOrderData.getItemList() != null) {
                itemAdapter.setItems(prepareOrderData.getItemList());
            }
            //获取余额
            OrderPayRequest.getInstance(this).getRedBeanBalance(this, null);
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            // 提交数据成功
            case 312:
                // A successful submission shows the success page and removes the back icon.
                // orderSucceeded then makes the sure button leave the page.
                payButtonContainer.setEnabled(true);
                orderSucceeded = true;
                stateLayout.showDataSucessView(R.string.success_buy_title_text, R.string.buy_success_desc_text);
                toolbar.setNavigationIcon(null);
                //标题栏标题
                pageTitle.setText(getResources().getString(R.string.buy_result_text));
                break;
            //获取账户余额成功
            case 325:
                // The reply object is serialized back to JSON and parsed into the balance bean.
                // That bean is kept for later coupon changes and pay clicks.
                balanceData = JSON.parseObject(JSONObject.toJSONString(data), SimpleBaseResponse.DataBean.class);
                updateBalance(balanceData);
                break;
            default:
                break;
        }
    }
}
