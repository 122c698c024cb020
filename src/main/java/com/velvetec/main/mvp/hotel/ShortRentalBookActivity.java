/*
 * Runs a short-rental booking screen: it reads a room and optional stay dates from the launching
 * intent, loads room details and payment options, and requests a price quote whenever a stay range
 * is known or newly picked. Every network reply comes back through the HttpCallback methods, and
 * onSuccess routes it by its integer code into the shared fields payType and track and into the
 * views. Any failure greys out the book button, and only an arriving price quote enables it again.
 * Pressing it checks the dates and invoice choices, then opens login or loads user info; that
 * reply leads to a real-name check and then the order detail page. Invoice title and mail address
 * arrive through event-bus subscribers, and the per-night price breakdown opens in a blurred popup
 * above the summary row.
 */
package com.velvetec.main.mvp.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.blurviews.window.BackgroundBlurPopupWindow;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.RoomPrepareBean;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.fragments.RoomReserveRentDaysDialog;
import com.velvetec.main.mvp.hotel.api.RentalApi;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;
import com.velvetec.main.widget.CommonAlertDialog;
import com.velvetec.main.widget.FixedHeightListview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 短租房间预订页
 */
public class ShortRentalBookActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpCallback {

    /**
     * Room taken from the intent bundle; while null, no requests are sent at start and price
     * requests go out without a roomId.
     */
    private RoomEntity room;
    Toolbar toolbar;
    TextView pageTitle;
    private TextView apartName;
    private TextView roomName;
    private TextView bookTime;

    private TextView useDiscount;
    private TextView companyName;
    private TextView invoiceType;
    private TextView invoiceTip;
    private TextView invoiceContent;
    private TextView mailAddressView;

    private TextView totalAmount;
    private TextView bookButton;
    private LinearLayout timeLayout;
    private LinearLayout invoiceContainer;
    private LinearLayout showInfoLayout;
    private LinearLayout invoiceTitleLayout;
    private LinearLayout mailAddressLayout;
    private Switch switchView;
    private ImageView arrowIcon;

    private BackgroundBlurPopupWindow blurPopup;


    /**
     * Payment-type data from the reply parsed as RentalPayTypeBean; it is forwarded to the date
     * dialog together with its now-date and sign scope.
     */
    private RentalPayTypeBean.DataBean payType;
    /**
     * Latest price quote. Both the per-night popup and the move to the order detail page need it
     * non-null. It is not cleared when dates change, so it keeps the previous quote until the new
     * reply arrives.
     */
    private TrackBean.DataBean track;

    /**
     * Stay dates as strings, set either from the intent or from DateUtils.formatDate after a pick;
     * TextUtils.isEmpty treats the null a missing intent key would give as empty.
     */
    private String checkInTime = "";
    private String checkOutTime = "";
    private PriceAdapter priceAdapter;
    /**
     * Set only by the event-bus subscribers below, and passed on to the detail page only while the
     * invoice switch is on.
     */
    private MailAddressEntity mailAddress;
    private InvoiceEntity invoice;


