/*
 * Shows a fee breakdown for a contract in one of three panels: a rescind preview filled from a
 * RescindMoneyDetailBean, or a long-rent or short-rent settlement filled from a fee detail
 * response. Beans arrive serialized in the intent bundle. onPostCreate renders any rescind detail
 * at once and, for a contract or bill detail, records its rent type and requests the checkout fee
 * by contractId. The response comes back through onSuccess, which picks the long or short filler
 * from rentType. Each filler shows its own container and hides the other two, so whichever filler
 * runs last decides what is visible.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.ConstractDetailInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.usercenter.presenter.RescindPresenter;
import com.velvetec.main.mvp.usercenter.callback.PagedLoader;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.bean.ShortOrderFeeDetailBean;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.mvp.usercenter.contractbill.adapter.CompensationAdapter;
import com.velvetec.main.mvp.usercenter.contractbill.adapter.ConsumptionAdapter;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ShortOrderRequest;
import com.velvetec.main.widget.MeasureListView;

import java.util.Map;

/**
 * 费用详情
 */
public class ChargeDetailActivity extends BaseActivity implements HttpCallback,RescindCallback {
    /**
     * Toolbar and custom title text; these are assigned in initTitleBar, unlike the panel views,
     * which are assigned in initData.
     */
    Toolbar toolbar;
    TextView pageTitle;
    /**
     * Views of the rescind preview panel, from expectedRefundAmount down to rescindPreContainer.
     * Among the methods here, only initSwipeBack writes them.
     */
    TextView expectedRefundAmount;
    TextView recindPreRentAmount;
    TextView recindPreDepositAmount;
    TextView recindPreServiceCharge;
    TextView recindPreGenerateRent;
    TextView recindPreGenerateDeposit;
    TextView recindPreGenerateServiceCharge;
    TextView recindPrePenalty;
    TextView brokenItemsReparation;
    TextView recindPreComission;
    TextView unpaidBill;
    TextView dueRefundRent;
    TextView dueRefundDeposit;
    TextView dueRefundServiceCharge;
    TextView dueRefundIceWater;
    TextView dueRefundHotWater;
    TextView dueRefundElectric;
    TextView recindRefundTotal;
    LinearLayout rescindPreContainer;
    /**
     * Views of the long-rent panel, from rentAmount down to longRentContainer, written by
     * fillLongRentData.
     */
    TextView rentAmount;
    TextView depositAmount;
    TextView serviceCharge;
    TextView longCoupon;
    TextView generateRentAmount;
    TextView generateServiceCharge;
    TextView penaltyAmount;
    TextView comissionAmount;
    TextView refundTotalAmount;
    TextView longDueRefundDeposit;
    TextView longDueRefundIceWater;
    TextView longDueRefundHotWater;
    TextView longDueRefundElectric;
    TextView longRentHadRefund;
    LinearLayout longRentContainer;
    /**
     * Views of the short-rent panel, written by fillShortRentData; the page-type branch there
     * toggles the title, section layouts, divider and discount row.
     */
    LinearLayout shortRentContainer;
    TextView shortHadPaidTitle;
    TextView shortRent;
    TextView shortDeposit;
    TextView shortCoupon;
    LinearLayout shortHadGenerateLayout;
    MeasureListView generateListView;
    LinearLayout shortOtherLayout;
    MeasureListView otherListView;
    TextView shortPenalty;
    TextView shortComission;
    TextView shortDueRefundTitle;
    View shortLineBottom;
    TextView shortTotalAmount;
    TextView shortGenerateRent;
    LinearLayout shortDiscountLayout;
    TextView shortDiscount;
    LinearLayout longGoodsCompensationLayout;
    MeasureListView goodsCompensationListView;
    /**
     * otherAdapter feeds otherListView with compensations and generateAdapter feeds
     * generateListView with consumptions, both in the short panel; goodsCompensationAdapter serves
     * the long panel's compensation list.
     */
    CompensationAdapter otherAdapter;
    ConsumptionAdapter generateAdapter;
    CompensationAdapter goodsCompensationAdapter;
    /**
     * Created in setListeners with this activity as callback, then cancelled and set to null in
     * releaseResources.
     */
    private PagedLoader presenter;
    /**
     * The first three come from the intent bundle, and shortOrderFee comes from the fee response;
     * any of them may stay null for the page's lifetime.
     */
    private RescindMoneyDetailBean.DataBean rescindDetail;
    private ShortOrderFeeDetailBean.DataBean shortOrderFee;
    private ConstractDetailInfo.DataBean contractDetail;
    private BillDetailBean.DataBean billDetail;
    /**
     * Copied from contractDetail or billDetail in onPostCreate. "1" selects the long-rent panel
     * and "2" the short-rent panel; any other value, including null, stores the response but
     * renders nothing.
     */
    private String rentType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    /**
     * Binds one adapter per list view. It dereferences the list view fields, so initData must
     * already have assigned them through findView.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        otherAdapter = new CompensationAdapter(this);
        otherListView.setAdapter(otherAdapter);
        generateAdapter = new ConsumptionAdapter(this);
        generateListView.setAdapter(generateAdapter);
        goodsCompensationAdapter = new CompensationAdapter(this);
        goodsCompensationListView.setAdapter(goodsCompensationAdapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resolves every panel view by id. initViews, initSwipeBack and both fillers write to
        // these fields without null checks, so this lookup has to happen before any of them runs.
        expectedRefundAmount = findView(R.id.tv_expected_refund_amount);
        recindPreRentAmount = findView(R.id.tv_recind_pre_rent_amount);
        recindPreDepositAmount = findView(R.id.tv_recind_pre_deposit_amount);
        recindPreServiceCharge = findView(R.id.tv_recind_pre_service_charge);
        recindPreGenerateRent = findView(R.id.tv_recind_pre_generate_rent_amount);
        recindPreGenerateDeposit = findView(R.id.tv_recind_pre_generate_deposit_amount);
        recindPreGenerateServiceCharge = findView(R.id.tv_recind_pre_generate_service_charge);
        recindPrePenalty = findView(R.id.tv_recind_pre_penalty_amount);
        brokenItemsReparation = findView(R.id.tv_broken_items_reparation);
        recindPreComission = findView(R.id.tv_recind_pre_comission_amount);
        unpaidBill = findView(R.id.tv_unpaid_bill);
        dueRefundRent = findView(R.id.tv_recind_pre_due_refund_rent_amount);
        dueRefundDeposit = findView(R.id.tv_recind_pre_due_refund_deposit_amount);
        dueRefundServiceCharge = findView(R.id.tv_recind_pre_due_refund_service_charge);
        dueRefundIceWater = findView(R.id.tv_recind_pre_due_refund_ice_water_charge);
        dueRefundHotWater = findView(R.id.tv_recind_pre_due_refund_hot_water_charge);
        dueRefundElectric = findView(R.id.tv_recind_pre_due_refund_electric_charge);
        recindRefundTotal = findView(R.id.tv_recind_pre_refundTotal_amount);
        rescindPreContainer = findView(R.id.ll_rescind_pre_container);
        rentAmount = findView(R.id.tv_rent_amount);
        depositAmount = findView(R.id.tv_deposit_amount);
        serviceCharge = findView(R.id.tv_service_charge);
        longCoupon = findView(R.id.tv_long_coupon);
        generateRentAmount = findView(R.id.tv_generate_rent_amount);
        generateServiceCharge = findView(R.id.tv_generate_service_charge);
        penaltyAmount = findView(R.id.tv_penalty_amount);
        comissionAmount = findView(R.id.tv_comission_amount);
        refundTotalAmount = findView(R.id.tv_refundTotal_amount);
        longDueRefundDeposit = findView(R.id.tv_due_refund_deposit_amount);
        longDueRefundIceWater = findView(R.id.tv_due_refund_ice_water_charge);
        longDueRefundHotWater = findView(R.id.tv_due_refund_hot_water_charge);
        longDueRefundElectric = findView(R.id.tv_due_refund_electric_charge);
        longRentHadRefund = findView(R.id.tv_long_rent_had_refund_amount);
        longRentContainer = findView(R.id.ll_long_rent_container);
        shortRentContainer = findView(R.id.ll_short_rent_container);
        shortHadPaidTitle = findView(R.id.tv_short_had_paid_title);
        shortRent = findView(R.id.tv_short_rent);
        shortDeposit = findView(R.id.tv_short_deposit);
        shortCoupon = findView(R.id.tv_short_coupon);
        shortHadGenerateLayout = findView(R.id.ll_short_had_generate);
        generateListView = findView(R.id.mlv_had_generate_list);
        shortOtherLayout = findView(R.id.ll_short_other);
        otherListView = findView(R.id.mlv_other_list);
        shortPenalty = findView(R.id.tv_short_penalty);
        shortComission = findView(R.id.tv_short_comission);
        shortDueRefundTitle = findView(R.id.tv_short_due_refund_title);
        shortLineBottom = findView(R.id.short_line_bottom);
        shortTotalAmount = findView(R.id.tv_short_total_amount);
        shortGenerateRent = findView(R.id.tv_short_generate_rent);
        shortDiscountLayout = findView(R.id.ll_short_discount);
        shortDiscount = findView(R.id.tv_short_discount);
        longGoodsCompensationLayout = findView(R.id.ll_long_goods_compensation);
        goodsCompensationListView = findView(R.id.mlv_goods_compensation_list);
    }

    @Override
    protected void initTitleBar() {
        // Installs the toolbar as the action bar with an up arrow. The built-in title is disabled
        // and set to an empty string, so only pageTitle shows the page name.
        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is null when no action bar is in place, hence the guard before
        // changing its display options.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitle.setText(R.string.charge_detail_pager_title);
        // Both the toolbar's navigation arrow and the base exit path go through exitPage.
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
    protected void setListeners() {
        // Uses the application context rather than the activity, while this activity is the
        // callback target for the presenter's RescindCallback events below.
        presenter = new RescindPresenter(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // Reads up to three beans from one bundle under fixed keys. A missing bundle or key leaves
        // the field null; a bean of another type under a key fails the cast with
        // ClassCastException.
        Bundle bundle = this.getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            rescindDetail = (RescindMoneyDetailBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
            contractDetail = (ConstractDetailInfo.DataBean) bundle.getSerializable("extra_serializable_bundle_key_1");
            billDetail= (BillDetailBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key_2");
        }
    }

    @Override
    protected void releaseResources() {
        // Cancels outstanding presenter work and clears the reference; the null check makes
        // repeated calls do nothing.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onRequestStart(int requestCode) {
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    public void onRequestFailure(int requestCode, String code, String message) {
        hideProgress();
    }

    /**
     * Unlike onRequestFailure and onRequestError, this failure path also shows the server message
     * to the user as a toast.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        hideProgress();
        switch (what) {
            case 3005:
                // Round-trips the generic result through a JSON string so fastjson can bind its
                // fields onto the bean type. A null parse leaves the previous shortOrderFee and
                // the panels untouched.
                ShortOrderFeeDetailBean.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), ShortOrderFeeDetailBean.DataBean.class);
                if (data != null) {
                    shortOrderFee = data;
                    // rentType was set in onPostCreate before the request went out, so it is
                    // already known when the response lands.
                    if (TextUtils.equals(rentType, "1")) {
                        fillLongRentData();
                    } else if(TextUtils.equals(rentType, "2")) {
                        fillShortRentData();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String message) {
        hideProgress();
        // The message is logged only in debuggable builds and is never shown to the user.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadRescindDataError==>" + message);
        }
    }

    /**
     * Submit, confirm and reason results change nothing on this page, so these callbacks are left
     * empty.
     */
    @Override
    public void onSubmitSuccess(int requestCode, BaseResponse bean) {

    }

