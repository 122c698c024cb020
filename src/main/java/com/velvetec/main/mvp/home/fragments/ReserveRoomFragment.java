/*
 * Drives a room-booking screen: it collects an apartment, a room, a contract duration, a check-in
 * date and a pay type, then fetches the fee breakdown that the pay button hands on. Data flows in
 * a chain of presenter callbacks: the reserve request fills room and duration info in
 * onReserveLoaded, which asks for pay types, and showRentalPayType then requests the fee detail
 * shown by showTrack. Each step stores its result in fields (roomId, checkInDate,
 * selectedRentDuration, selectedRoomPay, trackBean) that later steps read, and several steps clear
 * trackBean so stale fees cannot be paid. A non-null contract means a renewal, whose start date is
 * fixed to the day after the old contract ends.
 */
package com.velvetec.main.mvp.home.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.lib.blurviews.window.BackgroundBlurPopupWindow;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.RentalPayDetailActivity;
import com.velvetec.main.mvp.home.RoomPlaneActivity;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.RoomReserveBean;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.RentDurationEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomPayEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.bean.ContractParams;
import com.velvetec.main.mvp.home.fragments.view.RoomReserveView;
import com.velvetec.main.mvp.home.presenter.ApartInfoPresenter;
import com.velvetec.main.mvp.home.presenter.RentPresenter;
import com.velvetec.main.mvp.home.presenter.impl.RentPresenterImpl;
import com.velvetec.main.mvp.home.presenter.impl.RoomReservePresenterImpl;
import com.velvetec.main.mvp.home.view.RentalTypeView;
import com.velvetec.main.mvp.home.widget.RentDaysDialog;
import com.velvetec.main.mvp.home.widget.WheelDialog;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.util.CalendarUtils2;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Class: 预订房间
 */
public class ReserveRoomFragment extends BaseFragment implements View.OnClickListener, Validator, RentalTypeView, RoomReserveView {

    private static final String TAG = ReserveRoomFragment.class.getSimpleName();

    /**
     * Room being booked; built from arguments, replaced by the select_room_entity event, or
     * created empty for renewals so that roomId can be carried.
     */
    private RoomEntity roomEntity; //房源对象
    /**
     * Existing contract; when non-null the screen works in renewal mode and the check-in date is
     * derived from its end date.
     */
    private ContractEntity contract; //合同信息
    /**
     * Last pay-type response; showPayInfo and showPayTypeDialog refuse to act while it is null.
     */
    private RentalPayTypeBean rentalPayType; //支付方式信息
    /**
     * Fee detail from showTrack; openPayDetail needs it, and every new request sets it back to
     * null first.
     */
    private TrackBean trackBean; //总金额明细

    FrameLayout footerMenu;
    LinearLayout showInfoLayout;
    TextView totalAmountText;
    TextView toPayText;
    ImageView arrowIcon;
    TextView apartmentNameText;
    LinearLayout contractPeriodLayout;
    TextView contractPeriodText;
    LinearLayout checkInTimeLayout;
    TextView checkInTimeText;
    LinearLayout roomSelectedLayout;
    TextView roomInfoText;
    TextView rentPriceText;
    RelativeLayout payTypeLayout;
    TextView payDescText;
    TextView payTypeText;
    /**
     * Created in afterViewCreated and nulled in releaseViews; submitReserveRequest does nothing
     * while it is null.
     */
    ApartInfoPresenter reservePresenter;
    /**
     * Loads pay types and fee details; requestRoomPayTypes and submitPayRequest skip their
     * requests while it is null.
     */
    RentPresenter payPresenter;
    /**
     * Created lazily on the first showPayInfo call and reused afterwards, so it is added to the
     * container only once.
     */
    BaseFragment payInfoFragment;

    /**
     * Starts from the selected apartment or room style, and onReserveLoaded overwrites it with the
     * server's apartId.
     */
    private String apartId = "";
    private String roomId = "";

    /*合同开始时间*/
    private String checkInDate = ""; //合同开始日期
    /* 租赁类型 */
    private String rentType = "1";

    /* 合同租期列表配置 */
    private List<RentDurationEntity> rentDurations; //费用详情 合同租期列表
    /**
     * Duration entry at selectedDurationIndex; it must be set before a check-in date can be
     * picked, before pay types load, and before fees are requested.
     */
    private RentDurationEntity selectedRentDuration;//已选择 合同租期信息

    /**
     * Pay type sent as roomPayId and payType; selectDefaultPayType sets it to the first list entry
     * after each pay-type load.
     */
    private RoomPayEntity selectedRoomPay; // 已选择 支付信息

    /**
     * -1 means no duration chosen yet; applyRentInfo moves any out-of-range value to 0 when a list
     * arrives.
     */
    private volatile int selectedDurationIndex = -1;

    /**
     * Server date used as the earliest selectable day in the check-in picker.
     */
    private volatile String nowDate = ""; //现在的日期
    /**
     * Server signing range passed to the check-in picker as its end bound.
     */
    private volatile String signScope = ""; //签约范围

    /**
     * Rebuilt in applyRentInfo from the server's building id and passed to RoomPlaneActivity as
     * the preselected building.
     */
    private CommonTypeEntity buildInfo; //apart已经选择的楼号对象
    /**
     * Same as buildInfo but holds the floor number.
     */
    private CommonTypeEntity floorInfo; //apart已经选择的楼层对象

    /**
     * A non-empty value locks the room and check-in selectors and shows the earnest row in the fee
     * popup; onReserveLoaded replaces it with the server's billId.
     */
    private String billId = "";
    private String secondaryArg = "";

