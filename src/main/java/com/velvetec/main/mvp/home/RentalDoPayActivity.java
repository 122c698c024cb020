/*
 * Runs the screen where a tenant pays a rental bill, either in full (optionally with a coupon) or
 * as a deposit, by Alipay, WeChat or the PayHelper flow. A bill id from the launching intent goes
 * to billPayPresenter. The bill data that arrives in onLoad fills the room, bill and amount views,
 * preselects the full-cost option and the first payment type, and enables the pay button. Pressing
 * pay sends a full-rent or a deposit order request through rentPayPresenter, and the matching
 * show*Order callback starts that payment SDK. Successful and failed outcomes lead to
 * goToPayResult, which broadcasts close events and opens PayResultActivity; the exceptions are the
 * cancel code in onPayFailed and WeChat codes outside the three handled ones.
 */
package com.velvetec.main.mvp.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.bean.RentBillPayEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.home.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.presenter.impl.PaymentPresenterImpl;
import com.velvetec.main.mvp.home.view.PaymentView;
import com.velvetec.main.mvp.home.widget.DepositDescDialog;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.usercenter.contractbill.LongRentContractActivity;
import com.velvetec.main.mvp.usercenter.callback.FooterLoader;
import com.velvetec.main.mvp.usercenter.presenter.RentBillPayPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.pay.PayResultActivity;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One instance serves as the listener for clicks, list items, coupon choice, bill loading, order
 * results and PayCallback. All of these callbacks read and write the same fields: billData,
 * selectedPayType, couponAmount, userCouponId and payAction.
 */
public class RentalDoPayActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, CouponSelectPresenter.CouponSelectListener, PaymentView, RentBillPayCallback, PayCallback {

    Toolbar toolbar;
    TextView pageTitle;
    // 错误异常布局（无数据、网络异常、无网络）
    StateLayout stateLayout;
    /**
     * 房源信息布局
     */
    ImageView roomImage;
    TextView apartNameText;
    TextView doorNumText;
    TextView floorAreaText;

    /**
     * 账单信息布局
     */
    TextView rentTermText;
    TextView apartNameValue;
    TextView timeSlotText;
    View dividerView;
    TextView dueAmountText;
    TextView earnestText;

    /**
     * updateLayoutState sets this layout's top margin to 0 or 10dp, depending on the bill state.
     */
    LinearLayout commonItemLayout;
    TextView couponText;
    /**
     * Hidden until updateLayoutState shows it for a first bill. It is clickable only while the
     * full-cost option is selected.
     */
    LinearLayout couponRow;
    TextView remainDueText;
    /**
     * Visible only for a first bill whose nestState is not "1".
     */
    LinearLayout firstPayLayout;
    LinearLayout allCostLayout;
    LinearLayout prePayLayout;

    MeasureListView payTypeList;
    Button payButton;
    // 适配器
    private PaymentTypeAdapter paymentTypeAdapter;
    /**
     * Creates payment orders: loadBanners for full rent and loadCities for a deposit. It is
     * cancelled and nulled in releaseResources.
     */
    private BannerPresenter rentPayPresenter;
    /**
     * Loads the bill from a header map that carries billId.
     */
    private FooterLoader billPayPresenter;
    private ContractBean contractBean;
    /**
     * While empty, no bill request is made. initIntentData replaces it with the contract's bill id
     * when contract data is present.
     */
    private String billId = "";
    /**
     * Set by payRent or payEarnest just before the order request and passed on by goToPayResult.
     * It is null if a result page opens before any submit.
     */
    private String payAction;
    /**
     * When non-empty, exitPage leaves directly instead of asking through the give-up dialog.
     */
    private String payFlag = "";
    /**
     * Set by bindPayTypes and onItemClick. The pay button is enabled only when this and billData
     * are both non-null.
     */
    private PaymentTypeItem selectedPayType;
    /**
     * Null until the first onLoad. Most amount, submit and exit decisions read it.
     */
    private RentBillPayEntity.DataBean billData;
    /**
     * Built once, in onLoad, and only for a bill whose billNum is "1". While it is null, tapping
     * the coupon row does nothing.
     */
    private CouponSelectPresenter couponCalculator;
    /**
     * Null until onCouponSelected runs. While it is null or empty, refreshAmountColors shows the
     * bill's due pay amount instead.
     */
    private String couponAmount; // 优惠金额展示字串

