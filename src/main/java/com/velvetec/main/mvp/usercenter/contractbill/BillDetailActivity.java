/*
 * Shows one bill's details and lets the user pay it, pick a coupon, open its contract or delete
 * it. initIntentData reads a BillEntity, and onPostCreate calls loadBillDetail, which asks
 * billPresenter for the detail. onLoadBillDetail stores it in billDetail, binds the views, then
 * adjusts rows by bill type; updateActionButtons picks the footer by pay status, and for status
 * "0" setupDiscount fetches payment types and may build a coupon selector. The pay button goes
 * through payBill to paymentPresenter, whose order callbacks start Alipay on a worker thread
 * (result via PayResultHandler), WeChat (result via the payResult subscriber) or LianLian (result
 * via the PayCallback methods). A successful payment reloads the detail, and the rightButton
 * enabled state is toggled across all these callbacks to block repeat requests.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.PayItemInfoListBean;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.PayListRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.home.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.presenter.impl.PaymentPresenterImpl;
import com.velvetec.main.mvp.home.view.PaymentView;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.mvp.usercenter.callback.RefreshLoader;
import com.velvetec.main.mvp.usercenter.presenter.BillDetailPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.RentBillCallback;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.MeasureListView;
import com.velvetec.main.widget.CommonAlertDialog.CancelClickListener;
import com.velvetec.main.widget.CommonAlertDialog.CommonAlertDialogBuilder;
import com.velvetec.main.widget.CommonAlertDialog.ConfirmClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 页面描述：账单详情页
 */
public class BillDetailActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CouponSelectPresenter.CouponSelectListener, PaymentView, RentBillCallback, PayCallback {

    /** title */
    Toolbar toolbar;
    /**
     * Holds the page title text; initTitleBar sets the bill-detail title and showPayFailure
     * replaces it with the pay-result title.
     */
    TextView pageTitleText;

    private TextView apartNoText;
    private TextView roomNoText;
    private TextView billTimeText;
    private TextView payTimeText;
    private TextView billNoText;
    private TextView billNameText;
    private TextView billStateText;
    private TextView durationText;
    private TextView dueDateText;
    private TextView dueAmountText;
    /**
     * Shows the bill's discount amount after binding; after a coupon pick it shows the coupon name
     * or the no-coupon text, with an arrow drawable that binding clears again.
     */
    private TextView discountText;
    private TextView earnestText;
    /**
     * Bound to the bill's payAmount, then overwritten with couponAmount when a coupon choice is
     * made; its colour is red for status "0" and grey for "10" and "30".
     */
    private TextView totalAmountText;
    private TextView leftButton;
    /**
     * Its enabled state guards against repeat payments: status "0" disables it until pay types
     * arrive, onPaymentRequestStarted disables it, and the failure, cancel and status callbacks
     * enable it again.
     */
    private TextView rightButton;

    /**
     * Hidden in initData and when the pay-type request starts; shown when pay types arrive or when
     * the status is "10" or "30".
     */
    private LinearLayout footerLayout;
    private LinearLayout dueAmountLayout;
    private LinearLayout discountLayout;
    private LinearLayout earnestLayout;
    private View dueAmountLine;
    private View discountLine;
    private View earnestLine;

    /**
     * Visible only when the bill's discount string is non-empty and not zero per
     * FormatUtils.isZero.
     */
    private LinearLayout deductionLayout;
    private TextView deductionText;

    /**
     * Created in setListeners as a PaymentPresenterImpl; payBill calls its loadBanners with bill,
     * pay type and coupon ids to create the payment order, and the order comes back through the
     * PaymentView callbacks.
     */
    private BannerPresenter paymentPresenter;
    /**
     * Read from the intent; it supplies the billId for loading, and while it is null
     * loadBillDetail does nothing.
     */
    private BillEntity billEntity;
    /**
     * Assigned only in onLoadBillDetail with a non-null bean; the footer, coupon and pay paths
     * read its data, so they rely on a detail load having finished.
     */
    private BillDetailBean billDetail;
    /**
     * submitWithParams loads the detail and refreshWithParams deletes the bill; both report back
     * through the RentBillCallback methods here.
     */
    private RefreshLoader billPresenter;