    @Override
    public void onConfirmSuccess(int requestCode, BaseResponse bean) {

    }

    @Override
    public void onRequestFinish(int requestCode) {
        hideProgress();
    }

    /**
     * Replaces rescindDetail with freshly loaded data and re-renders the preview panel. A null
     * bean keeps the old data, and a bean whose getData is null makes initSwipeBack do nothing.
     */
    @Override
    public void onLoadMoneyDetail(int requestCode, RescindMoneyDetailBean bean) {
        hideProgress();
        if (bean != null) {
            rescindDetail = bean.getData();
            initSwipeBack();
        }
    }

    @Override
    public void onLoadReasons(int requestCode, RescindReasonBean bean) {
    }

    /**
     * Returns true so the base activity treats this page as supporting swipe-back.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Renders the rescind preview first, then the fee requests follow. A later fee response
        // replaces that preview with the long or short panel.
        initSwipeBack();
        // When both contractDetail and billDetail are present, two requests go out and rentType
        // ends as the bill's value. For example, contract type "1" and bill type "2" make both
        // responses fill the short panel.
        if (contractDetail != null) {
            rentType = contractDetail.getRentType();
            // Starts from the shared base header map and adds contractId as the only page-specific
            // parameter.
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", contractDetail.getContractId());
            ShortOrderRequest.getInstance(this).requestCheckOutMoney(this, params);
        }
        if (billDetail != null) {
            rentType = billDetail.getRentType();
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", billDetail.getContractId());
            ShortOrderRequest.getInstance(this).requestCheckOutMoney(this, params);
        }
    }

    /**
     * Shows the rescind preview panel, hides the long and short panels, and writes each
     * rescindDetail amount into its view. When rescindDetail is null nothing is touched, so the
     * containers keep their current visibility.
     */
    private void initSwipeBack() {
        if (rescindDetail != null) {
            rescindPreContainer.setVisibility(View.VISIBLE);
            longRentContainer.setVisibility(View.GONE);
            shortRentContainer.setVisibility(View.GONE);
            // Only the headline figure uses the larger total style; every other amount in this
            // panel uses the 10-size black style.
            SpannableString refundTotal = FormatUtils.applyTextStyle(this,
                    FormatUtils.formatRentFee(this, rescindDetail.getRefundTotal()), R.style.spannable_total_amount_style1);
            expectedRefundAmount.setText(refundTotal);

            SpannableString paidRent = FormatUtils.applyTextStyle(this,
                    FormatUtils.formatRentFee(this, rescindDetail.getPaidRent()), R.style.spannable_10size_black_style);
            recindPreRentAmount.setText(paidRent);

            SpannableString paidDeposit = FormatUtils.applyTextStyle(this,
                    FormatUtils.formatRentFee(this, rescindDetail.getPaidDeposit()), R.style.spannable_10size_black_style);
            recindPreDepositAmount.setText(paidDeposit);

            SpannableString paidServiceFee = FormatUtils.applyTextStyle(this,
                    FormatUtils.formatRentFee(this, rescindDetail.getPaidServiceFee()), R.style.spannable_10size_black_style);
            recindPreServiceCharge.setText(paidServiceFee);

            SpannableString generateRent = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getGenerateRent()), R.style.spannable_10size_black_style);
            recindPreGenerateRent.setText(generateRent);