    /**
     * With null arguments no Bundle is attached, and onViewCreated then skips all argument parsing
     * and uses only the apartment from CitySelectionManager.
     */
    public static ReserveRoomFragment newInstance(Bundle arguments) {
        ReserveRoomFragment fragment = new ReserveRoomFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_reserve;
    }

    /**
     * Cancels any in-flight requests and drops both presenters, so later request helpers find them
     * null and send nothing.
     */
    @Override
    protected void releaseViews() {
        if (reservePresenter != null) {
            reservePresenter.cancelApartInfo();
            reservePresenter = null;
        }
        if (payPresenter != null) {
            payPresenter.cancelRent();
            payPresenter = null;
        }
    }

    @Override
    protected void initViews(View rootView) {

    }

    /**
     * Binds every view this screen uses; the arrow stays invisible until setToPayState(true) shows
     * it.
     */
    @Override
    protected void initListeners(View rootView) {
        footerMenu = findView(rootView, R.id.footer_menu);
        showInfoLayout = findView(rootView, R.id.ll_show_info);
        totalAmountText = findView(rootView, R.id.tv_room_reserve_total_amount);
        toPayText = findView(rootView, R.id.tv_room_reserve_to_pay);
        arrowIcon = findView(rootView, R.id.ic_arrow_show_order_detail);
        arrowIcon.setVisibility(View.INVISIBLE);
        TwinklingRefreshLayout refreshLayout = findView(rootView, R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(getActivity()));
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // Pure scroll mode gives the page an elastic scroll without triggering a refresh.
        refreshLayout.setPureScrollModeOn(true);
        apartmentNameText = findView(rootView, R.id.tv_apartment_name);
        contractPeriodLayout = findView(rootView, R.id.ll_contract_period_longrent);
        contractPeriodText = findView(rootView, R.id.tv_contract_period_longrent);
        checkInTimeLayout = findView(rootView, R.id.ll_check_in_time_longrent);
        checkInTimeText = findView(rootView, R.id.tv_check_in_time_longrent);
        roomSelectedLayout = findView(rootView, R.id.ll_room_selected);
        roomInfoText = findView(rootView, R.id.tv_room_info);
        rentPriceText = findView(rootView, R.id.tv_room_rent_price_longrent);
        payTypeLayout = findView(rootView, R.id.rl_room_pay_type_longrent);
        payDescText = findView(rootView, R.id.tv_pay_desc);
        payTypeText = findView(rootView, R.id.tv_room_pay_type_longrent);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the pay description hidden, the pay button disabled and a zero total until
        // fee data arrives.
        setPayDescState(false);
        setToPayState(false);
        showTotalAmount("0"); //初始化总价为0

        ApartEntity apartEntity = CitySelectionManager.getInstance().getApart();
        if (apartEntity != null) {
            apartId = apartEntity.getApartId(); //设置apartId
            apartmentNameText.setText(apartEntity.getApartName()); //设置APART名称
        }

        RoomStyleEntity roomStyleEntity = CitySelectionManager.getInstance().getRoomStyle();
        if (roomStyleEntity != null) {
            // A selected room style overrides the apartment's id, so its apartId takes priority
            // here.
            apartId = roomStyleEntity.getApartId();
        }

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            this.billId = arguments.getString("extra_bundle_key_str_1", "");
            this.secondaryArg = arguments.getString("extra_bundle_key_str_2", "");

            // The serializable room entity and contract are optional; either one may be null.
            roomEntity = (RoomEntity) arguments.getSerializable("extra_serializable_bundle_key");
            contract = (ContractEntity) arguments.getSerializable("extra_serializable_bundle_key_1");
            rentType = arguments.getString("extra_bundle_key_str", "");
            if (roomEntity != null) {
                // The room's apartId is used only when neither the apartment nor the room style
                // supplied one.
                if (TextUtils.isEmpty(apartId)) {
                    apartId = roomEntity.getApartId(); //房源默认APART ID
                }
                roomId = roomEntity.getRoomId(); //房源默认ROOM ID
                // The room entity's rentType replaces the value read from the bundle just above.
                rentType = roomEntity.getRentType(); //房源默认租期类型
            }
            if (contract != null) {
                // A room entity's roomId wins over the contract's; the contract only fills an
                // empty roomId.
                if (TextUtils.isEmpty(roomId)) {
                    roomId = contract.getRoomId(); //合同默认ROOM ID
                }
                if (roomEntity == null) {
                    roomEntity = new RoomEntity();
                }
                roomEntity.setRoomId(roomId); //重新构建ROOM ENTITY
                // Provisional start for a renewal; the check_in_time argument below overrides it,
                // and refreshCheckInTime later recomputes it from the contract end.
                checkInDate = contract.getEndDate(); //默认开始时间是上一房间结束时间
            }

            checkInDate = arguments.getString("check_in_time", checkInDate); //获取跳转需要传递的数据
        }

        // When a bill already exists, the room and check-in date are fixed, so both selectors are
        // disabled.
        roomSelectedLayout.setEnabled(TextUtils.isEmpty(billId));
        roomSelectedLayout.setClickable(TextUtils.isEmpty(billId));
        checkInTimeLayout.setEnabled(TextUtils.isEmpty(billId));
        checkInTimeLayout.setClickable(TextUtils.isEmpty(billId));