    private PaymentTypeAdapter payTypeAdapter;
    private MeasureListView payTypeList;
    /**
     * Set to the first item when the pay list arrives and to the tapped item afterwards; while
     * null, payBill stops with a hint toast.
     */
    private PaymentTypeItem selectedPayType;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Carries the Alipay result from the worker thread back to the main thread.
     */
    private PayResultHandler payHandler;

    // 优惠券操作类
    private CouponSelectPresenter discountHelper;
    // 选中优惠券Id
    private String couponId;
    // 优惠之后的租金
    private String couponAmount;

    /** 获取支付方式回调 */
    private HttpCallback payCallback = new HttpCallback() {
        @Override
        public void onStart(int what) {
            // Callbacks can arrive after the page is closing, so each one returns early instead of
            // touching views.
            if (isFinishing()) {
                return;
            }

            // Only request code 100006 is acted on: the footer is hidden while the pay list loads
            // and stays hidden if the request fails.
            switch (what) {
                case 100006:
                    if (footerLayout != null) {
                        footerLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(int what, Object data, String msg) {
            if (isFinishing()) {
                return;
            }

            // Converts the untyped callback data into the bean by writing it to JSON text and
            // parsing that text as PayItemInfoListBean.DataBean.
            PayItemInfoListBean.DataBean dataBean = JSON.parseObject(
                    JSONObject.toJSONString(data), PayItemInfoListBean.DataBean.class);
            if (dataBean != null) {
                showPayTypes(dataBean);
            }
        }

        @Override
        public void onFailure(int what, String code, String msg) {
            if (isFinishing()) {
                return;
            }

            // On failure the pay section and footer stay hidden, so the pay button cannot be used
            // for this load.
            ToastUtil.showSafe(getBaseContext(), msg);
        }

        @Override
        public void onFinish(int what) {
            if (isFinishing()) {
                return;
            }
        }
    };

    /**
     * Hides the pay section for a null bean or an empty list; otherwise it shows the section and
     * footer, preselects position 0 and enables the pay button, so with two pay types the first is
     * chosen until the user taps another.
     */
    private void showPayTypes(PayItemInfoListBean.DataBean payItemInfo) {
        LinearLayout payLayout = findView(R.id.ll_pay_layout);
        if (null == payItemInfo) {
            payLayout.setVisibility(View.GONE);
            return;
        }

        List<PaymentTypeItem> PaymentTypes = payItemInfo.getPayList();
        if (PaymentTypes == null || PaymentTypes.size() == 0) {
            payLayout.setVisibility(View.GONE);
            return;
        }

        payLayout.setVisibility(View.VISIBLE);
        if (footerLayout != null) {
            footerLayout.setVisibility(View.VISIBLE);
        }

        payTypeAdapter.setPaymentTypes(PaymentTypes);
        payTypeAdapter.setSelectedPosition(0);
        selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(0);
        rightButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stored in the base class field, which showState, showPayFailure and the retry listener
        // in initViews use.
        StateLayout statelayout = findView(R.id.statelayout);
        this.stateLayout = statelayout;
        TwinklingRefreshLayout refreshLayout = findView(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // The footer view gets a 50dp height, and pure scroll mode gives the layout only the
        // bounce effect, without refresh or load callbacks.
        int dip50 = getResources().getDimensionPixelOffset(R.dimen.padding_50dp);
        refreshLayout.setBottomHeight(dip50);
        refreshLayout.setPureScrollModeOn(true);
        apartNoText = findView(R.id.tv_attach_apart_no);
        roomNoText = findView(R.id.tv_attach_room_no);
        billTimeText = findView(R.id.tv_bill_time);
        payTimeText = findView(R.id.tv_pay_time);

        // The footer starts hidden and is shown once pay types load or the pay status is "10" or
        // "30".
        footerLayout = findView(R.id.ll_footer);
        footerLayout.setVisibility(View.GONE);

        billNoText = findView(R.id.tv_bill_no);
        billNameText = findView(R.id.tv_bill_item);
        billStateText = findView(R.id.tv_bill_state);
        durationText = findView(R.id.bill_duration);
        dueDateText = findView(R.id.tv_due_pay_date);
        dueAmountText = findView(R.id.tv_due_pay_amount);
        discountText = findView(R.id.tv_discount_amount);
        earnestText = findView(R.id.tv_has_paid_earnest);
        totalAmountText = findView(R.id.tv_total_amount);
        leftButton = findView(R.id.tv_btn_left);
        rightButton = findView(R.id.tv_btn_right);

        dueAmountLayout = findView(R.id.ll_due_pay_amount);
        discountLayout = findView(R.id.ll_discount_amount);
        // Tapping the discount row toggles the coupon dialog, but only after setupDiscount has
        // created discountHelper.
        discountLayout.setOnClickListener(this);
        earnestLayout = findView(R.id.ll_has_paid_earnest);
        dueAmountLine = findView(R.id.line_due_pay_amount);
        discountLine = findView(R.id.line_discount_amount);
        earnestLine = findView(R.id.line_earnest);
        // The earnest row stays hidden until binding finds an earnest above zero.
        earnestLayout.setVisibility(View.GONE);
        earnestLine.setVisibility(View.GONE);

        deductionLayout = findView(R.id.ll_deduction_amount);
        deductionText = findView(R.id.tv_deduction_amount);

        payTypeList = findView(R.id.mlv_pay_type);
        // 初始值为隐藏支付方式
        findView(R.id.ll_pay_layout).setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The WeChat API object is created and registered here, and startWechatPay sends through
        // it later.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The handler is built on the main thread, so the Alipay result posted from the worker
        // thread is handled there. initViews uses the views found in initData, so initData has to
        // run first.
        payHandler = new PayResultHandler(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        payTypeAdapter = new PaymentTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(this);
        // These are the buttons of the state layout's error page: the left one leaves the page and
        // the right one retries.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View v) {
                // 点击错误页面左侧按钮（返回）
                exitPage();
            }

            @Override
            public void onClickSureButton(View v) {
                // 点击错误页面右侧按钮（重新加载）
                BillDetailActivity.this.toolbar.setNavigationIcon(R.drawable.ic_back);
                loadBillDetail();
                stateLayout.showContentView();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.title_bar);
        // Without a toolbar the method returns early, so pageTitleText is not set.
        if (this.toolbar == null) {
            return;
        }

        // Clears the activity title and hides the action bar title, so only the custom title text
        // view shows.
        this.setTitle("");
        pageTitleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBar actionBar2 = getSupportActionBar();
            actionBar2.setDisplayHomeAsUpEnabled(true);
            actionBar2.setDisplayShowHomeEnabled(true);
            actionBar2.setDisplayShowTitleEnabled(false);
        }
        pageTitleText.setText(R.string.bill_detail_pager_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        // Both presenters get the activity as context and as callback; billPresenter must exist
        // before onPostCreate runs loadBillDetail, or nothing loads.
        this.billPresenter = new BillDetailPresenterImpl(this, this);
        paymentPresenter = new PaymentPresenterImpl(this, this);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts after onCreate has finished; loadBillDetail skips silently when
        // billEntity or billPresenter is null.
        loadBillDetail();
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        // A missing bundle leaves billEntity null, so the page never requests its detail.
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            billEntity = (BillEntity) bundle.getSerializable("extra_serializable_bundle_key");
        }
    }

    /**
     * Used for the first load, for retry and after each successful payment. Hiding the pay section
     * first keeps stale pay types out of view until setupDiscount fetches them again.
     */
    private void loadBillDetail() {
        // 加载账单详情时，隐藏支付方式
        findView(R.id.ll_pay_layout).setVisibility(View.GONE);

        if (billEntity != null && billPresenter != null) {
            Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
            headerMap.put("billId", billEntity.getBillId());
            this.billPresenter.submitWithParams(headerMap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_left:
                // 查看合同
                openContract();
                break;

            case R.id.tv_btn_right:
                onRightButtonClick();
                break;

            case R.id.ll_discount_amount:
                if (discountHelper != null) {
                    discountHelper.toggleDialog();
                }
                break;
        }
    }

    /**
     * 右侧按钮点击事件
     */
    private void onRightButtonClick() {
        // Pay status "0" pays and "10" or "30" asks before deleting; any other status makes the
        // button do nothing.
        switch (billDetail.getData().getPayStatus()) {
            case "0":
                if (billEntity != null) {
                    payBill();
                }
                break;
            case "10":
            case "30":
                // 删除账单
                String title = getResources().getString(R.string.dialog_tips_01);
                String okString = getResources().getString(R.string.delete_bill_confirmed_text);
                String confirmText = getResources().getString(R.string.confirm);
                String cancelText = getResources().getString(R.string.cancel);
                // The confirm listener dismisses the dialog and then calls deleteBill; cancel only
                // dismisses it.
                new CommonAlertDialogBuilder(this)
                        .setStyle(2)
                        .setTitle(title)
                        .setTitleSize(18f)
                        .setContent(okString)
                        .setCancelText(cancelText)
                        .setConfirmText(confirmText)
                        .setConfirmColor("#ee3e49")
                        .setCancelListener(new CancelClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirmListener(new ConfirmClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                deleteBill();
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mlv_pay_type:
                // Ignores taps while the adapter is empty; otherwise it moves the highlight and
                // records the tapped pay type.
                if (this.payTypeAdapter != null && this.payTypeAdapter.getCount() > 0) {
                    this.payTypeAdapter.setSelectedPosition(position);
                    selectedPayType = (PaymentTypeItem) this.payTypeAdapter.getItem(position);
                }
                break;
        }
    }

    /**
     * 账单支付
     */
    private void payBill() {
        // Needs a loaded detail and a chosen pay type; without a pay type the user gets a hint
        // toast and no request is made.
        if (billEntity == null || billDetail == null || billDetail.getData() == null) {
            return;
        }

        if (selectedPayType == null) {
            ToastUtil.showShort(this, R.string.pay_type_choose_hint);
            return;
        }

        Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
        headerMap.put("billId", billDetail.getData().getBillId());
        headerMap.put("payId", selectedPayType.getPayId());
        // couponId is null when no coupon has been chosen or the no-coupon entry was picked.
        headerMap.put("userCouponId", couponId)
        ;
        // 创建账单支付订单
        paymentPresenter.loadBanners(headerMap);
    }

    /**
     * 删除账单
     */
    private void deleteBill() {
        // Deletion goes through refreshWithParams with the bill id; the reply reaches the
        // RentBillCallback methods.
        if (billPresenter != null && billDetail != null && billDetail.getData() != null) {
            Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
            headerMap.put("billId", billDetail.getData().getBillId());
            this.billPresenter.refreshWithParams(headerMap);
        }
    }

    /**
     * 打开合同
     */
    private void openContract() {
        if (billDetail != null) {
            Bundle bundle = new Bundle();
            // Passes the contract id from the loaded detail as the bundle's serializable extra.
            bundle.putSerializable("extra_bundle_key_str", billDetail.getData().getContractId());
            this.openActivityWithBundle(ContractDetailActivity.class, bundle);
        }
    }

    /**
     * 页面数据绑定
     */
    private void bindBillDetail(BillDetailBean billDetailBean) {
        if (billDetailBean == null) {
            return;
        }

        // 每次绑定数据前先重置优惠券选择器
        discountHelper = null;

        BillDetailBean.DataBean data = billDetailBean.getData();
        if (null == data) {
            return;
        }
        apartNoText.setText(data.getApartName());

        String displayRoomInfo = getString(R.string.attach_room_door_num);
        StringBuilder roomInfoBuilder = new StringBuilder();
        // Joins the non-empty parts with "-": style "A", floor "3" and door "301" give "A-" plus
        // the floor text plus "-301". With an empty style the text starts with "-".
        if (!TextUtils.isEmpty(data.getStyleTitle())) {
            roomInfoBuilder.append(data.getStyleTitle());
        }
        if (!TextUtils.isEmpty(data.getFloorNum())) {
            StringBuilder temp = new StringBuilder(
                    String.format(getString(R.string.tv_room_floor_num), data.getFloorNum()));
            roomInfoBuilder.append("-").append(temp);
        }
        if (!TextUtils.isEmpty(data.getDoorNo())) {
            roomInfoBuilder.append("-").append(data.getDoorNo());
        }

        String roomTemp1 = String.format(displayRoomInfo, roomInfoBuilder.toString());
        roomNoText.setText(roomTemp1);
        billTimeText.setText(data.getBillDate());
        payTimeText.setText(data.getPayDate());
        // Hides the parent row of the pay time when the pay date is empty.
        LinearLayout onTimeBack = (LinearLayout) payTimeText.getParent();
        onTimeBack.setVisibility(TextUtils.isEmpty(data.getPayDate()) ? View.GONE : View.VISIBLE);
        billNoText.setText(data.getBillNo() + "");
        billNameText.setText(data.getBillName());
        billStateText.setText(data.getPayStatusMsg());

        String timeSlot = getResources().getString(R.string.room_rent_time_slot);
        timeSlot = String.format(timeSlot, data.getStartDate(), data.getEndDate());
        durationText.setText(timeSlot + "");
        dueDateText.setText("" + data.getDuePayTime());

        String dueMonRent = getResources().getString(R.string.price_range_single);
        dueMonRent = String.format(dueMonRent, FormatUtils.formatThousands(data.getDuePayAmount()));
        dueAmountText.setText(dueMonRent + "");

        String discount = getResources().getString(R.string.price_range_single);
        discount = String.format(discount, FormatUtils.formatThousands(data.getDisAmount()));
        discountText.setText(discount + "");

        // Clears the arrow drawable; onCouponSelected adds it back after a pick.
        discountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        String earnest = getResources().getString(R.string.price_range_single);
        earnest = String.format(earnest, FormatUtils.formatThousands(data.getEarnest()));
        earnestText.setText(earnest + "");

        // 抵扣信息
        boolean discountEmpty = TextUtils.isEmpty(data.getDiscount());
        boolean isZeroDiscount = FormatUtils.isZero(data.getDiscount());
        // For example, discount "5" shows the deduction row, while an empty or zero discount hides
        // it.
        int visibility = ((!discountEmpty) && (!isZeroDiscount)) ? View.VISIBLE : View.GONE;
        deductionLayout.setVisibility(visibility);
        CharSequence payAmountText = FormatUtils.formatRentFee(this, data.getDiscount());
        deductionText.setText(payAmountText == null ? "" : payAmountText);

        // 合计
        String totalAmount = getResources().getString(R.string.price_range_single);
        totalAmount = String.format(totalAmount, FormatUtils.formatThousands(data.getPayAmount()));
        totalAmountText.setText(totalAmount + "");

        // 已付定金
        String mEarnest = data.getEarnest();
        // Shows the earnest row when the earnest parses as a decimal above zero, so "500" shows it
        // and "0" hides it. A null or non-decimal earnest leaves the row as it was.
        if (mEarnest != null && FormatUtils.isDecimal(mEarnest)) {
            if (Double.parseDouble(mEarnest) > 0) {
                earnestLayout.setVisibility(View.VISIBLE);
                earnestLine.setVisibility(View.VISIBLE);
            } else {
                earnestLayout.setVisibility(View.GONE);
                earnestLine.setVisibility(View.GONE);
            }
        }

        // Runs last, after billDetail is already set, because updateActionButtons and
        // setupDiscount read billDetail directly.
        updateActionButtons();
    }

    /**
     * 根据账单类型显示或隐藏各栏
     */
    private void updateSectionVisibility(BillDetailBean billDetailBean) {
        if (billDetailBean == null) {
            return;
        }

        BillDetailBean.DataBean data = billDetailBean.getData();
        if (null == data) {
            return;
        }

        // True for bill type "20", which hides the due date and due amount rows and their lines;
        // other types show them.
        boolean visible = TextUtils.equals("20", data.getBillType());
        findView(R.id.line_item_6).setVisibility(visible ? View.GONE : View.VISIBLE);
        findView(R.id.ll_item_due_pay_date).setVisibility(visible ? View.GONE : View.VISIBLE);

        dueAmountLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        findView(R.id.line_due_pay_amount).setVisibility(visible ? View.GONE : View.VISIBLE);

        // The discount row and its line are shown for every bill type.
        discountLayout.setVisibility(View.VISIBLE);
        discountLine.setVisibility(View.VISIBLE);

        // For type "20" the earnest row is hidden even when binding showed it for a positive
        // earnest.
        if (visible) {
            earnestLayout.setVisibility(View.GONE);
            earnestLine.setVisibility(View.GONE);
        }

        boolean discountEmpty = TextUtils.isEmpty(data.getDiscount());
        boolean isZeroDiscount = FormatUtils.isZero(data.getDiscount());
        deductionLayout.setVisibility(discountEmpty || isZeroDiscount ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化优惠相关数据
     */
    private void setupDiscount() {
        // 隐藏支付方式
        findView(R.id.ll_pay_layout).setVisibility(View.GONE);
        // 查询支付方式
        Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
        // Cancels any earlier pay-list request on the shared requester before asking again.
        PayListRequester.getInstance(this).cancel();
        PayListRequester.getInstance(this).loadPayList(payCallback, headerMap);

        // 优惠券选择窗口
        BillDetailBean.DataBean data = billDetail.getData();
        String discount = data.getDisAmount();
        // A coupon selector is built only when none exists, disAmount is exactly "0" and billNum
        // is exactly "1". A disAmount of "0.00" fails the equals check, so no selector is built.
        if ( discountHelper == null && discount.equals("0") && data.getBillNum().equals("1") ) {
            // 优惠券参数
            Map<String, String> queryCouponMap = new HashMap<>();
            // These values form the coupon query: the bill total, lease time and pay type come
            // from the detail, and product type and sub type are fixed.
            queryCouponMap.put("payAmount", data.getTotalAmount());
            queryCouponMap.put("productType", "0-1");
            queryCouponMap.put("leaseTime", data.getLeaseTime());
            queryCouponMap.put("subType", "1");
            queryCouponMap.put("chargeType", data.getPayType());

            discountHelper = new CouponSelectPresenter(this, queryCouponMap, this);
        }
    }

    /**
     * 根据支付状态来决定底部操作按钮
     */
    private void updateActionButtons() {

        // Status "0" shows the pay button, disabled until setupDiscount's pay list enables it;
        // "10" and "30" show the footer with an enabled delete button. Other statuses leave the
        // footer as it was.
        switch (billDetail.getData().getPayStatus()) {
            case "0":
                totalAmountText.setTextColor(getResources().getColor(R.color.btn_red));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                rightButton.setTextColor(getResources().getColor(R.color.btn_red));
                leftButton.setText(getResources().getString(R.string.view_the_contract));
                rightButton.setText(getResources().getString(R.string.pay_immediately));
                rightButton.setEnabled(false);
                setupDiscount();
                break;
            case "10":
            case "30":
                if (footerLayout != null) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                totalAmountText.setTextColor(getResources().getColor(R.color.text_light_grey_color));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_stroke_grey_bg));
                rightButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
                leftButton.setText(getResources().getString(R.string.view_the_contract));
                rightButton.setText(getResources().getString(R.string.delete_the_bill));
                rightButton.setEnabled(true);
                break;
        }
    }

    /**
     * 调用微信支付
     */
    private void startWechatPay(PayOrderInfo.DataBean.WechatBean wechatBean) {
        if (wechatBean == null || isFinishing()) {
            return;
        }

        // If WeChat is not installed, a dialog is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01), getResources().getString(R.string.uninstall_wechat),
                    true, false, true, "", getResources().getString(R.string.dialog_positive_btn_01), null, null, false, true);
            return;
        }

        // 跳转到微信支付页面
        if (isFinishing()) {
            return;
        }
        // Copies the server-signed order fields into the PayReq and hands it to WeChat; the
        // outcome is handled in payResult, which listens on its EventBus tag.
        com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
        payReq.appId = wechatBean.getAppid();
        payReq.partnerId = wechatBean.getPartnerid();
        payReq.prepayId = wechatBean.getPrepayid();
        payReq.packageValue = wechatBean.getPackages();
        payReq.nonceStr = wechatBean.getNoncestr();
        payReq.timeStamp = wechatBean.getTimestamp();
        payReq.sign = wechatBean.getSign();
        wxApi.sendReq(payReq);
    }

    /**
     * 调用支付宝支付
     */
    private void startAlipayPay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo) ) {
            return;
        }

        // payV2 blocks until Alipay returns, so it runs on a new thread; the result map goes to
        // payHandler under what 111.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                PayTask alipay = new PayTask(BillDetailActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = payHandler.obtainMessage();
                // 支付宝支付结果消息
                msg.what = 111;
                msg.obj = result;
                msg.sendToTarget();
            }
        });
        payThread.start();
    }

    /**
     * The weak reference lets a closed activity be collected while a message is still queued; if
     * the activity is gone, the result is dropped.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<BillDetailActivity> activityRef;

        public PayResultHandler(BillDetailActivity ctx) {
            activityRef = new WeakReference<>(ctx);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BillDetailActivity activity = activityRef.get();
            switch (msg.what) {
                case 111:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (activity != null) {

                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("RentalDoPayActivity >>> UIHandler MSG_ALIPAY_SDK_FLAG resultStatus = " + resultStatus);
                        }

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals("6001", resultStatus)) {
                            // Code "6001" re-enables the pay button, shows a cancel toast and
                            // switches to the failure page, whose retry button reloads the detail.
                            if (activity.rightButton != null) {
                                activity.rightButton.setEnabled(true);
                            }
                            // 支付取消
                            ToastUtil.showShort(activity, R.string.pay_cancel);
                            // 失败页面
                            activity.showPayFailure();
                        } else if (TextUtils.equals("9000", resultStatus)) {
                            // 该笔订单已完成支付
                            activity.loadBillDetail();
                        } else {
                            if (activity.rightButton != null) {
                                activity.rightButton.setEnabled(true);
                            }
                            // 其他状态值则为支付失败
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
    public void onLoadStart(int requestCode) {
        // Only request code 109 switches the state layout; every request shows the loading
        // indicator.
        if (requestCode == 109) {
            showState(0);
        }
        showLoading();
    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResponse response) {
        // Shows the server message, posts the refresh_bill_list_data event with "refresh_data" and
        // closes this page.
        hideProgress();
        ToastUtil.showSafe(this, response.getResultMessage());
        EventBus.getDefault().post("refresh_data", "refresh_bill_list_data");
        finish();
    }

    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {
        hideProgress();
        // A null bean leaves the old detail and views in place, and for request 109 switches to
        // state 0.
        if (bean == null) {
            if (requestCode == 109) {
                showState(0);
            }
            return;
        }

        if (requestCode == 109) {
            showState(1);
        }
        billDetail = bean;
        this.bindBillDetail(this.billDetail);

        // This runs after bindBillDetail, so its deduction visibility replaces what binding set.
        // It hides the earnest row for bill type "20"; for other types the earnest row keeps what
        // binding set from the earnest amount.
        this.updateSectionVisibility(billDetail);
    }

    @Override
    public void onLoadRentBill(int requestCode, RentBillBean rentBillBean) {
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        hideProgress();
        // Errors hide the loading indicator and are only logged in debuggable builds; request 109
        // also switches to state 0.
        if (requestCode == 109) {
            showState(0);
        }
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadBillDataFailed==>" + message);
        }
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        if (requestCode == 109) {
            showState(0);
        }
        hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onLoadFinish(int requestCode) {
        hideProgress();
    }

    /** 优惠券选择操作回调 */
    @Override
    public void onCouponSelected(int which, CouponResponse couponBean) {
        // Acts only when which is above zero. An empty or null coupon id resets the total to the
        // formatted payAmount and clears couponId; otherwise the new amount is based on the
        // service fee when productType is "0" and on the rent for any other product type.
        if (which > 0) {

            BillDetailBean.DataBean data = billDetail.getData();
            if ( (couponBean.getUserCouponId() == null) || couponBean.getUserCouponId().equals("")) {
                discountText.setText(getResources().getString(R.string.no_use_coupon));
                // 不使用优惠券的情况下优惠后的租金就等于原始租金
                couponAmount = FormatUtils.formatThousands(data.getPayAmount());
                // 重置选中优惠劵ID
                couponId = null;
            } else {
                discountText.setText(couponBean.getCouponName());
                // 优惠以后账单金额
                if (couponBean.getProductType().equals("0")) {
                    couponAmount = AppUtil.calcCouponPayAmount(couponBean, data.getServiceFee(), data.getPayAmount());
                } else {
                    couponAmount = AppUtil.calcCouponPayAmount(couponBean, data.getRent(), data.getPayAmount());
                }
                couponId = couponBean.getUserCouponId();
            }
            discountText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_detail, 0);
            discountText.setCompoundDrawablePadding(20);
            // couponAmount is put into the price format as it is, so the total row shows the
            // amount after the coupon.
            String feeText = String.format(getResources().getString(R.string.price_range_single), couponAmount);
            totalAmountText.setText(feeText);
        }
    }

    @Override
    public void showAlipayOrder(int requestCode, PayOrderInfo.DataBean.AlipayBean alipayBean) {
        // Each order callback hides the loading indicator before starting its payment channel.
        hideProgress();

        if (alipayBean != null) {
            startAlipayPay(alipayBean.getOrderInfo());
        }
    }

    @Override
    public void showLianLianPayOrder(int requestCode, PayOrderInfo.DataBean.LianLianPayBean lianlianPayBean) {
        hideProgress();

        if (lianlianPayBean != null) {
            // This activity is the PayCallback, so the outcome comes back through onPaySuccess,
            // onPayFailed or onPaySyncing.
            PayHelper.getInstance().queryPayStatus(lianlianPayBean.getOrderInfo(), this, this);
        }
    }

    @Override
    public void showWechatOrder(int requestCode, PayOrderInfo.DataBean.WechatBean wechatBean) {
        // The WeChat order is handed to startWechatPay, which checks that the app is installed.
        this.hideProgress();

        if (wechatBean != null) {
            startWechatPay(wechatBean);
        }
    }

    @Override
    public void onPayFailed(String code, String msg) {

        // Re-enables the pay button before the finishing check; code "1006" shows the cancel toast
        // and any other code shows the failed toast.
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }

        if (AppUtil.isDebuggable()) {
            LogUtils.error("BillDetailActivity >>> lianLianPayResultFail retCode = " + code + "支付失败：reason = " + msg);
        }

        if (TextUtils.equals(code, "1006")) {
            ToastUtil.showShort(this, R.string.pay_cancel);
        } else {
            // 支付失败
            ToastUtil.showShort(this, R.string.pay_failed);
        }
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        // Shows the server message and reloads, so the pay status from the server updates the
        // page.
        if (isFinishing()) {
            return;
        }

        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        ToastUtil.showSafe(this, msg);
        loadBillDetail();
    }

    @Override
    public void onPaySyncing(String code, String msg) {

    }

    @Override
    public void initSwipeBack() {
        // Reloads the detail and shows a pay-success toast.
        loadBillDetail();
        ToastUtil.showShort(this, R.string.pay_success);
    }

    /**
     * 微信支付结果回调
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    public void payResult(int event) {
        // Event 0 reloads the detail, -1 shows a failed toast and re-enables the button, and -2
        // shows a cancel toast, opens the failure page and re-enables the button; other values are
        // ignored.
        switch (event) {
            case 0:
                // 支付Ok
                loadBillDetail();
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                if (rightButton != null) {
                    rightButton.setEnabled(true);
                }
                break;
            case -2:
                // 支付取消
                ToastUtil.showShort(this, R.string.pay_cancel);
                showPayFailure();

                if (rightButton != null) {
                    rightButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "event_bus_tag_finish_self_apart_detail")
    private void finishSelf(int finishFlag) {
        // Finishes the page only for flag 0.
        if (finishFlag == 0) {
            finish();
        }
    }

    /**
     * 显示支付失败页面
     */
    private void showPayFailure() {
        // The retry button on this view leads to the sure-button handler set in initViews, which
        // brings the back icon and the detail back.
        stateLayout.showDataFailView(
                R.string.pay_failed, R.string.short_rental_pay_fail_tip, R.string.re_pay_text, 0);
        pageTitleText.setText(getResources().getString(R.string.pay_result));
        this.toolbar.setNavigationIcon(null);
    }

    @Override
    public void onPaymentRequestStarted(int requestCode) {
        // Disables the pay button while an order is being created, so a second tap cannot start
        // another one.
        if (rightButton != null) {
            rightButton.setEnabled(false);
        }
        showLoading();
    }

    @Override
    public void onPaymentRequestFinished(int requestCode) {
        hideProgress();
    }

    @Override
    public void onPaymentRequestFailed(int requestCode) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
    }

    @Override
    public void showPaymentStatus(int requestCode, String response) {
        // Each status, error and notice callback hides the loading indicator and re-enables the
        // pay button; the detail variants also toast the text they receive.
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void showPaymentStatusDetail(int requestCode, String retCode, String failDesc) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
        ToastUtil.showSafe(this, failDesc);
    }

    @Override
    public void showPaymentError(int requestCode, String response) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void showPaymentErrorDetail(int requestCode, String retCode, String errorDesc) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
        ToastUtil.showSafe(this, errorDesc);
    }

    @Override
    public void showPaymentNotice(int requestCode, String response) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void showPaymentNoticeDetail(int requestCode, String retCode, String noticeText) {
        hideProgress();
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (isFinishing()) {
            return;
        }
        ToastUtil.showSafe(this, noticeText);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void releaseResources() {
        // billPresenter is nulled afterwards, so a later loadBillDetail or deleteBill does
        // nothing.
        if (this.billPresenter != null) {
            this.billPresenter.cancel();
            this.billPresenter.submit();
            this.billPresenter.refresh();
            this.billPresenter.cancel();
            this.billPresenter = null;
        }
    }

}