            SpannableString generateDeposit = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getGenerateDeposit()), R.style.spannable_10size_black_style);
            recindPreGenerateDeposit.setText(generateDeposit);

            SpannableString generateServiceFee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getGenerateServiceFee()), R.style.spannable_10size_black_style);
            recindPreGenerateServiceCharge.setText(generateServiceFee);

            SpannableString defaultFee = FormatUtils.applyTextStyle(this,
                    FormatUtils.formatRentFee(this, rescindDetail.getDefaultFee()), R.style.spannable_10size_black_style);
            recindPrePenalty.setText(defaultFee);

            SpannableString comissionfee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getComissionFee()), R.style.spannable_10size_black_style);
            recindPreComission.setText(comissionfee);

            // getCompensation goes to brokenItemsReparation, and getUnpaidBillAmount goes to
            // unpaidBill below, between the commission and the due-refund lines.
            SpannableString compensation = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getCompensation()), R.style.spannable_10size_black_style);
            brokenItemsReparation.setText(compensation);

            SpannableString unpaidBillAmount = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getUnpaidBillAmount()), R.style.spannable_10size_black_style);
            unpaidBill.setText(unpaidBillAmount);

            SpannableString refundRent = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getRefundRent()), R.style.spannable_10size_black_style);
            dueRefundRent.setText(refundRent);

            SpannableString refundDeposit = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getRefundDeposit()), R.style.spannable_10size_black_style);
            dueRefundDeposit.setText(refundDeposit);

            SpannableString refundServiceFee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getRefundServiceFee()), R.style.spannable_10size_black_style);
            dueRefundServiceCharge.setText(refundServiceFee);

            SpannableString coldWaterFee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getColdWaterFee()), R.style.spannable_10size_black_style);
            dueRefundIceWater.setText(coldWaterFee);

            SpannableString hotWaterFee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getHotWaterFee()), R.style.spannable_10size_black_style);
            dueRefundHotWater.setText(hotWaterFee);

            SpannableString eleFee = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getEleFee()), R.style.spannable_10size_black_style);
            dueRefundElectric.setText(eleFee);

            // This is the same refund total as the headline, repeated at the foot of the breakdown
            // in the small style.
            SpannableString refundTotalAmount = FormatUtils.applyTextStyle(this, FormatUtils.formatRentFee(this,
                    rescindDetail.getRefundTotal()), R.style.spannable_10size_black_style);
            recindRefundTotal.setText(refundTotalAmount);
        }
    }

    /**
     * 长租数据填充
     */
    private void fillLongRentData() {
        // Runs only from onSuccess after shortOrderFee has been set. Each amount is formatted,
        // given the small style on one character, and written to its view; only the refund total
        // gets the large style.
        longRentContainer.setVisibility(View.VISIBLE);
        rescindPreContainer.setVisibility(View.GONE);
        shortRentContainer.setVisibility(View.GONE);
        // The local names do not follow their contents: paidDeposit holds the paid rent for
        // rentAmount, and couponAmountWatcher below holds the paid deposit for depositAmount.
        SpannableString paidDeposit = FormatUtils.formatRentFee(this, shortOrderFee.getPaidRent());
        applySmallAmountStyle(paidDeposit);
        rentAmount.setText(paidDeposit);
        SpannableString couponAmountWatcher = FormatUtils.formatRentFee(this, shortOrderFee.getPaidDeposit());
        applySmallAmountStyle(couponAmountWatcher);
        depositAmount.setText(couponAmountWatcher);
        SpannableString paidServiceFee = FormatUtils.formatRentFee(this, shortOrderFee.getPaidServiceFee());
        applySmallAmountStyle(paidServiceFee);
        serviceCharge.setText(paidServiceFee);
        SpannableString couponAmount = FormatUtils.formatRentFee(this, shortOrderFee.getCouponAmount());
        applySmallAmountStyle(couponAmount);
        longCoupon.setText(couponAmount);
        SpannableString generateRent = FormatUtils.formatRentFee(this, shortOrderFee.getGenerateRent());
        applySmallAmountStyle(generateRent);
        generateRentAmount.setText(generateRent);
        SpannableString generateServiceFee = FormatUtils.formatRentFee(this, shortOrderFee.getGenerateServiceFee());
        applySmallAmountStyle(generateServiceFee);
        generateServiceCharge.setText(generateServiceFee);
        SpannableString defaultFee = FormatUtils.formatRentFee(this, shortOrderFee.getDefaultFee());
        applySmallAmountStyle(defaultFee);
        penaltyAmount.setText(defaultFee);
        SpannableString comissionFee = FormatUtils.formatRentFee(this, shortOrderFee.getComissionFee());
        applySmallAmountStyle(comissionFee);
        comissionAmount.setText(comissionFee);
        // longDueRefundDeposit is filled from getGenerateDeposit, not from a refund getter.
        SpannableString generateDeposit = FormatUtils.formatRentFee(this, shortOrderFee.getGenerateDeposit());
        applySmallAmountStyle(generateDeposit);
        longDueRefundDeposit.setText(generateDeposit);
        SpannableString refundTotal = FormatUtils.formatRentFee(this, shortOrderFee.getRefundTotal());
        applyTotalAmountStyle(refundTotal);
        refundTotalAmount.setText(refundTotal);
        SpannableString coldWaterFee = FormatUtils.formatRentFee(this, shortOrderFee.getColdWaterFee());
        applySmallAmountStyle(coldWaterFee);
        longDueRefundIceWater.setText(coldWaterFee);
        SpannableString hotWaterFee = FormatUtils.formatRentFee(this, shortOrderFee.getHotWaterFee());
        applySmallAmountStyle(hotWaterFee);
        longDueRefundHotWater.setText(hotWaterFee);
        SpannableString eleFee = FormatUtils.formatRentFee(this, shortOrderFee.getEleFee());
        applySmallAmountStyle(eleFee);
        longDueRefundElectric.setText(eleFee);
        // The compensation block appears only for a non-empty list. A null or empty list hides it
        // and leaves the adapter's previous rows in place.
        if(shortOrderFee.getCompensations() != null && shortOrderFee.getCompensations().size() > 0){
            longGoodsCompensationLayout.setVisibility(View.VISIBLE);
            goodsCompensationAdapter.setCompensations(shortOrderFee.getCompensations());
        } else {
            longGoodsCompensationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 短租数据填充
     */
    private void fillShortRentData() {
        // Runs only from onSuccess once shortOrderFee is set. It fills the fixed amount rows
        // first, then the two lists, then switches the section layout and the total by pageType.
        rescindPreContainer.setVisibility(View.GONE);
        longRentContainer.setVisibility(View.GONE);
        shortRentContainer.setVisibility(View.VISIBLE);
        SpannableString rentAmount = FormatUtils.formatRentFee(this, shortOrderFee.getPaidRent());
        applySmallAmountStyle(rentAmount);
        shortRent.setText(rentAmount);
        SpannableString depositAmount = FormatUtils.formatRentFee(this, shortOrderFee.getPaidDeposit());
        applySmallAmountStyle(depositAmount);
        shortDeposit.setText(depositAmount);
        SpannableString couponAmount = FormatUtils.formatRentFee(this, shortOrderFee.getCouponAmount());
        applySmallAmountStyle(couponAmount);
        shortCoupon.setText(couponAmount);
        SpannableString generateRentAmount = FormatUtils.formatRentFee(this, shortOrderFee.getGenerateRent());
        applySmallAmountStyle(generateRentAmount);
        shortGenerateRent.setText(generateRentAmount);
        SpannableString penaltyAmount = FormatUtils.formatRentFee(this, shortOrderFee.getDefaultFee());
        applySmallAmountStyle(penaltyAmount);
        shortPenalty.setText(penaltyAmount);
        SpannableString comissionAmount = FormatUtils.formatRentFee(this, shortOrderFee.getComissionFee());
        applySmallAmountStyle(comissionAmount);
        shortComission.setText(comissionAmount);
        // A null list skips the adapter update, so the adapter keeps its previous rows; any
        // non-null list, even an empty one, is handed over.
        if(shortOrderFee.getCompensations() != null){
            otherAdapter.setCompensations(shortOrderFee.getCompensations());
        }
        if(shortOrderFee.getConsumptions() != null){
            generateAdapter.setConsumptions(shortOrderFee.getConsumptions());
        }
        // pageType "1" is the paid-order view: the title switches to order_fee, the four
        // refund-side elements are hidden, and the total comes from getPaidTotal. Any pageType
        // other than "1" or "2" changes none of the title, the sections or the total.
        if(TextUtils.equals(shortOrderFee.getPageType(), "1")){
            shortHadPaidTitle.setText(R.string.order_fee);
            shortHadGenerateLayout.setVisibility(View.GONE);
            shortOtherLayout.setVisibility(View.GONE);
            shortDueRefundTitle.setVisibility(View.GONE);
            shortLineBottom.setVisibility(View.GONE);
            // This is an exact string match: "0" hides the discount row, but "0.00" is formatted
            // and shown. The else branch only sets text, so the row keeps whatever visibility the
            // layout or an earlier call gave it.
            if(TextUtils.equals("0", shortOrderFee.getDiscount())){
                shortDiscountLayout.setVisibility(View.GONE);
            } else {
                SpannableString discount = FormatUtils.formatRentFee(this, shortOrderFee.getDiscount());
                shortDiscount.setText(FormatUtils.applyTextStyle(this, discount, R.style.spannable_10size_black_style));
            }
            SpannableString totalAmount = FormatUtils.formatRentFee(this, shortOrderFee.getPaidTotal());
            applyTotalAmountStyle(totalAmount);
            shortTotalAmount.setText(totalAmount);
        } else if(TextUtils.equals(shortOrderFee.getPageType(), "2")){
            // pageType "2" is the refund view: it shows the four refund-side elements that "1"
            // hides, always hides the discount row, and takes the total from getRefundTotal.
            shortHadPaidTitle.setText(R.string.short_had_paid_title);
            shortHadGenerateLayout.setVisibility(View.VISIBLE);
            shortOtherLayout.setVisibility(View.VISIBLE);
            shortDueRefundTitle.setVisibility(View.VISIBLE);
            shortLineBottom.setVisibility(View.VISIBLE);
            shortDiscountLayout.setVisibility(View.GONE);
            SpannableString totalAmount = FormatUtils.formatRentFee(this, shortOrderFee.getRefundTotal());
            applyTotalAmountStyle(totalAmount);
            shortTotalAmount.setText(totalAmount);
        }
    }

    // Styles the first character, skipping a leading minus sign
    private void applySmallAmountStyle(SpannableString refundAmount) {
        // contains searches the whole string, so a hyphen in any position moves the span to index
        // 1. For example, "-12.00" styles the "1" at 1..2, and "12.00" styles the "1" at 0..1.
        // Text shorter than the chosen end, such as an empty string or a lone "-", makes setSpan
        // throw IndexOutOfBoundsException.
        if(refundAmount.toString().contains("-")){
            refundAmount.setSpan(new TextAppearanceSpan(this, R.style.spannable_10size_black_style), 1, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            refundAmount.setSpan(new TextAppearanceSpan(this, R.style.spannable_10size_black_style), 0, 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Uses the same one-character rule and length precondition as applySmallAmountStyle, but with
     * the larger total style. It styles only the total line of each fee panel.
     */
    private void applyTotalAmountStyle(SpannableString refundAmount) {
        if(refundAmount.toString().contains("-")){
            refundAmount.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style1), 1, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            refundAmount.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style1), 0, 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
