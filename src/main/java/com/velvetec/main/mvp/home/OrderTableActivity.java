/*
 * Collects a viewing appointment for one apartment. onPostCreate shows state 5 and starts up to
 * two loads: apartment detail under request code 6000, and user info under 706 when a session key
 * exists. Each load reports back through onSuccess or onFailure, which fill the views, set the
 * apartLoaded and userLoaded flags and pass them to updateSubmitState. The two row pickers store
 * appointDate, appointTime and stayDate in fields for the request, and show readable text in the
 * disabled inputs. The submit button validates and sends the appointment; the 6001 callback sets
 * appointSubmitted, which the state layout's sure button reads to decide between leaving and
 * retrying.
 */
package com.velvetec.main.mvp.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.landatix.lib.appointpopuwindow.SelectAppointDatePopuWindow;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.textview.UILinkTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.widget.RentDaysDialog;
import com.velvetec.main.mvp.usercenter.presenter.ApartRequester;
import com.velvetec.main.widget.ClearEditText;
import com.velvetec.main.widget.CommTextAreaInputLayout;
import com.velvetec.main.widget.InterceptTouchEventLinearlayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.Date;
import java.util.Map;

/**
 * 预约订单填写
 */
public class OrderTableActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private FrameLayout infoLayout;

    /**
     * 房间图像
     */
    private ImageView roomImage;

    /**
     * 公寓名称
     */
    private TextView apartNameView;

    /**
     * 公寓地址
     */
    private TextView roomDoorNumView;

    /**
     * 价格区间
     */
    private TextView roomFloorView;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 姓名输入
     */
    private ClearEditText nameInput;

    /**
     * 手机输入
     */
    private ClearEditText phoneInput;

    /**
     * 房间详细信息数据
     */
    private ApartDetailInfo.DataBean apartDetail;

    /**
     * 用户信息
     */
    private UserEntity.DataBean userEntity;

    /**
     * 手机号
     */
    private String ownerPhone;

    /**
     * 预约日期
     */
    private InterceptTouchEventLinearlayout checkInDateRow;

    /**
     * 入住时间
     */
    private InterceptTouchEventLinearlayout checkInTimeRow;

    /**
     * 预约日期布局
     */
    private ClearEditText appointDateInput;

    /**
     * 计划入住时间布局
     */
    private ClearEditText checkInTimeInput;

    /**
     * 留言
     */
    private CommTextAreaInputLayout noteInput;

    /**
     * 联系的手机号
     */
    private UILinkTextView phoneLinkView;

    /**
     * 提交是否成功
     */
    private boolean appointSubmitted;

    /**
     * 计划入住日期
     */
    private String stayDate;

    /**
     * 预约日期
     */
    private String appointDate;

    /**
     * 预约时间
     */
    private String appointTime;

    /**
     * 公寓ID
     */
    private String apartId;

    /**
     * 加载公寓完成
     */
    private volatile boolean apartLoaded = false;

    /**
     * 加载用户完成
     */
    private volatile boolean userLoaded = false;

    /**
     * 根据加载结果切换页面状态
     */
    private void updateSubmitState(boolean apartLoaded, boolean userLoaded, boolean submitDone) {
        // submitDone wins over both flags, so onFailure, which passes true, shows state 2 whatever
        // has loaded. Otherwise both loads must have succeeded for state 1; for example, apartment
        // loaded but user not gives state 0. The parameters shadow the fields of the same names.
        if (submitDone) {
            showState(2);
        } else if (apartLoaded && userLoaded) {
            showState(1);
        } else {
            showState(0);
        }
    }

    /**
     * 校验输入并提交预约
     */
    private void initSwipeBack() {
        // Checks run in order: name, phone present, phone format, appointment text, check-in text.
        // The first one that fails shows a toast and nothing is sent.
        final String name = nameInput.getText().toString().trim();
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showSafe(this, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(this, "请输入手机号");
        } else if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showShort(this, R.string.input_phone_number_lawful);
        } else if (TextUtils.isEmpty(appointDateInput.getText().toString().trim())) {
            ToastUtil.showSafe(this, "请选择预约看房时间");
        } else if (TextUtils.isEmpty(checkInTimeInput.getText().toString().trim())) {
            ToastUtil.showSafe(this, "请选择计划入住时间");
        } else {
            // The date and time values come from the fields the pickers set, not from the input
            // text. The two text checks above are what ensure the pickers ran before these fields
            // are read.
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("apartId", apartId);
            params.put("appointDate", appointDate);
            params.put("appointTime", appointTime);
            params.put("mobileNo", phoneInput.getText().toString().trim());
            params.put("note", noteInput.getText().toString().trim());
            params.put("realName", nameInput.getText().toString().trim());
            params.put("stayDate", stayDate);

            // The full parameter map is logged only in debuggable builds.
            if (AppUtil.isDebuggable()) {
                LogUtils.error("submit_params>>>" + params.toString());
            }

            // The activity is passed as the HttpCallback, so the response comes back through
            // onSuccess or onFailure.
            ApartRequester.getInstance(this).submitAppoint(this, params);
        }
    }

    /**
     * 选择时间
     */
    private void showCheckInDatePicker() {
        // The dialog's end date is passed as the string "365".
        RentDaysDialog dialog = new RentDaysDialog.Builder(this).setTitle(getString(R.string.live_start_time_select))
                .setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.confirm)).setEndDate("365")
                .setListener(new RentDaysDialog.RentDaysListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(Date date) {
                        // A null date is ignored, which keeps any earlier choice. stayDate keeps
                        // the DateUtils.formatDate form for the request, while the input shows the
                        // localized year-month-day text.
                        if (date != null) {
                            stayDate = DateUtils.formatDate(date);
                            checkInTimeInput.setText(DateUtils.formatYearMonthDay(OrderTableActivity.this, date));
                        }
                    }
                }).create();
        // The dialog can be dismissed with back or by touching outside, leaving stayDate
        // unchanged.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // Skips when no user data arrived or the activity is closing, since this runs from an
        // async callback.
        if (userEntity == null || isFinishing()) return;

        nameInput.setText(userEntity.getRealName());
        phoneInput.setText(userEntity.getMobileNo());
    }

    /**
     * 填充公寓信息
     */
    private void fillApartInfo() {
        // Same guard as fillUserInfo: no detail bean, or a closing activity, means no view
        // updates.
        if (apartDetail == null || isFinishing()) return;

        // The cover image is decoded at the 120dp dimension resource width and 100dp height, then
        // stretched by the FIT_XY scale type set in initData.
        int width = getResources().getDimensionPixelOffset(R.dimen.padding_120dp);
        int height = ScreenUtils.dpToPx(this, 100f);
        Glide.with(this).load(apartDetail.getCoverUrl()).override(width, height).into(roomImage);

        apartNameView.setText(apartDetail.getApartName());
        roomDoorNumView.setText(apartDetail.getAddress());

        // The price_range format receives the minimum price and the maximum monthly price, both
        // passed through FormatUtils.formatThousands.
        String sourceString = String.format(getResources().getString(R.string.price_range), FormatUtils.formatThousands(apartDetail.getMinPrice()), FormatUtils.formatThousands(apartDetail.getMaxMonthPrice()));
        SpannableString spannableString = new SpannableString(sourceString);

        TextAppearanceSpan redMoneySpan = new TextAppearanceSpan(this, R.style.spannable_total_amount_style1);
        // The first style span covers only the first character of the formatted text.
        spannableString.setSpan(redMoneySpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan leasePeriodSpan = new TextAppearanceSpan(this, R.style.spannable_total_amount_style1);

        // The second span covers the one character just before the maximum price. This only lands
        // correctly if the maximum price ends the formatted string. For example, with a
        // 20-character string and a 5-character formatted maximum, the span runs from 14 to 15.
        int priceStartIndex = sourceString.length() - FormatUtils.formatThousands(apartDetail.getMaxMonthPrice()).length() - 1;
        int priceEndIndex = sourceString.length() - FormatUtils.formatThousands(apartDetail.getMaxMonthPrice()).length();
        spannableString.setSpan(leasePeriodSpan, priceStartIndex, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        roomFloorView.setText(spannableString);

        //获取房间的电话号码
        ownerPhone = apartDetail.getMobile();
        // The apartment's mobile number goes into the order_phone_tip text. UILinkTextView reports
        // a tap on it through onTelLinkClick in initViews.
        String phoneText = String.format(getResources().getString(R.string.order_phone_tip), ownerPhone);
        phoneLinkView.setText(phoneText);
    }

    /**
     * 显示预约成功
     */
    private void showAppointSuccess() {
        // The buttons of this view are handled by the state layout listener in initViews. Because
        // appointSubmitted is already true here, its sure button leaves the page.
        stateLayout.showDataSucessView(R.string.appoint_success_text, R.string.appoint_success_desc);
    }

    /**
     * 显示预约失败
     */
    private void showAppointFail() {
        // appointSubmitted stays false on failure, so the sure button (re_appoint) returns to the
        // form for another try.
        stateLayout.showDataFailView(R.string.appoint_fail_text, R.string.appoint_fail_desc, R.string.re_appoint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        TwinklingRefreshLayout refreshLayout = findView(R.id.refresh);
        refreshLayout.setHeaderView(new BezierLayout(this));
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.padding_50dp));
        // Pure scroll mode is switched on for the refresh layout, which gets a Bezier header, a
        // BaseFooterView footer and a 50dp bottom height.
        refreshLayout.setPureScrollModeOn(true);

        infoLayout = findView(R.id.fl_apart_info);
        roomImage = findView(R.id.iv_room_img);
        roomImage.setScaleType(ImageView.ScaleType.FIT_XY);
        apartNameView = findView(R.id.tv_apart_name);
        roomDoorNumView = findView(R.id.tv_room_door_num);
        roomFloorView = findView(R.id.tv_room_floor_toward_area);
        roomFloorView.setTextColor(getResources().getColor(R.color.btn_red));

        // The name and phone rows do not intercept touches, so their edit texts still receive
        // input.
        final InterceptTouchEventLinearlayout nameRow = findView(R.id.ll_4_layout_row1);
        nameRow.setInterceptTouchEvent(false);
        final InterceptTouchEventLinearlayout phoneRow = findView(R.id.ll_4_layout_row2);
        phoneRow.setInterceptTouchEvent(false);
        // The date rows are made clickable as whole rows, because their edit texts are disabled
        // below; a tap on the row reaches onClick and opens the picker.
        checkInDateRow = findView(R.id.ll_4_layout_row3);
        checkInDateRow.setClickable(true);
        checkInTimeRow = findView(R.id.ll_row4);
        checkInTimeRow.setClickable(true);

        ((TextView) findView(R.id.tv_4_layout_row_1_left_title)).setText(R.string.name);
        ((TextView) findView(R.id.tv_4_layout_row_2_left_title)).setText(R.string.phone);
        ((TextView) findView(R.id.tv_4_layout_row_3_left_title)).setText(R.string.order_table_time);
        ((TextView) findView(R.id.tv_4_layout_row_4_left_title)).setText(R.string.check_in_time_plan);

        nameInput = findView(R.id.tv_4_item_row_1_right_value);
        nameInput.setMaxLines(1);
        // Name length is capped by the max_length_18 integer resource. Phone length is capped by
        // phone_max_length and the phone input takes numbers only.
        int maxNameLen = getResources().getInteger(R.integer.max_length_18);
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLen)});
        phoneInput = findView(R.id.tv_4_item_row_2_right_value);
        int maxPhoneLen = getResources().getInteger(R.integer.phone_max_length);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLen)});
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_more);
        appointDateInput = findView(R.id.tv_4_item_row_3_right_value);
        appointDateInput.clearFocus();
        // Disabling the edit text stops typing in it. Its value can only be set by the picker
        // callbacks in onClick and showCheckInDatePicker.
        appointDateInput.setEnabled(false);
        appointDateInput.setClickable(false);
        appointDateInput.setRightCompoundDrawable(rightDrawable);
        checkInTimeInput = findView(R.id.tv_4_item_row_4_right_value);
        checkInTimeInput.clearFocus();
        checkInTimeInput.setEnabled(false);
        checkInTimeInput.setClickable(false);
        checkInTimeInput.setRightCompoundDrawable(rightDrawable);

        noteInput = findView(R.id.input_text_layout);
        submitButton = findView(R.id.btn_submit);
        phoneLinkView = findView(R.id.link_tv_call_phone);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_table;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // These four views send their clicks to onClick, which switches on the view id.
        infoLayout.setOnClickListener(this);
        checkInDateRow.setOnClickListener(this);
        checkInTimeRow.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        phoneLinkView.setOnLinkClickListener(new UILinkTextView.OnLinkClickListener() {
            @Override
            public void onWebUrlLinkClick(String content) {

            }

            @Override
            public void onTelLinkClick(String phone) {
                // A tapped phone link opens the call dialog with the subscribe_phone title.
                showCallDialogWithTitle(phone, getResources().getString(R.string.subscribe_phone));
            }

            @Override
            public void onMailLinkClick(String content) {

            }
        });

        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View v) {
                // The cancel button always leaves the page.
                exitPage();
            }

            @Override
            public void onClickSureButton(View v) {
                // After a successful submit the sure button leaves the page. Otherwise it returns
                // to the form, keeping what was entered.
                if (appointSubmitted) {
                    exitPage();
                } else {
                    stateLayout.showContentView();
                }
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        TextView titleView = findView(R.id.tv_page_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title is drawn by tv_page_title, so the toolbar's own title is set empty.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        titleView.setText(R.string.title_order_table);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initIntentData() {
        // If the bundle or key is missing, apartId stays null and onPostCreate never requests the
        // apartment detail.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            apartId = bundle.getString("extra_bundle_key_str");
        }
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
            case R.id.ll_row4:
                showCheckInDatePicker();
                break;
            case R.id.ll_4_layout_row3:
                // A new popup is created on each tap, and its date listener is attached after it
                // is shown.
                final SelectAppointDatePopuWindow appointDatePopuWindow = new SelectAppointDatePopuWindow(this, true);
                appointDatePopuWindow.showAtLocation(checkInDateRow, Gravity.BOTTOM, 0, 0);
                appointDatePopuWindow.setDateClickListener(new SelectAppointDatePopuWindow.OnDateClickListener() {
                    @Override
                    public void onClick(String date1, String date2, String date3, String date4) {
                        // appointDate joins the first three parts with "-", and appointTime
                        // appends ":00" to the fourth; for example, hour "14" becomes "14:00". The
                        // input shows the same values with 年/月/日 between the parts.
                        appointDate = date1 +"-"+date2+"-"+date3;
                        appointTime = date4+":00";
                        String timeText = date1 + "年" + date2 + "月" + date3 + "日 "+appointTime;
                        appointDateInput.setText(timeText);
                    }
                });
                break;
            case R.id.btn_submit:
                // Despite its name, initSwipeBack validates the form and sends the appointment.
                initSwipeBack();
                break;
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        hideProgress();
        switch (what) {
            case 6000://获取房间详情
                // The untyped result is written out as JSON and parsed back into the typed bean. A
                // null parse leaves the flag and views unchanged.
                ApartDetailInfo.DataBean apartData = JSON.parseObject(JSONObject.toJSONString(result), ApartDetailInfo.DataBean.class);
                if (apartData != null) {
                    apartDetail = apartData;
                    apartLoaded = true;
                    fillApartInfo();
                    // State 1 appears only once userLoaded is also true. userLoaded is set here by
                    // the 706 callback, or early in onPostCreate when there is no session key.
                    updateSubmitState(apartLoaded, userLoaded, false);
                }

                break;
            case 706:
                final UserEntity.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), UserEntity.DataBean.class);
                if (data != null) {
                    userEntity = data;
                    userLoaded = true;
                    // The state is updated before the name and phone are filled in; fillUserInfo
                    // then overwrites anything already typed.
                    updateSubmitState(apartLoaded, userLoaded, false);
                    fillUserInfo();
                }
                break;
            case 6001:
                // This flag makes the state layout's sure button leave the page instead of going
                // back to the form.
                appointSubmitted = true;
                showAppointSuccess();
                break;
        }
    }


    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // After a failure on a closing activity, only the progress indicator is hidden.
        if (isFinishing()) return;

        switch (what) {
            case 6000://获取房间详情
                apartLoaded = false;
                // Passing true as submitDone sends a failed load to state 2, even though nothing
                // was submitted. The server message is shown as a toast.
                updateSubmitState(apartLoaded, userLoaded, true);
                ToastUtil.showSafe(this, msg);
                break;
            case 706:
                userLoaded = false;
                updateSubmitState(apartLoaded, userLoaded, true);
                ToastUtil.showSafe(this, msg);
                break;
            case 6001:
                // A failed submit shows the fail view without changing appointSubmitted.
                showAppointFail();
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * 初始化默认状态
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // State 5 is shown before any load starts. It stays in place if apartId is empty, because
        // apartLoaded is then never set.
        showState(5);

        if (!TextUtils.isEmpty(apartId)) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("apartId", apartId);
            ApartRequester.getInstance(this).getApartDetail(this, headers);
        }

        // Without a session key, user info is not requested and userLoaded is set at once, so only
        // the apartment load decides when state 1 appears.
        if (!TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
            UserInfoRequester.getInstance(this).loadUserInfo(this, null);
        } else {
            userLoaded = true;
        }
    }
}