    private IWXAPI wxApi;
    //  Handler
    private PayResultHandler resultHandler;
    private static final int MSG_ALIPAY_SDK_FLAG = 111;
    /**
     * Stays null when no coupon is applied. payRent sends it exactly as it is.
     */
    private String userCouponId; // 优惠券ID
    /**
     * Holds the coupon row text so selectAllCost can restore it after selectPreDeposit blanks the
     * row.
     */
    private String couponLabel = "";
    /**
     * Created on first use and reused for every later showing.
     */
    private com.flyco.dialog.widget.MaterialDialog giveUpDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_pre_pay;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created and registered here, before payByWechat can use it, and detached in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Handler's no-argument constructor binds it to the looper of the thread running initData.
        // Messages posted from the Alipay thread are therefore handled on that thread.
        resultHandler = new PayResultHandler(this);
        stateLayout = findView(R.id.statelayout);
        // An empty FrameLayout stands in as the custom view, so no error or empty state appears
        // before the first load. onLoad switches to the content view.
        stateLayout.showCustomView(new FrameLayout(this));
        TwinklingRefreshLayout tlrl_view = findView(R.id.tlrl_view);
        tlrl_view.setHeaderView(new BezierLayout(this));
        tlrl_view.setPureScrollModeOn(true);

        roomImage = findView(R.id.iv_room_img);
        apartNameText = findView(R.id.tv_apart_name);
        doorNumText = findView(R.id.tv_room_door_num);
        floorAreaText = findView(R.id.tv_room_floor_toward_area);
        // 账单信息布局
        TextView row1Text = findView(R.id.tv_5_layout_row_1_left_title);
        // The shared five-row layout is relabelled for term, apartment and contract duration. Rows
        // 4 and 5 are hidden because only three values are shown.
        row1Text.setText(R.string.rent_term_num);
        TextView row2Text = findView(R.id.tv_5_layout_row_2_left_title);
        row2Text.setText(R.string.apartment_addr_text);
        TextView row3Text = findView(R.id.tv_5_layout_row_3_left_title);
        row3Text.setText(R.string.contract_duration);
        dividerView = findView(R.id.v_4_line_row1);
        findView(R.id.ll_5_layout_row4).setVisibility(View.GONE);
        findView(R.id.ll_5_layout_row5).setVisibility(View.GONE);

        rentTermText = findView(R.id.tv_5_item_row_1_right_value); // 租期
        apartNameValue = findView(R.id.tv_5_item_row_2_right_value); // 公寓位置
        timeSlotText = findView(R.id.tv_5_item_row_3_right_value); // 时间段

        commonItemLayout = findView(R.id.ll_common_4_item_parent);
        couponRow = findView(R.id.ll_4_layout_row3);
        // The click is handled in onClick, which opens the coupon dialog when couponCalculator
        // exists.
        couponRow.setVisibility(View.GONE);
        couponRow.setOnClickListener(this);

        // The shared four-row layout is relabelled, in order, as due amount, paid earnest, coupon
        // used and remaining due.
        TextView due_calcu_method_title = findView(R.id.tv_4_layout_row_1_left_title);
        due_calcu_method_title.setText(R.string.due_pay_amount);
        TextView earnest_title = findView(R.id.tv_4_layout_row_2_left_title);
        earnest_title.setText(R.string.had_pay_earnest);
        TextView coupon_title = findView(R.id.tv_4_layout_row_3_left_title);
        coupon_title.setText(R.string.discount_coupon_used);
        TextView remain_pay_title = findView(R.id.tv_4_layout_row_4_left_title);
        remain_pay_title.setText(R.string.remain_due_pay);

        dueAmountText = findView(R.id.tv_4_item_row_1_right_value); // 应付金额
        earnestText = findView(R.id.tv_4_item_row_2_right_value); // 保证金
        couponText = findView(R.id.tv_4_item_row_3_right_value);
        remainDueText = findView(R.id.tv_4_item_row_4_right_value);
        // Removes every compound drawable from the remaining-due value and adds 5dp of horizontal
        // padding.
        remainDueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        int px5 = getResources().getDimensionPixelOffset(R.dimen.padding_5dp);
        remainDueText.setPadding(px5, 0, px5, 0);

        // The hint shows until a coupon label is set. A chosen coupon name appears in red.
        couponText.setHintTextColor(getResources().getColor(R.color.text_hint_color));
        couponText.setHint(getResources().getString(R.string.hint_select_coupon));
        couponText.setTextColor(getResources().getColor(R.color.btn_red));
        // 缴费布局
        firstPayLayout = findView(R.id.ll_fisrt_pay_layout);
        allCostLayout = findView(R.id.ll_all_coast);
        prePayLayout = findView(R.id.ll_pre_pay_deposit);

        payTypeList = findView(R.id.mlv_pay_type);
        payButton = findView(R.id.btn_pay);

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    /**
     * Goes straight to the success result page, through the same goToPayResult path used after a
     * confirmed payment.
     */
    @Override
    public void initSwipeBack() {
        goToPayResult("pay_success");
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The retry click reloads the same bill through callPhone when billId is non-empty. The
        // login click does nothing.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                if (!TextUtils.isEmpty(billId))
                    callPhone(billId);
            }