        // The billType argument is always empty here, so the endDate parameter is sent blank.
        submitReserveRequest(billId, apartId, roomId, checkInDate, "", contract == null ? "" : contract.getContractId()); //第一次进入界面，请求数据
    }

    /**
     * Packs the reserve query into the header map; rentType is always sent as "1" whatever the
     * rentType field holds, and the result arrives in onReserveLoaded.
     */
    private void submitReserveRequest(String billId, String apartId, String roomId, String checkInDate, String billType, String contractId) {

        if (reservePresenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(getActivity());
            headers.put("rentType", "1");
            headers.put("roomId", roomId);
            headers.put("billId", billId);
            headers.put("apartId", apartId);
            headers.put("startDate", checkInDate);
            // endDate carries the billType argument, and every call in this class passes "".
            headers.put("endDate", billType);
            headers.put("contractId", contractId);
            reservePresenter.loadApartInfo(headers);
        }
    }

    @Override
    protected void afterViewCreated() {
        // Both presenters report back to this fragment through the RoomReserveView and
        // RentalTypeView callbacks.
        reservePresenter = new RoomReservePresenterImpl(getActivity(), this);
        payPresenter = new RentPresenterImpl(getActivity(), this);
    }

    @Override
    protected void initData() {
        showInfoLayout.setOnClickListener(this);
        toPayText.setOnClickListener(this);
        contractPeriodLayout.setOnClickListener(this);
        payDescText.setOnClickListener(this);
        checkInTimeLayout.setOnClickListener(this);
        roomSelectedLayout.setOnClickListener(this);
        payTypeLayout.setOnClickListener(this);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Handles a room chosen elsewhere, such as RoomPlaneActivity, when an event with this tag
     * reaches a registered subscriber; a null room is ignored.
     */
    @Subscriber(tag = "select_room_entity")
    public void resetRoomInfo(RoomEntity roomEntity) {
        if (roomEntity != null) {
            this.roomEntity = roomEntity;
            // An apartId that is already known is kept; only roomId and rentType follow the new
            // room.
            if (TextUtils.isEmpty(apartId)) {
                apartId = this.roomEntity.getApartId();
            }
            roomId = this.roomEntity.getRoomId();
            rentType = this.roomEntity.getRentType();

            // Reloads room info for the new room, which in turn restarts the pay-type and fee
            // chain.
            submitReserveRequest(billId, apartId, roomId, checkInDate, "", contract == null ? "" : contract.getContractId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_room_reserve_to_pay: //点击立即预订按钮
                openPayDetail();
                break;
            case R.id.ll_contract_period_longrent: //点击租金
                showRentDurationDialog();
                break;
            case R.id.ll_check_in_time_longrent: //点击入住时间
                // A check-in date only makes sense once a duration is chosen, because the end date
                // is derived from its month count.
                if (selectedDurationIndex == -1 || selectedRentDuration == null) {
                    ToastUtil.showSafe(getContext(), getString(R.string.contract_expiry_date_select));
                    return;
                }
                // For renewals the start date is fixed, so a click does nothing.
                if (contract == null) { //非续租
                    if (roomEntity == null || TextUtils.isEmpty(roomId)) {
                        ToastUtil.showSafe(getContext(), getString(R.string.room_select));
                        return;
                    }
                    showCheckInTimePicker();
                }
                break;
            case R.id.ll_room_selected: //点击选择房间信息
                openRoomPlane();
                break;
            case R.id.ll_show_info:
                // Anchors the popup above the footer; billId controls whether the earnest row
                // appears.
                showTrackDetailPopup(footerMenu, billId);
                break;
            case R.id.tv_pay_desc: //点击付款文案
                showPayInfo();
                break;
            case R.id.rl_room_pay_type_longrent: //点击付款方式
                showPayTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Function: 显示费用明细弹窗
     * @param anchor 弹窗依附的控件
     * @param billId 账单ID，为空时隐藏定金一栏
     */
    private void showTrackDetailPopup(View anchor, String billId) {
        // Does nothing until a fee detail with data has arrived through showTrack.
        if (trackBean == null) {
            return;
        }
        TrackBean.DataBean dataBean = trackBean.getData();
        if (dataBean == null) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_track_detail_info_layout, null);
        // Measuring with zero specs, which is UNSPECIFIED, gives the natural content height, and
        // that height includes the earnest row.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        LinearLayout earnestLayout = (LinearLayout) contentView.findViewById(R.id.ll_earnest_free);
        View earnestLine = contentView.findViewById(R.id.line_earnest_free);
        earnestLayout.setVisibility(TextUtils.isEmpty(billId) ? View.GONE : View.VISIBLE);
        earnestLine.setVisibility(TextUtils.isEmpty(billId) ? View.GONE : View.VISIBLE);
        // The earlier measure counted the earnest row, so a hidden row's own height is subtracted
        // to keep the popup tight above the anchor.
        if (earnestLayout.getVisibility() == View.GONE) {
            /*隐藏定金一栏时，弹窗高度减去该栏高度*/
            earnestLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupHeight -= earnestLayout.getMeasuredHeight();
        }

        final BackgroundBlurPopupWindow popupWindow = new BackgroundBlurPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, getActivity(), true);
        popupWindow.setBlurRadius(6);
        popupWindow.setDownScaleFactor(1.0f);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Dims the screen above the anchor with a translucent black overlay while the popup is
        // open.
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkAbove(anchor);
        // On dismiss the arrow turns back from 0 to 180 degrees and the blur window's resources
        // are released.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /*箭头旋转动画*/
                ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0.0f, 180f);
                arrowAnimator.setDuration(100);
                arrowAnimator.start();
                popupWindow.onDestroy();
            }
        });

        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(getActivity()));
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setPureScrollModeOn(true);

        TextView rentPriceView = (TextView) contentView.findViewById(R.id.tv_rent_price);
        TextView payTypeNameView = (TextView) contentView.findViewById(R.id.tv_pay_type_name);
        TextView monthPriceView = (TextView) contentView.findViewById(R.id.tv_price_m);
        TextView monthNumView = (TextView) contentView.findViewById(R.id.tv_month_num);
        TextView depositFeeView = (TextView) contentView.findViewById(R.id.tv_deposit_fee);
        TextView serviceFeeView = (TextView) contentView.findViewById(R.id.tv_service_fee);
        TextView totalFeeView = (TextView) contentView.findViewById(R.id.tv_total_fee);
        TextView earnestFeeView = (TextView) contentView.findViewById(R.id.tv_earnest_free);

        payTypeNameView.setText(dataBean.getPayTypeMsg());

        String monthPrice = String.format(getString(R.string.room_min_rent_01), FormatUtils.formatThousands(dataBean.getRent()));
        SpannableString monthPriceSpan = new SpannableString(monthPrice);
        // Enlarges the text between the first character and the last two; for a formatted
        // "X3,500YZ" only "3,500" gets 15sp.
        monthPriceSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1, monthPrice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        monthPriceView.setText(monthPriceSpan);
        monthNumView.setText(dataBean.getPayMonth());

        String amountFormat = getString(R.string.room_min_rent);
        // Total rent is rent times months; when payMonth is not an integer the rent row keeps its
        // layout default text.
        if (FormatUtils.isInteger(dataBean.getPayMonth())) {
            // Example: rent 3500 and payMonth "3" give multiplyDecimal 10500, formatted with
            // thousands separators before the span is built.
            int payMonths = Integer.valueOf(dataBean.getPayMonth());
            SpannableString rentSpan = buildAmountSpan(String.format(amountFormat,
                    FormatUtils.formatThousands(FormatUtils.multiplyDecimal(dataBean.getRent(), payMonths))));
            if (rentSpan != null) {
                rentPriceView.setText(rentSpan);
            }
        }
        SpannableString depositSpan = buildAmountSpan(String.format(amountFormat, FormatUtils.formatThousands(dataBean.getDeposit())));
        if (depositSpan != null) {
            depositFeeView.setText(depositSpan);
        }
        SpannableString serviceFeeSpan = buildAmountSpan(String.format(amountFormat, FormatUtils.formatThousands(dataBean.getServiceFee())));
        if (serviceFeeSpan != null) {
            serviceFeeView.setText(serviceFeeSpan);
        }
        // Earnest uses FormatUtils.formatRentFee instead of buildAmountSpan, so its styling comes
        // from that helper.
        SpannableString earnestSpan = FormatUtils.formatRentFee(getActivity(), dataBean.getEarnest());
        if (earnestSpan != null) {
            earnestFeeView.setText(earnestSpan);
        }
        SpannableString totalSpan = buildAmountSpan(String.format(amountFormat, FormatUtils.formatThousands(dataBean.getDuePayAmount())));
        if (totalSpan != null) {
            totalFeeView.setText(totalSpan);
        }

        int[] location = new int[2];
        // Screen coordinates of the anchor; the popup's top is placed popupHeight above the
        // anchor's top so its bottom edge meets the anchor.
        anchor.getLocationOnScreen(location);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("showTrackDetailInfo >>>> getMeasuredHeight = " + contentView.getMeasuredHeight() + " >>>  height = " + contentView.getHeight());
            LogUtils.debug("showTrackDetailInfo >>>> getMeasuredWidth = " + contentView.getMeasuredWidth() + " >>>  Width = " + contentView.getWidth());
            LogUtils.debug("showTrackDetailInfo >>>> realHeight = " + popupHeight);
        }
        /*弹窗显示在锚点控件上方*/
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);

        // Turns the arrow from 180 to 0 degrees while the popup is open; onDismiss reverses this.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180f, 0.0f);
        arrowAnimator.setDuration(100);
        arrowAnimator.start();
    }

    /**
     * Function: 去掉金额文本末位字符，并缩小首字符
     * @param amount 金额文本
     * @return 为空时返回null
     */
    private SpannableString buildAmountSpan(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        String text = amount.substring(0, amount.length() - 1);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_8sp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 显示租赁支付明细 付款信息
     */
    private void showPayInfo() {
        if (rentDurations == null || rentDurations.size() == 0 || rentalPayType == null) {
            return;
        }

        if (roomEntity == null && TextUtils.isEmpty(roomId)) { //判断房间信息是否为空
            return;
        }

        if (payInfoFragment == null) {
            payInfoFragment = RoomPayInfoFragment.newInstance(new Bundle());
        }
        // Later calls only show the same fragment again; the first call adds it to fl_container
        // and puts it on the back stack so Back removes it.
        if (payInfoFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .show(payInfoFragment)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.fl_container, payInfoFragment)
                    .show(payInfoFragment)
                    .addToBackStack(null)
                    .commit();
        }

        ContractParams params = new ContractParams();
        params.setRoomId(roomId);
        params.setRoomEntity(roomEntity);
        params.setContractEntity(contract);
        // Sticky posting keeps the last params so the pay info fragment receives them even if it
        // subscribes after this post.
        EventBus.getDefault().postSticky(params, "eventbus_refresh");
    }

    /**
     * Function: 根据合同租期，计算租期时间，刷新给定租期类型，重设开始时间，并显示时间段
     * @param rentDuration 租期类型
     * @param checkInDate  开始合租时间
     */
    private void refreshCheckInTime(RentDurationEntity rentDuration, String checkInDate) {
        if (rentDuration == null) {
            LogUtils.debug(TAG + "合同租期 是 空的。。。 请选择一个吧");
            return;
        }
        /*是否允许从新选择 入住时间 */
        checkInTimeLayout.setEnabled(contract == null);

        /*1、重设 开始合租时间*/
        if (contract == null) {

            // A new contract with no start date shows no period yet; the user must pick a date
            // first.
            if (TextUtils.isEmpty(checkInDate)) {
                LogUtils.debug(TAG + " 请选择入住时间");
                return;
            }

            // Uses the checkInDate parameter, not the field, so callers pass whichever start date
            // they hold.
            String checkOutDate = DateUtils.addMonthsMinusOne(checkInDate,rentDuration.getMonth());
            showRentTimeSlot(checkInDate, checkOutDate);
        } else {
            /*因为是续租，入住时间有且只有一种可能*/
            SimpleDate simpleDate = CalendarUtils2.parseDate(DateUtils.dotToSlash(contract.getEndDate()));
            Calendar calendar = SimpleDate.toCalendar(simpleDate);
            // Calendar.add carries over month and year boundaries, so the day after a month's last
            // day falls on the first of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1); //已有合同延后一天，合同开始时间

            // Overwrites the field, so for a renewal every later request uses this derived start
            // date.
            this.checkInDate = DateUtils.formatDate(calendar.getTime());

            String checkOutDate = DateUtils.addMonthsMinusOne(this.checkInDate,rentDuration.getMonth());
            showRentTimeSlot(this.checkInDate, checkOutDate);
        }
    }

    /**
     * Function: 显示入住时间
     * @param checkInDate 入住时间
     * @param checkOutDate 退房时间
     */
    private void showRentTimeSlot(String checkInDate, String checkOutDate) {
        if (checkInTimeText != null) {
            if (TextUtils.isEmpty(checkInDate)) {
                checkInDate = "";
            }
            if (TextUtils.isEmpty(checkOutDate)) {
                checkOutDate = "";
            }

            /*格式化日期起止时间后显示*/
            String timeSlot = String.format(getString(R.string.room_rent_time_slot), DateUtils.dashToDot(checkInDate), DateUtils.dashToDot(checkOutDate));
            checkInTimeText.setText(timeSlot);
        }
    }

    /**
     * Function: 显示合同租期
     */
    private void showRentDurationDialog() {
        if (rentDurations == null || rentDurations.size() == 0) {
            ToastUtil.showSafe(getContext(), "无合同租期");
            return;
        }
        List<String> items = new ArrayList<>();
        for (RentDurationEntity rentDuration : rentDurations) {
            items.add(rentDuration.getName());
        }

        String title = getString(R.string.contract_expiry_date_select);
        WheelDialog wheelDialog = new WheelDialog.Builder(getActivity()).setTitle(title)
                .setOffset(1)
                .setItems(items)
                .setDefaultIndex(selectedDurationIndex)
                .setListener(new WheelDialog.WheelListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // Any earlier total belongs to the old duration, so it goes back to zero
                        // until a new fee detail arrives.
                        showTotalAmount("0"); //选择完毕，重置支付金额

                        selectedDurationIndex = selectedIndex;
                        // The wheel index maps straight into rentDurations, which keeps the same
                        // order as the items list built above.
                        selectedRentDuration = rentDurations.get(selectedDurationIndex);
                        refreshCheckInTime(selectedRentDuration, checkInDate);

                        contractPeriodText.setText(item);

                        /*读取 rentalPayType 租赁费用明细dialog*/
                        loadRoomPayTypes();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        wheelDialog.setCancelable(true);
        wheelDialog.setCanceledOnTouchOutside(true);
        wheelDialog.show();
    }

    /**
     * Function: 读取 rentalPayType 租赁费用明细dialog
     */
    private void loadRoomPayTypes() {
        // The roomId field is preferred; the room entity's id is used only when the field is
        // empty, and with neither the request is skipped.
        if (roomEntity != null || !TextUtils.isEmpty(roomId)) {
            String roomId1 = roomEntity != null?roomEntity.getRoomId():"";
            final String roomId = TextUtils.isEmpty(this.roomId)?roomId1:this.roomId;
            requestRoomPayTypes(roomId);
        } else if (AppUtil.isDebuggable()) {
            LogUtils.debug(TAG + " >>> roomPayList 房间都没选， 还想要付款方式去付款？ 钱多？");
        }
    }

    /**
     *  请求租赁费用详情
     * @param roomId
     */
    private void requestRoomPayTypes(String roomId) {
        // Pay types need a room and a chosen duration; without them nothing is sent and
        // showRentalPayType never runs.
        if (payPresenter != null && !TextUtils.isEmpty(roomId) && selectedRentDuration != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(getActivity());
            headers.put("rentType", "1");
            headers.put("roomId", roomId);
            // The duration's code selects the pay options for that contract length.
            headers.put("monthCode", selectedRentDuration.getCode());

            payPresenter.loadRentPrices(headers);
        }
    }

    /**
     * Function: 显示 总金额
     * @param totalAmount 总金额
     */
    private void showTotalAmount(String totalAmount) {
        // The styling below assumes the amount starts at index 5 of the formatted text; changing
        // the prefix in the resource would shift the red bold part.
        String totalAmountStr = String.format(getString(R.string.room_reserve_total_amount), FormatUtils.formatThousands(totalAmount));
        SpannableString spannableString = new SpannableString(totalAmountStr);
        int start = 5;
        int end = totalAmountStr.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_18sp)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(spannableString);

        if (toPayText != null) {
            toPayText.setText(getString(R.string.to_sign_contract));
        }
    }

    /**
     * Function: 显示 房间信息
     * @param dataBean 房间信息
     */
    private void showRoomInfo(RoomReserveBean.DataBean dataBean) {
        // Builds text such as "Style  Building-Floor-Door", leaving out each part whose value is
        // empty.
        if (dataBean == null) {
            return;
        }
        if (apartmentNameText != null) {
            apartmentNameText.setText(dataBean.getApartName());
        }
        if (roomInfoText != null) {
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(dataBean.getStyleTitle())) {
                String roomStyle = dataBean.getStyleTitle() + "  ";
                buffer.append(roomStyle);
            }
            /*房间信息*/
            if (!TextUtils.isEmpty(dataBean.getBuildingName())) {
                buffer.append(dataBean.getBuildingName());
                buffer.append("-");
            }
            if (!TextUtils.isEmpty(dataBean.getFloorNum())) {
                String floorName = String.format(getString(R.string.tv_room_floor_num), dataBean.getFloorNum());
                buffer.append(floorName);
                buffer.append("-");
            }
            if (!TextUtils.isEmpty(dataBean.getDoorNo())) {
                buffer.append(dataBean.getDoorNo());
            }
            roomInfoText.setText(buffer.toString());
        }

        if (rentPriceText != null) {
            // Hidden when there is no sell price, but the text is still formatted so the view
            // keeps a value.
            rentPriceText.setVisibility(TextUtils.isEmpty(dataBean.getSellPrice()) ? View.INVISIBLE : View.VISIBLE);
            String minPrice = String.format(getString(R.string.room_min_rent_01), FormatUtils.formatThousands(dataBean.getSellPrice()));
            SpannableString spannableString = new SpannableString(minPrice);
            // Like the monthly price in the popup, only the characters between the first and the
            // last two get the larger size.
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 1, minPrice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rentPriceText.setText(spannableString);
        }
    }

    /**
     * 初始化租赁金额
     */
    private void dialPhone(String checkInTime) {
        if (TextUtils.isEmpty(billId)) {
            if (TextUtils.isEmpty(apartId)) {
                ToastUtil.showSafe(getContext(), "公寓不能为空");
                return;
            }
            if (TextUtils.isEmpty(roomId)) {
                ToastUtil.showSafe(getContext(), "请选择房间");
                return;
            }
            if (TextUtils.isEmpty(checkInTime)) {
                ToastUtil.showSafe(getContext(), "开始入住时间不能为空");
                return;
            }
        }

        String contractId = contract == null ? "" : contract.getContractId();
        submitReserveRequest(billId, apartId, roomId, checkInTime, "", contractId);
    }

    /**
     * Funtion: 提交支付请求
     */
    private void submitPayRequest() {
        // Cleared first so a failed check or a pending request cannot leave old fees open to
        // openPayDetail.
        trackBean = null; //清空 费用明细
        if (payPresenter != null) {
            // The checks run in this order, so the toast names the first missing item: date, room,
            // duration, then pay type.
            if (TextUtils.isEmpty(checkInDate)) {
                ToastUtil.showSafe(getContext(), getString(R.string.please_select_check_in_time));
                return;
            }

            if (roomEntity == null && TextUtils.isEmpty(roomId)) { //判断房间信息是否为空
                ToastUtil.showSafe(getContext(), getString(R.string.room_select));
                return;
            }

            if (selectedRentDuration == null) {
                ToastUtil.showSafe(getContext(), getString(R.string.contract_expiry_date_select));
                return;
            }

            if (selectedRoomPay == null) {
                ToastUtil.showSafe(getContext(), getString(R.string.room_pay_type_select));
                return;
            }

            final String entityRoomId = roomEntity != null ? roomEntity.getRoomId() : "";
            // Same rule as loadRoomPayTypes: the roomId field wins over the room entity's id.
            final String roomId = TextUtils.isEmpty(this.roomId) ? entityRoomId : this.roomId;

            Map<String, String> headers = ApiConstants.buildBaseHeaders(getActivity());
            headers.put("contractId", contract == null ? "" : contract.getContractId());
            headers.put("roomId", roomId);
            headers.put("billId", billId);
            headers.put("roomPayId", selectedRoomPay.getRoomPayId());
            headers.put("rentType", "1");
            headers.put("payType", selectedRoomPay.getPayType());
            headers.put("monthCode", selectedRentDuration.getCode());
            headers.put("startDate", checkInDate);
            /*根据合同租期计算结束日期*/
            String endDate = DateUtils.addMonthsMinusOne(checkInDate,selectedRentDuration.getMonth());
            headers.put("endDate", endDate);

            // The result arrives in showTrack, which stores the new trackBean and enables the pay
            // button.
            payPresenter.loadTrackDetail(headers);
        }
    }

    /**
     * Function: 显示显示check-in time Dialog
     */
    private void showCheckInTimePicker() {

        if (rentalPayType != null && AppUtil.isDebuggable()) {
            LogUtils.error("ReserveRoomFragment >> showLongRentCheckInTime mRentalPayTypeBean = " + rentalPayType.toString());
        }

        // The picker opens on the current check-in date and is bounded by the server's nowDate and
        // signScope.
        RentDaysDialog rentDaysDialog = new RentDaysDialog.Builder(getActivity()).setTitle(getString(R.string.live_start_time_select))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setSelectedDate(checkInDate) //当前房间租期时间
                .setStartDate(nowDate) //开始时间
                .setEndDate(signScope) //结束时间
                .setPayType(rentalPayType)
                .setListener(new RentDaysDialog.RentDaysListener() {
                    @Override
                    public void onConfirm(Date date) {

                        // A null date is ignored; otherwise the period is redrawn and room info is
                        // reloaded for the new start date.
                        if (date != null) {
                            checkInDate = DateUtils.formatDate(date);
                            refreshCheckInTime(selectedRentDuration, checkInDate);
                            dialPhone(checkInDate);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        rentDaysDialog.setCancelable(true);
        rentDaysDialog.setCanceledOnTouchOutside(true);
        rentDaysDialog.show();

    }

    /**
     * Function: 进入房间选择界面
     */
    private void openRoomPlane() {
        // Passes only the selections that exist, so RoomPlaneActivity can preselect room, building
        // and floor.
        Bundle bundle = new Bundle();
        if (roomEntity != null) {
            bundle.putSerializable("extra_serializable_bundle_key", roomEntity);
        }
        if (buildInfo != null) {
            bundle.putSerializable("extra_serializable_bundle_key_1", buildInfo);
        }
        if (floorInfo != null) {
            bundle.putSerializable("extra_serializable_bundle_key_2", floorInfo);
        }
        openActivityWithBundle(RoomPlaneActivity.class, bundle);
    }

    /**
     * Function: 选择支付类型信息
     */
    private void showPayTypeDialog() {
        // The checks run in the order room, duration, check-in date, then pay-type data, and the
        // first failure shows its toast.
        if (roomEntity == null && TextUtils.isEmpty(roomId)) {
            ToastUtil.showSafe(getContext(), getString(R.string.room_select));
            return;
        }

        if (selectedRentDuration == null) {
            ToastUtil.showSafe(getContext(), getString(R.string.contract_expiry_date_select));
            return;
        }

        if (TextUtils.isEmpty(checkInDate)) {
            ToastUtil.showSafe(getContext(), getString(R.string.please_select_check_in_time));
            return;
        }

        if (rentalPayType == null || rentalPayType.getData() == null) {
            ToastUtil.showSafe(getContext(), "没有付款方式内容");
            return;
        }

        List<RoomPayEntity> roomPayList = rentalPayType.getData().getRoomPayList();
        if (roomPayList == null || roomPayList.size() == 0) {
            ToastUtil.showSafe(getContext(), "没有付款方式内容");
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable("extra_serializable_bundle_key", rentalPayType);
        // The current selection goes along so the dialog can mark it; it may be null if no pay
        // type was ever chosen.
        args.putSerializable("extra_serializable_bundle_key_1", selectedRoomPay);
        RoomReservePayTypeDialog dialog = RoomReservePayTypeDialog.newInstance(args);
        dialog.setPayTypeSelectListener(new RoomReservePayTypeDialog.PayTypeSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(RoomPayEntity payEntity) {
                if (payEntity == null) {
                    ToastUtil.showSafe(getActivity(), getString(R.string.room_pay_type_select));
                    return;
                }
                //接收 支付方式
                selectedRoomPay = payEntity;
                if (payTypeText != null) {
                    payTypeText.setText(selectedRoomPay.getPayTypeName());
                }
                submitPayRequest(); //选择完支付方式，直接发送请求

            }
        });
        dialog.show(getChildFragmentManager(), RoomReservePayTypeDialog.class.getSimpleName());
    }

    /**
     * Needs a loaded fee detail; it forwards billId, that detail and the contract, which may be
     * null, to the pay detail screen.
     */
    private void openPayDetail() {
        if (trackBean == null) {
            ToastUtil.showSafe(getActivity(), "未获取到款项详情。。。");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str_3", billId);
        bundle.putSerializable("extra_serializable_bundle_key", trackBean);
        bundle.putSerializable("extra_serializable_bundle_key_1", contract);
        openActivityWithBundle(RentalPayDetailActivity.class, bundle);
    }

    /**
     * Function: 显示 ‘立即预订’状态  置灰 或者启用
     * @param enabled 是否启用
     */
    private void setToPayState(boolean enabled) {

        toPayText.setEnabled(enabled); //是否开启 预订按钮

        arrowIcon.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
        if (arrowIcon.getVisibility() == View.VISIBLE) { //显示动画
        /*箭头旋转动画*/
            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0.0f, 180f);
            arrowAnimator.setDuration(100);
            arrowAnimator.start();
        }

    }

    /**
     * Function : 按钮 付款设置 置灰
     * @param enabled 是否启用
     */
    private void setPayDescState(boolean enabled) {
        // A disabled pay description is also hidden, so it cannot be clicked before pay types
        // exist.
        if (payDescText != null) {
            payDescText.setEnabled(enabled);
            payDescText.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
        }
    }


    /**
     * Any pay-type or fee request disables paying and clears the old detail until showTrack brings
     * a new one.
     */
    @Override
    public void onRentalStarted(int status) {
        showProgress(2);
        setToPayState(false);
        setPayDescState(false);

        trackBean = null; //清空明细
    }

    @Override
    public void onRentalFinished(int status) {
        dismissProgress();

    }

    @Override
    public void onRentalCancelled(int status) {
        dismissProgress();
    }

    @Override
    public void onRentalFailed(int status) {

        showProgress(2);
        setToPayState(false);

        // With the detail cleared, openPayDetail keeps refusing until a later request succeeds.
        trackBean = null;
    }

    @Override
    public void showRentalStatus(int status, String uri, String errorMsg) {
        dismissProgress();

        ToastUtil.showSafe(getActivity(), errorMsg);
    }

    @Override
    public void onReserveResultError(int status, String uri, String errorMsg) {
        dismissProgress();

        ToastUtil.showSafe(getActivity(), errorMsg);
    }

    /**
     * Function: 公寓房间信息
     * @param status
     * @param bean RoomReserveBean.java 公寓房间信息
     */
    @Override
    public void onReserveLoaded(int status, RoomReserveBean bean) {
        dismissProgress();

        if (bean != null) {
            RoomReserveBean.DataBean dataBean = bean.getData();
            if (dataBean != null) {
                //设置roomEntity
                updateRoomEntity(dataBean);
                //房间信息显示
                showRoomInfo(dataBean);
                //设置合租信息、支付信息
                applyRentInfo(dataBean);
                // The server's ids replace the local ones, so later pay-type and fee requests use
                // the server's room and bill.
                this.roomId = dataBean.getRoomId(); //重置房源ROOM ID
                this.billId = dataBean.getBillId(); //重置房源 BILL ID
                if (!TextUtils.isEmpty(billId)) {
                    // With a bill, the server's nowDate becomes the start date, and
                    // refreshCheckInTime below uses it.
                    checkInDate = dataBean.getNowDate(); //默认入住时间重置
                }
                refreshCheckInTime(selectedRentDuration, checkInDate);

                /*拉取房间支付信息*/
                loadRoomPayTypes();
            }
        }
    }

    private void updateRoomEntity(RoomReserveBean.DataBean dataBean) {
        // Copies server fields into an existing entity only; when roomEntity is null nothing is
        // created here.
        if (dataBean != null && roomEntity != null) {
            roomEntity.setApartId(dataBean.getApartId());
            roomEntity.setApartName(dataBean.getApartName());
            roomEntity.setDoorNo(dataBean.getDoorNo());
            roomEntity.setSellPrice(dataBean.getSellPrice());
            roomEntity.setRentType(dataBean.getRentType());
            roomEntity.setStyleId(dataBean.getStyleId());
            roomEntity.setStyleTitle(dataBean.getStyleTitle());
            roomEntity.setBuildId(dataBean.getBuildId());
            roomEntity.setFloorNum(dataBean.getFloorNum());
        }
    }

    /**
     * Function: 重设合租开始时间
     * @param dataBean 公寓房间信息
     */
    private void applyRentInfo(RoomReserveBean.DataBean dataBean) {

        if (dataBean == null) {
            return;
        }

        this.apartId = dataBean.getApartId(); //apart ID
        if (buildInfo == null) {
            buildInfo = new CommonTypeEntity();
        }
        // Only the code is kept; month and name are cleared because RoomPlaneActivity matches on
        // code.
        buildInfo.setCode(dataBean.getBuildId());
        buildInfo.setMonth("");
        buildInfo.setName("");

        if (floorInfo == null) {
            floorInfo = new CommonTypeEntity();
        }
        floorInfo.setCode(dataBean.getFloorNum());
        floorInfo.setMonth("");
        floorInfo.setName("");

        this.rentType = dataBean.getRentType(); //重设 租期类型
        this.nowDate = dataBean.getNowDate(); //设置date
        this.signScope = dataBean.getSignScope(); //设置签约范围
        this.rentDurations = dataBean.getRentDurationList();  //合同议定期时间 设置合同期限配置列表

        /*重设合同租期*/
        if (rentDurations != null && rentDurations.size() > 0) {
            // Example: an index of -1, or an index of 4 after the list shrinks to 3 entries, falls
            // back to the first duration.
            if (selectedDurationIndex < 0 || selectedDurationIndex >= rentDurations.size()) {
                /*重设 合同租期 索引*/
                selectedDurationIndex = 0;
            }

            RentDurationEntity rentDuration = rentDurations.get(selectedDurationIndex);

            // A null entry at that index leaves the previous selectedRentDuration and its label
            // unchanged.
            if (rentDuration != null) {
                selectedRentDuration = rentDuration;

                contractPeriodText.setText(rentDuration.getName()); //设置合同租期显示
            }
        }

    }

    @Override
    public void showTrack(int status, TrackBean trackBean) {
        dismissProgress();
        if (trackBean != null) {
            TrackBean.DataBean dataBean = trackBean.getData();
            if (dataBean != null) {
                // The displayed total is the server's due amount, the same value shown as the
                // total in the fee popup.
                showTotalAmount(dataBean.getDuePayAmount()); //显示总费用明细 显示总金额
                setToPayState(true);
                this.trackBean = trackBean; //接受费用明细
            }
        }
    }

    @Override
    public void onReserveFailed(int status, String errorMsg) {
        dismissProgress();
    }

    @Override
    public void onReserveError(int status, int httpStatus, String message) {
        dismissProgress();


    }

    @Override
    public void onReserveFinish(int status) {
        dismissProgress();

    }

    @Override
    public void onReserveStart(int status) {
        showProgress(2);

        trackBean = null;

        setToPayState(false);
    }

    /**
     * Function: 查询租赁费用明细
     * @param status
     * @param bean
     */
    @Override
    public void showRentalPayType(int status, RentalPayTypeBean bean) {
        dismissProgress();
        if (bean != null) {
            RentalPayTypeBean.DataBean dataBean = bean.getData();
            if (dataBean != null) {
                //重置payTypeBean
                rentalPayType = bean;

                /*支付方式配置列表*/
                List<RoomPayEntity> roomPayList = dataBean.getRoomPayList();
                // The pay description becomes visible and clickable only when at least one pay
                // type exists.
                setPayDescState(roomPayList != null && roomPayList.size() > 0);

                selectDefaultPayType(dataBean); //查询完支付方式后 默认选择一种支付方式

                /*根据check in time 请求数据*/
                if (!TextUtils.isEmpty(checkInDate)) {
                    // With no check-in date yet, fees wait until the user picks one, which reloads
                    // the chain through dialPhone.
                    submitPayRequest();
                }
            }
        }
    }

    /**
     * Function : 支付方式 初始化选择方式
     * @param dataBean 费用配置明细
     */
    private void selectDefaultPayType(RentalPayTypeBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        List<RoomPayEntity> roomPayList = dataBean.getRoomPayList();
        if (roomPayList == null || roomPayList.isEmpty()) {
            return;
        }
        RoomPayEntity roomPayEntity = roomPayList.get(0);
        /*默认选择第一种支付方式*/
        selectedRoomPay = roomPayEntity;
        if (payTypeText != null) {
            payTypeText.setText(selectedRoomPay.getPayTypeName());
        }
    }


    @Override
    public void showRentalMessage(int status, String msg) {
        dismissProgress();
    }

    @Override
    public void showRentalError(int status, String errorMsg) {
        dismissProgress();
    }

    @Override
    public void showRentalNotice(int status, String uri, String notice) {
        dismissProgress();

        ToastUtil.showSafe(getContext(), notice);
    }
}