    /**
     * Builds a fresh blurred popup on every call, lists the per-night prices and turns the arrow;
     * a null or empty list returns before anything is shown or rotated.
     */
    private void showRentPopup(View anchor, List<RentPriceEntity> list) {
        if (null == list || list.size() == 0) {
            return;
        }
        priceAdapter = new PriceAdapter(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_view_room_reserve_detail, null);
        // measure(0, 0) gives both axes an UNSPECIFIED spec of size 0, so the view reports the
        // size it wants unconstrained.
        contentView.measure(0, 0);

        int[] location = new int[2];

        // -1 is the value of MATCH_PARENT, so the popup spans the full width; the trailing true is
        // passed as the focusable flag.
        blurPopup = new BackgroundBlurPopupWindow(contentView, -1,
                ViewGroup.LayoutParams.WRAP_CONTENT, this, true);
        blurPopup.setBlurRadius(6);             //设置PopupWindow弹出窗体的背景虚化的范围大小
        blurPopup.setDownScaleFactor(1.0f);    //设置一个缩小尺寸因子
        blurPopup.setFocusable(true);

        //软键盘弹出时调整窗口大小
        blurPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background drawable is what lets PopupWindow close on outside touches on
        // older platform versions.
        blurPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置窗口的打开和消失效果
        blurPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        //锚点上方区域变暗
        blurPopup.setDarkColor(Color.parseColor("#a0000000"));
        blurPopup.resetDarkPosition();
        blurPopup.darkAbove(anchor);
        // On dismiss the arrow plays the 360-degree rotation resource, the counterpart of the
        // 180-degree one started on show; fillAfter keeps the arrow at the animation's final
        // angle.
        blurPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation anim = AnimationUtils.loadAnimation(ShortRentalBookActivity.this, R.anim
                        .rotate_degree_360_anim);
                anim.setFillAfter(true);
                arrowIcon.startAnimation(anim);
            }
        });

        FixedHeightListview listview = (FixedHeightListview) contentView.findViewById(R.id.lv_days_amount);
        listview.setAdapter(priceAdapter);
        priceAdapter.setData(list);
        // Measured again after the adapter has its rows, because the first measurement ran while
        // the list was still empty and would give too small a height.
        contentView.measure(0, 0);

        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor and puts its bottom edge on the anchor's top: with the
        // anchor at x 0 and 1080 wide, popup 1080 wide, anchor top 1700 and popup 500 high, x =
        // 540 + 0 - 540 = 0 and y = 1700 - 500 = 1200.
        blurPopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                (anchor.getMeasuredWidth() / 2 + location[0]) - (width / 2),
                location[1] - height);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        anim.setFillAfter(true);
        arrowIcon.startAnimation(anim);
    }

    /**
     * Adapter with one row per night, holding the date and a two-style price; getCount treats a
     * null list as empty, so setData(null) shows no rows.
     */
    private class PriceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<RentPriceEntity> items;

        public PriceAdapter(Context context) {
            this(context, null);
        }

        public PriceAdapter(Context context, List<RentPriceEntity> items) {

            this.inflater = LayoutInflater.from(context);
            this.items = items == null ? new ArrayList<RentPriceEntity>() : items;
        }

        public void setData(List<RentPriceEntity> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null == items ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no old view is passed in.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_room_detail_info_layout, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.lineView = (TextView) convertView.findViewById(R.id.tv_line_shape);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getView is only called for positions below getCount, so items is non-null here even
            // though the entry itself may be null.
            RentPriceEntity entity = items.get(position);
            if (null != entity) {

                holder.dateView.setText(entity.getDate());
                String price = String.format(inflater.getContext().getResources().getString(R.string.room_min_rent_02), entity.getPrice());
                SpannableString spanStr = new SpannableString(price);
                // The first character gets style1 and the next price.length() characters get
                // style2, so these bounds expect the price to start at index 1 of the formatted
                // string; for price "299" the spans are 0–1 and 1–4.
                spanStr.setSpan(new TextAppearanceSpan(ShortRentalBookActivity.this, R.style.spannable_short_rental_price_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new TextAppearanceSpan(ShortRentalBookActivity.this, R.style.spannable_short_rental_price_style2), 1, entity.getPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spanStr, TextView.BufferType.SPANNABLE);
            }
            // Both branches set the divider because a recycled row may carry the other state; only
            // the final row hides it.
            if (position == getCount() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView dateView;
            TextView priceView;
            TextView lineView;
        }
    }


    /**
     * Handles the user-info reply. If the user has no real-name check, a dialog offers the way to
     * RealNameAuthActivity and the booking stops. Otherwise, with a quote in hand, it opens
     * ShortRentalPrepareDetailActivity. With no quote yet, nothing happens.
     */
    private void checkRealNameAndOpenDetail(UserEntity.DataBean data) {

        if (!AccountManager.isNameAuthed(data)) {
            new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setStyle(1)
                    .setTitleSize(18.0f)
                    .setContent("为了给您提供更优质的服务，购买服务需要进行实名认证")
                    .setCancelText("再看看")
                    .setConfirmText("去认证")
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
                            openActivityWithBundle(RealNameAuthActivity.class, null);
                        }
                    })
                    .build()
                    .show();
        } else if (null != track) {
            Bundle extraBundle = new Bundle();
            extraBundle.putSerializable("extra_serializable_bundle_key", track);
            // initSwipeBack has already required invoice and address when the switch is on, so
            // both extras are non-null on that path.
            if (switchView.isChecked()) {
                extraBundle.putSerializable("extra_serializable_bundle_key_1", invoice);
                extraBundle.putSerializable("extra_serializable_bundle_key_2", mailAddress);
            }
            openActivityWithBundle(ShortRentalPrepareDetailActivity.class, extraBundle);
        }
    }

    /**
     * Book-button handler. It checks the dates first, then (with the switch on) the invoice and
     * then the address, and stops with a toast at the first one missing. Without a stored session
     * key it opens login. Otherwise it loads user info with this activity as callback, so the
     * booking goes on in onSuccess.
     */
    private void initSwipeBack() {
        if (TextUtils.isEmpty(checkInTime) || TextUtils.isEmpty(checkOutTime)) {
            ToastUtil.showSafe(this, "请选择入住时间");
            return;
        }

        if (switchView.isChecked()) {
            if (null == invoice) {
                ToastUtil.showSafe(this, "请选择发票抬头");
                return;
            }
            if (null == mailAddress) {
                ToastUtil.showSafe(this, "请选择邮寄地址");
                return;
            }
        }

        if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
            openSwipeActivity(LoginActivity.class);
        } else {
            UserInfoRequester.getInstance(this).loadUserInfo(this, null);
        }
    }

    /**
     * Opens the date-range dialog seeded with the current dates and, once loaded, the payment-type
     * data; keys are only put in for values that exist, so the dialog sees them as absent
     * otherwise.
     */
    private void showDaysDialog() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(checkInTime)) {
            bundle.putString("extra_bundle_key_str", checkInTime);
        }
        if (!TextUtils.isEmpty(checkOutTime)) {
            bundle.putString("extra_bundle_key_str_1", checkOutTime);
        }
        if (null != payType) {
            bundle.putSerializable("extra_serializable_bundle_key", payType);
            bundle.putString("extra_bundle_key_str_2", payType.getNowDate());
            bundle.putString("extra_bundle_key_str_3", payType.getSignScope());
        }
        RoomReserveRentDaysDialog dialog = RoomReserveRentDaysDialog.newInstance(bundle);
        dialog.setSelectListener(new RoomReserveRentDaysDialog.SelectListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSelect(Date checkIn, Date checkOut) {
                // A pick counts only when both dates are given; it stores them, rewrites the range
                // label with the night count and asks for a new quote.
                if (checkIn != null && checkOut != null) {
                    checkInTime = DateUtils.formatDate(checkIn);
                    checkOutTime = DateUtils.formatDate(checkOut);
                    int days = DateUtils.daysBetween(checkOut, checkIn);
                    bookTime.setText(DateUtils.formatMonthDay(ShortRentalBookActivity.this, checkIn) + "-" + DateUtils.formatMonthDay(ShortRentalBookActivity.this, checkOut) + " 共" + days + "晚");
                    requestPrices();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), RoomReserveRentDaysDialog.class.getSimpleName());
    }

    /**
     * Price request built on the base header map with roomId, the range and rentType "2", the same
     * rent type used at start; the reply comes back to this activity.
     */
    private void requestPrices() {
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        if (room != null) {
            params.put("roomId", room.getRoomId());
        }
        params.put("startDate", checkInTime);
        params.put("rentType", "2");
        params.put("endDate", checkOutTime);
        RentalApi.getInstance(this).loadRentalPrepare(this, params);
    }

    /**
     * Receives addresses posted on the event bus under "select_address"; the label joins province,
     * city, borough and street with no separators.
     */
    @Subscriber(tag = "select_address")
    private void selectAddress(MailAddressEntity entity) {

        mailAddress = entity;
        mailAddressView.setText(entity.getProvinceName() + entity.getCityName() + entity.getBoroughName() + entity.getAddress());
    }

    /**
     * Receives the chosen invoice posted under "select_invoice" and shows its company name and
     * type message.
     */
    @Subscriber(tag = "select_invoice")
    private void selectInvoice(InvoiceEntity entity) {
        invoice = entity;

        companyName.setText(entity.getCompanyName());
        invoiceType.setText(entity.getTypeMsg());
    }

    /**
     * Each reply is written back to JSON and parsed into the bean for its code; codes not listed
     * here are ignored after the progress view is hidden.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 2001:
                RoomPrepareBean.DataBean roomLogs = JSON.parseObject(JSONObject.toJSONString(data), RoomPrepareBean.DataBean.class);
                if (null != roomLogs) {
                    apartName.setText(roomLogs.getApartName());
                    roomName.setText(roomLogs.getStyleTitle() + "  " + roomLogs.getDoorNo());
                }
                break;
            case 2000:
                // A null parse result leaves any earlier payment-type data in place.
                RentalPayTypeBean.DataBean bean = JSON.parseObject(JSONObject.toJSONString(data), RentalPayTypeBean.DataBean.class);
                if (bean != null) {
                    payType = bean;
                }
                break;
            case 2002:
                TrackBean.DataBean data2 = JSON.parseObject(JSONObject.toJSONString(data), TrackBean.DataBean.class);
                if (null != data2) {
                    // This is the only place that enables the book button after a failure; the
                    // total is shown with thousands separators through the HTML string resource.
                    track = data2;
                    // 新的入住日期有了价格，恢复预订按钮
                    bookButton.setBackgroundColor(getResources().getColor(R.color.btn_red));
                    bookButton.setEnabled(true);
                    Spanned total = Html.fromHtml(getResources().getString(R.string.place_order_total_amount, FormatUtils.formatThousands(data2.getPayAmount())));
                    totalAmount.setText(total == null ? "" : total);
                }
                break;
            case 706://用户信息
                UserEntity.DataBean userDataBean = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                checkRealNameAndOpenDetail(userDataBean);
                break;
        }
    }

    /**
     * Binds every view field; initViews and onPostCreate use these references, so they must run
     * after this.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        apartName = findView(R.id.tv_apart_name);
        roomName = findView(R.id.tv_book_room_name);
        bookTime = findView(R.id.tv_book_time);
        useDiscount = findView(R.id.tv_use_discount);
        companyName = findView(R.id.tv_company_name);
        invoiceType = findView(R.id.tv_invoice_type);
        invoiceTip = findView(R.id.tv_invoice_tip);
        invoiceContent = findView(R.id.tv_invoice_content);
        mailAddressView = findView(R.id.tv_mail_address);
        totalAmount = findView(R.id.tv_book_total_amount);
        bookButton = findView(R.id.tv_book_imm);

        timeLayout = findView(R.id.ll_book_time);
        invoiceContainer = findView(R.id.ll_invoice_info_container);
        showInfoLayout = findView(R.id.ll_show_info);
        invoiceTitleLayout = findView(R.id.ll_invoice_title);
        mailAddressLayout = findView(R.id.ll_mail_address);

        switchView = findView(R.id.switch_view);
        arrowIcon = findView(R.id.ic_arrow_show_order_detail);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Each request shows the loading view here; onFinish, onSuccess and onFailure all hide it
     * again.
     */
    @Override
    public void onStart(int what) {
        showLoading();
    }

    /**
     * Any failed request, whatever its code, shows the message and greys out and disables the book
     * button, until a later price response (2002) enables it again.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
        bookButton.setBackgroundColor(getResources().getColor(R.color.outside_color_gray));
        bookButton.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_rental_book;
    }

    /**
     * All clickable rows, the arrow and the book button go through onClick, and the invoice switch
     * goes through onCheckedChanged.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        timeLayout.setOnClickListener(this);
        showInfoLayout.setOnClickListener(this);
        invoiceTitleLayout.setOnClickListener(this);
        mailAddressLayout.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * The toolbar's own title is hidden and the page title goes into a separate TextView; the
     * navigation icon leaves through exitPage.
     */
    @Override
    protected void initTitleBar() {

        toolbar = findView(R.id.toolbar);
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitle.setText(getResources().getString(R.string.room_reserve_title));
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

    /**
     * Reads the launch data from the bundle stored under "extra_bundle_key"; without it, room
     * stays null and both dates stay empty.
     */
    @Override
    protected void initIntentData() {
        Bundle getBundle = this.getIntent().getBundleExtra("extra_bundle_key");

        if (null != getBundle) {
            room = (RoomEntity) getBundle.getSerializable("extra_serializable_bundle_key");
            checkInTime = getBundle.getString("check_in_time");
            checkOutTime = getBundle.getString("check_out_time");
        }
    }

    /**
     * Closes the page when an event tagged "finish_self" is posted.
     */
    @Subscriber(tag = "finish_self")
    protected void finishSelf(int result) {
        exitPage();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Back closes an open price popup first; otherwise it leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (null != blurPopup && blurPopup.isShowing()) {
            blurPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turning the switch on shows the invoice rows and hides the tip; turning it off keeps the
     * chosen invoice and address in their fields, but they are then neither checked nor sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (b) {
            invoiceTip.setVisibility(View.GONE);
            invoiceContainer.setVisibility(View.VISIBLE);
        } else {
            invoiceTip.setVisibility(View.VISIBLE);
            invoiceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_book_time:
                showDaysDialog();
                break;
            case R.id.ll_show_info:
            case R.id.ic_arrow_show_order_detail:
                // The breakdown needs both dates and a quote; with dates set but no quote yet, the
                // click does nothing.
                if (TextUtils.isEmpty(checkInTime) || TextUtils.isEmpty(checkOutTime)) {
                    ToastUtil.showSafe(this, "请选择入住时间");
                } else if (null != track) {
                    showRentPopup(showInfoLayout, track.getDayRents());
                }
                break;
            case R.id.ll_invoice_title:
                openSwipeActivity(InvoiceLetterHeadActivity.class);
                break;
            case R.id.ll_mail_address:
                openSwipeActivity(MailAddressActivity.class);
                break;
            case R.id.tv_book_imm:
                initSwipeBack();
                break;
        }
    }

    /**
     * Starts loading once the views exist: it shows a zero total, then, only with a room, requests
     * payment types and room details with one shared header map, and if the intent gave both dates
     * it labels the range and requests a quote.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Spanned total = Html.fromHtml(getResources().getString(R.string.place_order_total_amount, "0"));
        totalAmount.setText(total);
        if (null != room) {
            Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
            headerMap.put("roomId", room.getRoomId());
            headerMap.put("rentType", "2");

            RentalApi.getInstance(this).loadRentPayList(this, headerMap);
            RentalApi.getInstance(this).loadRoomPrepare(this, headerMap);

            if (!TextUtils.isEmpty(checkInTime) && !TextUtils.isEmpty(checkOutTime)) {

                Date checkIn = DateUtils.parseDateAnySeparator(checkInTime);
                Date checkOut = DateUtils.parseDateAnySeparator(checkOutTime);
                int days = DateUtils.daysBetween(checkOut, checkIn);
                bookTime.setText(DateUtils.formatMonthDay(this, checkIn) + "-" + DateUtils.formatMonthDay(this, checkOut) + " 共" + days + "晚");
                requestPrices();
            }
        }
    }
}