            @Override
            public void loginClick(View v) {

            }
        });
        findView(R.id.tv_deposit_desc).setOnClickListener(this);
        allCostLayout.setOnClickListener(this);
        prePayLayout.setOnClickListener(this);

        paymentTypeAdapter = new PaymentTypeAdapter(this);
        payTypeList.setAdapter(paymentTypeAdapter);
        payTypeList.setOnItemClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * 连连支付监听器
     */

    @Override
    public void onPaySuccess(String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
        goToPayResult("pay_success");
    }

    /**
     * Does nothing, so the progress indicator stays up until onPaySuccess or onPayFailed arrives.
     */
    @Override
    public void onPaySyncing(String code, String msg) {
    }

    @Override
    public void onPayFailed(String code, String msg) {

        hideProgress();
        ToastUtil.showSafe(this, msg);
        if (AppUtil.isDebuggable())
            LogUtils.debug(" lianLianPayResultFail >>>> retCode = " + code + "  >>> retMsg = " + msg);

        // With code "1006" the user stays on this page and can pay again. Any other code opens the
        // failure result page.
        if (TextUtils.equals(code, "1006")) { // 支付取消
            // 支付的时候取消直接回去，不跳转到支付结果页
            ToastUtil.showShort(this, R.string.pay_cancel);
        } else {
            goToPayResult("pay_failed");
        }
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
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
    protected void setListeners() {
        // callPhone uses billPayPresenter without a null check, so this must run before any bill
        // load. Both presenters get the application context and this activity as their callback.
        billPayPresenter = new RentBillPayPresenterImpl(getApplicationContext(), this);
        rentPayPresenter = new PaymentPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        Bundle args = getIntent().getBundleExtra("extra_bundle_key");
        if (args != null) {
            if (args.containsKey("extra_serializable_bundle_key"))
                contractBean = (ContractBean) args.getSerializable("extra_serializable_bundle_key");
            if (args.containsKey("extra_bundle_key_str"))
                billId = args.getString("extra_bundle_key_str", "");
            if (args.containsKey("extra_bundle_key_str_1"))
                payFlag = args.getString("extra_bundle_key_str_1", "");

            if (contractBean != null && contractBean.getData() != null) {
                if (AppUtil.isDebuggable())
                    LogUtils.debug("RentalDoPayActivity >>> getIntentData mContractBean = " +
                            contractBean.toString());
                billId = contractBean.getData().getBillId();
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!TextUtils.isEmpty(billId)) {
            callPhone(billId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePayButton();
    }

    /**
     * 接受事件用来关闭activity
     */
    @Subscriber(tag = "finish_self")
    public void finishSelf(int requestCode) {
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    protected void releaseResources() {
        if (billPayPresenter != null) {
            billPayPresenter.refresh();
            billPayPresenter = null;
        }
        if (rentPayPresenter != null) {
            rentPayPresenter.cancelBanners();
            rentPayPresenter.cancelCities();
            rentPayPresenter = null;
        }
    }

    /**
     * Null data does nothing. If WeChat is not installed, a dialog is shown instead. Otherwise
     * each PayReq field is copied one-to-one from the server's order data, with nothing computed
     * locally, and the request is sent through wxApi.
     */
    private void payByWechat(PayOrderInfo.DataBean.WechatBean data) {
        if (data != null) {
            if (!wxApi.isWXAppInstalled()) {
                showCallDialog(getResources().getString(R.string.uninstall_wechat));
            } else {
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackages();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * 绑定支付列表信息
     */
    private void bindPayTypes(RentBillPayEntity.DataBean data) {
        if (null != data) {
            List<PaymentTypeItem> paymentTypes = data.getPayList();
            if (null != paymentTypes && paymentTypes.size() != 0) {
                paymentTypeAdapter.setPaymentTypes(paymentTypes);
                paymentTypeAdapter.setSelectedPosition(0);
                selectedPayType = (PaymentTypeItem) paymentTypeAdapter.getItem(0);
            }
        }
    }

    /**
     * 更新页面布局状态
     * 1、是否为首次付款
     * 2、分割线及第二行布局显示
     * 3、优惠价布局状态（可见、可用）
     *
     * @param isFirstBill 是否为首次付款信息
     * @param isOnline    账单 nestState 是否为 "1"
     */
    private void updateLayoutState(boolean isFirstBill, boolean isOnline) {
        boolean mIsFirst = isFirstBill && !isOnline;
        if (firstPayLayout != null)
            firstPayLayout.setVisibility(mIsFirst ? View.VISIBLE : View.GONE);

        if (commonItemLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    commonItemLayout.getLayoutParams();

            if (isFirstBill) {
                layoutParams.setMargins(0, isOnline ? getResources().getDimensionPixelOffset
                        (R.dimen.padding_10dp) : 0, 0, 0);
                couponRow.setVisibility(View.VISIBLE);
            } else {
                couponRow.setVisibility(View.GONE);
                // 设置上边距
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen
                        .padding_10dp), 0, 0);
            }
            commonItemLayout.setLayoutParams(layoutParams);
            // 调整布局参数
            int visibility = isOnline ? View.VISIBLE : View.GONE;
            dividerView.setVisibility(mIsFirst ? View.GONE : View.VISIBLE);
            findView(R.id.ll_4_layout_row2).setVisibility(visibility);
        }
    }

    /**
     * 生成混合属性字符串，主要用于支付金额显示
     * 字号与颜色
     *
     * @param text 带显示内容
     */
    private SpannableString buildAmountText(String text, @ColorRes int color) {
        if (TextUtils.isEmpty(text))
            return null;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan
                        (getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan
                        (getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0,
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 刷新支付选项中的显示色值
     */
    private void refreshAmountColors(RentBillPayEntity.DataBean data) {
        if (data != null) {
            if (allCostLayout != null) {
                boolean isAllCost = ((CheckBox) allCostLayout.getChildAt(0)).isChecked();
                int color = isAllCost ? R.color.btn_red : R.color
                        .input_edittext_normal_color;
                ((TextView) allCostLayout.getChildAt(1)).setTextColor(getResources()
                        .getColor(color));
                ((TextView) allCostLayout.getChildAt(2)).setTextColor(getResources()
                        .getColor(color));
                String text = getString(R.string.room_min_rent_06);
                // The full-cost amount uses couponAmount when it is non-empty. Otherwise it
                // formats the bill's due pay amount.
                String amount = !TextUtils.isEmpty(couponAmount) ?
                        String.format(text, couponAmount) :
                        String.format(text, FormatUtils.formatThousands(data.getDuePayAmount()));
                SpannableString spannableText = buildAmountText(amount, color);
                if (spannableText == null)
                    spannableText = new SpannableString("");
                ((TextView) allCostLayout.getChildAt(2)).setText(spannableText);
            }
            if (prePayLayout != null) {
                boolean isPrePay = ((CheckBox) prePayLayout.getChildAt(0)).isChecked();
                int color = isPrePay ? R.color.btn_red : R.color
                        .input_edittext_normal_color;
                ((TextView) prePayLayout.getChildAt(1)).setTextColor(getResources().getColor(color));
                ((TextView) prePayLayout.getChildAt(2)).setTextColor(getResources().getColor(color));

                String text = getString(R.string.room_min_rent_06);
                // The deposit option always shows the earnest amount. A coupon never changes it.
                String amount = String.format(text, FormatUtils.formatThousands(data.getEarnest()));
                SpannableString spannableText = buildAmountText(amount, color);
                if (spannableText == null)
                    spannableText = new SpannableString("");
                ((TextView) prePayLayout.getChildAt(2)).setText(spannableText);
            }
        }
    }

    /**
     * 绑定房源信息
     */
    private void bindRoomInfo(RentBillPayEntity.DataBean data) {
        // The cover image is sized to 120dp by 100dp, taken from a dimension resource and a dp
        // conversion respectively.
        if (data != null) {
            // 图片
            int width = getResources().getDimensionPixelOffset(R.dimen.padding_120dp);
            int height = ScreenUtils.dpToPx(this, 100.0F);
            Glide.with(this).load(data.getCoverUrl()).override(width, height).into(roomImage);
            // 名称
            apartNameText.setText(data.getApartName());
            if (doorNumText != null) {
                // Worked cases: style "A", building "B" and door "301" give "A  B-301". With no
                // building they give "A  301". Parts that are empty are simply skipped.
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(data.getStyleTitle())) {
                    stringBuffer.append(data.getStyleTitle() + "  ");
                }
                if (!TextUtils.isEmpty(data.getBuildingName())) {
                    stringBuffer.append(data.getBuildingName());
                    stringBuffer.append("-");
                }
                if (!TextUtils.isEmpty(data.getDoorNo())) {
                    stringBuffer.append(data.getDoorNo());
                }
                doorNumText.setText(stringBuffer.toString());
            }
            // 楼层 朝向 面积
            String typeTitle = String.format(getString(R.string.tv_room_short_desc_str), data
                    .getFloorNum(), data.getToward(), data.getRoomArea() == null ? " " : data
                    .getRoomArea());

            floorAreaText.setText(typeTitle);
        }
    }

    /**
     * billNum "1" counts as the first bill and nestState "1" as online. Both are plain string
     * comparisons, so a null value counts as false.
     */
    private void updateBillState(RentBillPayEntity.DataBean data) {
        if (data != null)
            updateLayoutState(TextUtils.equals("1", data.getBillNum()), TextUtils
                    .equals("1", data.getNestState()));
    }

    /**
     * Fills the three bill rows and the due, earnest and remaining amounts. The remaining amount
     * comes from payAmount, not from duePayAmount. It then recolors both payment options.
     */
    private void bindBillInfo(RentBillPayEntity.DataBean data) {
        if (data != null) {
            //租期
            if (rentTermText != null) // 租期，月
                rentTermText.setText(data.getMonthNum());
            //apartment
            if (apartNameValue != null)
                apartNameValue.setText(data.getApartName()); // 公寓位置
            if (timeSlotText != null) {
                String timeSlot = String.format(getString(R.string.room_rent_time_slot),
                        DateUtils.dashToDot(data.getStartDate()),
                        DateUtils.dashToDot(data.getEndDate()));
                timeSlotText.setText(timeSlot);
            }
            //应付金额
            String amount = String.format(getString(R.string.room_min_rent_06), FormatUtils
                    .formatThousands(data.getDuePayAmount()));
            if (dueAmountText != null) {
                // The due amount turns black when nestState is "1" and red otherwise.
                int textColor = TextUtils.equals("1", data.getNestState()) ?
                        R.color.textview_normal_black_color : R.color.btn_red;
                SpannableString text = buildAmountText(amount, textColor);
                if (text == null)
                    text = new SpannableString("");
                dueAmountText.setText(text);
            }
            //保证金
            String value = String.format(getString(R.string.room_min_rent_06), FormatUtils
                    .formatThousands(data.getEarnest()));
            if (earnestText != null) {
                SpannableString text = buildAmountText(value, R.color
                        .textview_normal_black_color);
                if (text == null)
                    text = new SpannableString("");
                earnestText.setText(text);
            }
            // 剩余应付
            String remain = String.format(getString(R.string.room_min_rent_06), FormatUtils
                    .formatThousands(data.getPayAmount()));
            if (remainDueText != null) {
                SpannableString text = buildAmountText(remain, R.color.btn_red);
                if (text == null)
                    text = new SpannableString("");
                remainDueText.setText(text);
            }
            //刷新支付色值
            refreshAmountColors(data);
        }

    }

    /**
     * An empty billId sends nothing. Otherwise billId is added to the app's base headers and
     * passed to the bill presenter, whose result comes back through onLoad.
     */
    private void callPhone(String billId) {
        if (AppUtil.isDebuggable())
            LogUtils.debug("RentalDoPayActivity >>>> getBillPayInfo billId = " + billId);

        if (!TextUtils.isEmpty(billId)) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("billId", billId);
            billPayPresenter.loadWithParams(headers);
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void payByAlipay(final String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(RentalDoPayActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = resultHandler.obtainMessage();
                    msg.what = MSG_ALIPAY_SDK_FLAG;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    }

    /**
     * Posts a user-info reload and value 0 to six finish tags, so screens that subscribe to them
     * can close. It then opens the result page in place of this one.
     */
    private void goToPayResult(String payResult) {
        //更新用户信息
        EventBus.getDefault().post("loadData", "update_user_info");
        //需要销毁的临时页面
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_pay_detail");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_reserve");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_detail");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_type_list");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_style_list");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_apart_detail");
        // 再跳转到支付结果页
        Bundle args = new Bundle();
        // The extras carry payAction, the fixed "1" and the result string. The final argument of
        // the next call is true only for "pay_success".
        args.putString("extra_bundle_key_str", payAction);
        args.putString("extra_bundle_key_str_1", "1");
        args.putString("extra_bundle_key_str_2", payResult);
        openSwipeActivityWithBundleAndFinish(PayResultActivity.class, args, TextUtils
                .equals(payResult, "pay_success"));
    }

    // 全选
    private void selectAllCost() {
        if (allCostLayout != null) {
            ((CheckBox) allCostLayout.getChildAt(0)).setChecked(true);
            couponRow.setClickable(true);
            couponText.setText(couponLabel);
        }
        if (prePayLayout != null) {
            ((CheckBox) prePayLayout.getChildAt(0)).setChecked(false);
        }
        refreshAmountColors(billData);
    }

    // 支付定金
    private void selectPreDeposit() {
        if (prePayLayout != null) {
            ((CheckBox) prePayLayout.getChildAt(0)).setChecked(true);
            couponRow.setClickable(false);
            couponText.setText("");
        }
        if (allCostLayout != null) {
            ((CheckBox) allCostLayout.getChildAt(0)).setChecked(false);
        }
        refreshAmountColors(billData);
    }


    /**
     * 放弃支付确认对话框
     */
    private void showGiveUpDialog() {

        if (giveUpDialog == null) {
            giveUpDialog = new com.flyco.dialog.widget.MaterialDialog(this);
        }
        giveUpDialog.setCanceledOnTouchOutside(false);
        giveUpDialog.setCancelable(false);
        giveUpDialog.
                isTitleShow(false).
                cornerRadius(8.0f).
                btnNum(2).
                content(getString(R.string.give_up_rent_pay_tip)).
                contentGravity(Gravity.CENTER).
                contentTextColor(Color.parseColor("#999999")).
                btnTextSize(new float[]{15.5f, 15.5f}).
                btnText(new String[]{getString(R.string.give_up), getString(R.string
                        .continue_to_pay)}).
                btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")}). // 文字颜色
                dividerColor(Color.parseColor("#e2e2e2")). // 线条颜色
                widthScale(0.7f).
                showAnim(new com.flyco.animation.a.a()).show();

        // The first button gives up the payment and moves to the contract page. The second button
        // only closes the dialog, leaving the user on this screen.
        giveUpDialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                giveUpDialog.dismiss();
                openLongRentContract();
            }
        }, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                giveUpDialog.dismiss();
            }
        }});
    }

    /**
     * Sends the same broadcasts as goToPayResult, then replaces this screen with the long-rent
     * contract page, passing no bundle.
     */
    private void openLongRentContract() {
        EventBus.getDefault().post("loadData", "update_user_info");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_pay_detail");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_reserve");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_detail");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_room_type_list");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_style_list");
        EventBus.getDefault().post(0, "event_bus_tag_finish_self_apart_detail");
        // 跳转到长租合同页
        openSwipeActivityWithBundleAndFinish(LongRentContractActivity.class, null, true);
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        if (null != billData && !TextUtils.isEmpty(billId) && null != selectedPayType) {
            // The full-cost checkbox is checked first. If neither option is checked, no request is
            // sent.
            if (allCostLayout != null && ((CheckBox) allCostLayout.getChildAt(0)).isChecked())
                payRent();
            else if (prePayLayout != null && ((CheckBox) prePayLayout.getChildAt(0)).isChecked())
                payEarnest();
        }
    }

    /**
     * 支付定金
     */
    private void payEarnest() {
        if (billData == null || selectedPayType == null || rentPayPresenter == null)
            return;
        if (TextUtils.isEmpty(billData.getBillId())) {
            if (AppUtil.isDebuggable())
                ToastUtil.showSafe(this, "billId is empty");
            return;
        }
        if (TextUtils.isEmpty(selectedPayType.getPayId())) {
            if (AppUtil.isDebuggable())
                ToastUtil.showSafe(this, "billId is empty");
            return;
        }
        payAction = "rent_earnest_pay"; // 支付动作
        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        // A deposit is identified by the contract id, not by the bill id.
        headers.put("contractId", billData.getContractId()); // 合同Id
        headers.put("payId", selectedPayType.getPayId()); // 支付方式
        rentPayPresenter.loadCities(headers);
    }

    /**
     * 支付全款
     */
    private void payRent() {
        if (billData == null || selectedPayType == null || rentPayPresenter == null)
            return;
        if (TextUtils.isEmpty(billData.getBillId())) {
            if (AppUtil.isDebuggable())
                ToastUtil.showSafe(this, "billId is empty");
            return;
        }
        if (TextUtils.isEmpty(selectedPayType.getPayId())) {
            if (AppUtil.isDebuggable())
                ToastUtil.showSafe(this, "billId is empty");
            return;
        }
        payAction = "rent_pay"; // 支付动作
        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        headers.put("billId", billData.getBillId()); // 账单Id
        headers.put("payId", selectedPayType.getPayId()); // 支付类型
        headers.put("userCouponId", userCouponId); // 优惠券ID

        rentPayPresenter.loadBanners(headers);
    }

    /**
     * 更新支付按钮
     */
    private void updatePayButton() {
        if (payButton != null) {
            boolean isBillSelected = billData != null;
            boolean isPayTypeSelected = selectedPayType != null;
            payButton.setEnabled(isBillSelected && isPayTypeSelected);
            payButton.setClickable(isBillSelected && isPayTypeSelected);
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        showLoadingWithStyle(2);
        updatePayButton();
    }

    @Override
    public void onLoad(int requestCode, RentBillPayEntity.DataBean dataBean) {
        hideProgress();
        billData = dataBean;
        if (null != billData) {
            // Built once, and only when billNum is "1". productType "0-1" and subType "1" are
            // fixed. leaseTime is the month count between the start and end dates from
            // CalendarUtils2, and chargeType is the bill's payType.
            if (couponCalculator == null && billData.getBillNum().equals("1")) {
                Map<String, String> params = new HashMap<>();
                params.put("payAmount", billData.getTotalAmount());
                params.put("productType", "0-1");
                params.put("leaseTime", String.valueOf(CalendarUtils2.getMonthsBetween(dataBean
                        .getStartDate(), dataBean.getEndDate())));
                params.put("subType", "1");
                params.put("chargeType", billData.getPayType());
                couponCalculator = new CouponSelectPresenter(this, params, this);
            }
            // 显示数据视图
            if (stateLayout != null)
                stateLayout.showContentView();

            // 房源信息
            bindRoomInfo(billData);
            // 账单状态
            updateBillState(billData);
            // 账单信息
            bindBillInfo(billData);
            // 支付方式
            selectAllCost();
            // 绑定可用支付方式
            bindPayTypes(billData);
            // bindPayTypes has already preselected the first payment type, so this call can enable
            // the button.
            updatePayButton();
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        hideProgress();
        updatePayButton();
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        hideProgress();
        updatePayButton();
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        hideProgress();
        ToastUtil.showSafe(this, message);
        updatePayButton();
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onCouponSelected(int requestCode, CouponResponse value) {
        if (requestCode > 0) {
            // A non-empty userCouponId applies that coupon. A null or empty id means no coupon:
            // couponAmount falls back to the formatted payAmount and userCouponId is cleared.
            if (value.getUserCouponId() != null && !value.getUserCouponId().equals("")) {
                couponText.setText(value.getCouponName());
                // 计算优惠价
                if (value.getProductType().equals("0")) {
                    couponAmount = AppUtil.calcCouponPayAmount(value, billData.getServiceFee(),
                            billData.getPayAmount());
                } else {
                    couponAmount = AppUtil.calcCouponPayAmount(value, billData.getRent(),
                            billData.getPayAmount());
                }
                userCouponId = value.getUserCouponId();
            } else {
                couponText.setTextColor(getResources().getColor(R.color.text_hint_color));
                couponText.setText(getResources().getString(R.string.no_use_coupon));
                couponAmount = FormatUtils.formatThousands(billData.getPayAmount());
                userCouponId = null;
            }
            couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail, 0);
            couponText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen
                    .padding_5dp));
            couponText.setTextColor(getResources().getColor(R.color.btn_red));
            // The label is saved after the text is set, so selectAllCost later restores exactly
            // what is shown here.
            couponLabel = couponText.getText().toString();
            // 值更新刷新视图，尤其是支付金额
            String remain = String.format(getString(R.string.room_min_rent_06), couponAmount);
            SpannableString spannableText = buildAmountText(remain, R.color.btn_red);
            if (remainDueText != null) {

                if (spannableText == null)
                    spannableText = new SpannableString("");
                remainDueText.setText(spannableText);
            }
            if (allCostLayout != null) {
                if (spannableText == null)
                    spannableText = new SpannableString("");
                ((TextView) allCostLayout.getChildAt(2)).setText(spannableText);
            }
        }
    }

    @Override
    public void showAlipayOrder(int requestCode, PayOrderInfo.DataBean.AlipayBean alipayBean) {
        updatePayButton();
        hideProgress();
        if (null != alipayBean) {
            payByAlipay(alipayBean.getOrderInfo());
        }
    }

    @Override
    public void showWechatOrder(int requestCode, PayOrderInfo.DataBean.WechatBean wechatBean) {
        updatePayButton();
        hideProgress();
        if (null != wechatBean) {
            payByWechat(wechatBean);
        }
    }

    @Override
    public void showLianLianPayOrder(int requestCode, PayOrderInfo.DataBean.LianLianPayBean
            lianLianPayBean) {
        updatePayButton();
        hideProgress();

        if (null != lianLianPayBean) {
            showLoadingWithStyle(2);
            // 发起支付
            PayHelper.getInstance().queryPayStatus(lianLianPayBean.getOrderInfo(), this, this);
        }
    }

    @Override
    public void showPaymentErrorDetail(int requestCode, String errorCode, String msg) {
        updatePayButton();
        hideProgress();
        ToastUtil.showSafe(RentalDoPayActivity.this, msg);
    }

    @Override
    public void showPaymentError(int requestCode, String msg) {
        updatePayButton();
        hideProgress();
    }

    @Override
    public void showPaymentStatus(int requestCode, String status) {
        updatePayButton();
        hideProgress();
    }

    @Override
    public void showPaymentStatusDetail(int requestCode, String errorCode, String msg) {
        updatePayButton();
        hideProgress();
        ToastUtil.showSafe(RentalDoPayActivity.this, msg);
    }

    @Override
    public void showPaymentNotice(int requestCode, String notice) {
        updatePayButton();
        hideProgress();
    }

    @Override
    public void showPaymentNoticeDetail(int requestCode, String errorCode, String msg) {
        updatePayButton();
        hideProgress();
        ToastUtil.showSafe(RentalDoPayActivity.this, msg);
    }

    @Override
    public void onPaymentRequestStarted(int requestId) {
        // 置灰支付按钮即可
        if (payButton != null)
            payButton.setEnabled(false);
        showLoadingWithStyle(2);
    }

    @Override
    public void onPaymentRequestFinished(int requestId) {
        updatePayButton();
        hideProgress();
    }

    @Override
    public void onPaymentRequestFailed(int requestId) {
        updatePayButton();
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_coast:
                // 全款
                selectAllCost();
                break;
            case R.id.ll_pre_pay_deposit:
                //支付定金
                selectPreDeposit();
                break;
            case R.id.ll_4_layout_row3:
                // 优惠券
                if (null != couponCalculator)
                    couponCalculator.toggleDialog();
                break;
            case R.id.btn_pay:
                // 支付
                submitPay();
                break;
            case R.id.tv_deposit_desc:
                // 保证金描述
                if (billData != null && !TextUtils.isEmpty(billData.getLinkUrl())) {
                    new DepositDescDialog.Builder(RentalDoPayActivity.this).setUrl
                            (billData.getLinkUrl()).setCancelable(true).setCanceledOnTouchOutside
                            (true).create().show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
        if (null != paymentTypeAdapter) {
            paymentTypeAdapter.clearItems();
            paymentTypeAdapter = null;
        }
        if (null != contractBean) {
            contractBean = null;
        }
        if (null != selectedPayType) {
            selectedPayType = null;
        }
        updatePayButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.mlv_pay_type:
                // 支付方式选择
                if (paymentTypeAdapter != null) {
                    if (paymentTypeAdapter.getCount() > 0) {
                        paymentTypeAdapter.setSelectedPosition(position);
                        selectedPayType = (PaymentTypeItem) paymentTypeAdapter.getItem(position);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 定义Handler子类向主线程发送消息
    private static class PayResultHandler extends Handler {
        /**
         * The activity is held through a weak reference, so a pending Alipay result does not keep
         * a closed screen in memory.
         */
        WeakReference<RentalDoPayActivity> activityRef = null;

        public PayResultHandler(RentalDoPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the result is read but nothing else
            // happens.
            RentalDoPayActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_ALIPAY_SDK_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    if (activity != null) {
                        if (AppUtil.isDebuggable())
                            LogUtils.debug("RentalDoPayActivity >>> UIHandler MSG_ALIPAY_SDK_FLAG " +
                                    "resultStatus = " + resultStatus);
                        // Unlike code "1006" in onPayFailed, the Alipay cancel status "6001" still
                        // opens the failure result page after the toast.
                        if (TextUtils.equals("6001", resultStatus)) { // 支付取消
                            ToastUtil.showShort(activity, R.string.pay_cancel);
                            activity.goToPayResult("pay_failed");
                        } else if (TextUtils.equals("9000", resultStatus)) { // 支付成功
                            activity.goToPayResult("pay_success");
                        } else { // 其他情况，支付失败
                            ToastUtil.showShort(activity, R.string.pay_failed);
                            activity.goToPayResult("pay_failed");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Subscriber(tag = "pay_from_online_by_wx")
    public void payResult(int payResult) {
        switch (payResult) {
            case BaseResp.ErrCode.ERR_OK: // 支付成功
                goToPayResult("pay_success");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 取消支付
                ToastUtil.showShort(this, R.string.pay_cancel);
                goToPayResult("pay_failed");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.showShort(this, R.string.pay_failed);
                goToPayResult("pay_failed");
                break;
        }
    }


    @Subscriber(tag = "cancel_paytypedialog")
    public void cancelPayTipDialog(int what) {
        if (what == 0) {
            if (giveUpDialog != null && giveUpDialog.isShowing()) {
                giveUpDialog.dismiss();
            }
        }
    }

    @Override
    protected void exitPage() {
        // 优先摧毁
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        } else {
            if (billData == null) {
                super.exitPage();
            } else {
                if (!TextUtils.isEmpty(payFlag)) {
                    super.exitPage();
                } else {
                    showGiveUpDialog();
                }
            }
        }
    }
}
