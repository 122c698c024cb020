/*
 * Shows the short-rental booking confirmation screen and submits the order. initIntentData reads
 * the room, an optional invoice and an optional mailing address from the launching intent.
 * onPostCreate then fills the stay, price, invoice and address views and makes the rule text in
 * the agreement checkbox clickable. The pay button requires the box to be ticked, then posts the
 * booking through RentalApi.confirmRental with request code 2003. The HttpCallback methods drive
 * the progress indicator, and a 2003 success opens the payment screen with the returned contract;
 * a "finish_self" event closes the page.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.hotel.api.RentalApi;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;

import java.util.Date;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 短租-预定详情页
 */
public class ShortRentalPrepareDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    TextView titleView;
    Toolbar toolbar;

    private TextView rentView;
    private TextView depositView;
    private ImageView roomImageView;
    private TextView apartNameView;
    private TextView roomNoView;
    private TextView floorTowardAreaView;
    private TextView bookTimeView;
    private TextView bookPersonView;
    private TextView phoneView;
    /**
     * Room and booking data from the intent; the rule link, the confirm request and the whole room
     * section of onPostCreate read it.
     */
    private TrackBean.DataBean roomData;
    private TextView bookTotalAmountView;
    /**
     * Optional: when null the invoice section is hidden and no invoiceId parameter is sent.
     */
    private InvoiceEntity invoiceEntity;
    /**
     * Optional: when null the address section is hidden and no addrId parameter is sent.
     */
    private MailAddressEntity mailAddressEntity;
    private TextView payImmView;
    private LinearLayout invoiceContainer;
    private LinearLayout addressContainer;
    private TextView duePayView;
    private TextView companyNameView;
    private TextView invoiceTypeView;
    private TextView mailAddressView;
    private CheckBox agreeCheckBox;

    /**
     * Opens RoomRuleDescActivity with the room's rent type and apartment id under two string keys;
     * it is attached to the tail of the agreement text in onPostCreate.
     */
    private View.OnClickListener roomRuleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_bundle_key_str", roomData.getRentType());
            bundle.putString("extra_bundle_key_str_1", roomData.getApartId());
            openActivityWithBundle(RoomRuleDescActivity.class, bundle);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_rental_prepare_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payImmView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every view filled in onPostCreate and the pay button handled by onClick come from these
        // lookups.
        roomImageView = findView(R.id.iv_room_img);
        apartNameView = findView(R.id.tv_apartment_name);
        roomNoView = findView(R.id.tv_room_no);
        floorTowardAreaView = findView(R.id.tv_floor_toward_area);
        bookTimeView = findView(R.id.tv_book_time);
        bookPersonView = findView(R.id.tv_book_person);
        phoneView = findView(R.id.tv_phone);
        rentView = findView(R.id.tv_rent);
        depositView = findView(R.id.tv_deposit);
        duePayView = findView(R.id.tv_due_pay);
        companyNameView = findView(R.id.tv_company_name);
        invoiceTypeView = findView(R.id.tv_invoice_type);
        mailAddressView = findView(R.id.tv_mail_address);
        agreeCheckBox = findView(R.id.cb_agree);
        bookTotalAmountView = findView(R.id.tv_book_total_amount);
        payImmView = findView(R.id.tv_pay_imm);
        invoiceContainer = findView(R.id.ll_invoice_container);
        addressContainer = findView(R.id.ll_address_container);
    }

    @Override
    public void onStart(int what) {
        // Progress is hidden again in onFinish, onSuccess and onFailure, so one request may hide
        // it more than once.
        showLoading();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // The request code tells which call answered; only 2003, the code RentalApi.confirmRental
        // uses, is handled here.
        hideProgress();
        switch (what) {
            case 2003:
                // Writing the untyped response object to JSON text and parsing it back turns it
                // into a typed ContractBean.DataBean; a null result opens no page.
                ContractBean.DataBean responseData =
                        JSON.parseObject(JSONObject.toJSONString(data), ContractBean.DataBean.class);
                if (responseData != null) {
                    Bundle bundle = new Bundle();
                    // The contract is passed to ShortRentalDoPayActivity as a Serializable extra.
                    bundle.putSerializable("extra_serializable_bundle_key", responseData);
                    openActivityWithBundle(ShortRentalDoPayActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // Any failed request shows the server message as a toast, and the page stays open.
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        // The toolbar acts as the action bar, but its own title is switched off and cleared so
        // only tv_page_title shows the heading.
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        titleView.setText(getResources().getString(R.string.order_confirm_title));
        // The navigation arrow leaves through exitPage, the same path finishSelf takes.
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
        // All three objects come from one bundle stored under "extra_bundle_key". Without that
        // bundle every field stays null, and onPostCreate skips the room section and hides the
        // invoice and address sections.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            roomData = (TrackBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key");
            invoiceEntity = (InvoiceEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
            mailAddressEntity = (MailAddressEntity) bundle.getSerializable("extra_serializable_bundle_key_2");
        }
    }

    /**
     * Closes this page when any component posts an event tagged "finish_self" on the simple
     * EventBus; the int payload is ignored.
     */
    @Subscriber(tag = "finish_self")
    protected void finishSelf(int result) {
        exitPage();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_imm:
                // 确认并支付
                if (agreeCheckBox != null
                        && !agreeCheckBox.isChecked()) {
                    ToastUtil.showSafe(this, "请同意入住规则和退订规则");
                } else {
                    // The map is passed to confirmRental as its dataMap, which RentalApi adds as
                    // request parameters, alongside the headers that sendPostRequest builds
                    // itself.
                    Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
                    // 邮寄地址id
                    if (mailAddressEntity != null) {
                        headerMap.put("addrId", mailAddressEntity.getmId());
                    }
                    // invoiceId is sent only when an invoice was chosen, like addrId above.
                    if (invoiceEntity != null) {
                        headerMap.put("invoiceId", invoiceEntity.getMId());
                    }
                    // The contract number, stay dates, rent type and room id always come from
                    // roomData, which must be non-null here.
                    headerMap.put("contractNo", roomData.getContractNo());
                    headerMap.put("endDate", roomData.getEndDate());
                    headerMap.put("rentType", roomData.getRentType());
                    headerMap.put("roomId", roomData.getRoomId());
                    headerMap.put("startDate", roomData.getStartDate());
                    // The answer comes back to this activity's callbacks under code 2003.
                    RentalApi.getInstance(this).confirmRental(this, headerMap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has completed; the room section is skipped when no room
        // data arrived.
        if (roomData != null) {
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
            // dontAnimate drops the fade-in.
            Glide.with(this)
                    .load(roomData.getCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(roomImageView);
            apartNameView.setText(roomData.getApartName());
            roomNoView.setText(roomData.getStyleTitle() + "  " + roomData.getDoorNo());
            String tvRoomDescStr = String.format(getResources().getString(R.string.tv_room_desc_str),
                    roomData.getFloorNum(), roomData.getToward(), roomData.getRoomArea());
            floorTowardAreaView.setText(tvRoomDescStr);
            Date dateStart = DateUtils.parseDateAnySeparator(roomData.getStartDate());
            Date dateEnd = DateUtils.parseDateAnySeparator(roomData.getEndDate());
            // The night count comes from DateUtils.daysBetween with the end date passed first. The
            // line reads start-end followed by " 共N晚", with both dates formatted by
            // formatMonthDay.
            int nightNum = DateUtils.daysBetween(dateEnd, dateStart);
            bookTimeView.setText(DateUtils.formatMonthDay(this, dateStart) + "-" + DateUtils.formatMonthDay(this, dateEnd)
                    + " 共" + nightNum + "晚");
            bookPersonView.setText(roomData.getRealName());
            phoneView.setText(roomData.getMobileNo());
            String strRent = String.format(getResources().getString(R.string.price_range_single),
                    FormatUtils.formatThousands(roomData.getRent()));
            SpannableString ssRent = new SpannableString(strRent);
            // Character 0 gets style1 and the rest gets style2, so the formatted price must start
            // with a one-character currency mark; for an 8-character string the spans are [0,1)
            // and [1,8).
            ssRent.setSpan(new TextAppearanceSpan(this, R.style.spannable_short_rental_price_style1),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssRent.setSpan(new TextAppearanceSpan(this, R.style.spannable_short_rental_price_style2),
                    1, strRent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rentView.setText(ssRent, TextView.BufferType.SPANNABLE);
            String strDeposit = String.format(getResources().getString(R.string.price_range_single),
                    FormatUtils.formatThousands(roomData.getDeposit()));
            SpannableString ssDeposit = new SpannableString(strDeposit);
            // The deposit uses the same two-span split as the rent line.
            ssDeposit.setSpan(new TextAppearanceSpan(this, R.style.spannable_short_rental_price_style1),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssDeposit.setSpan(new TextAppearanceSpan(this, R.style.spannable_short_rental_price_style2),
                    1, strDeposit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            depositView.setText(ssDeposit, TextView.BufferType.SPANNABLE);

            // 拼装总额
            String tempBookTotalAmount = String.format(getResources().getString(R.string.short_rental_total_amount),
                    FormatUtils.formatThousands(roomData.getPayAmount()));
            SpannableString ss = new SpannableString(tempBookTotalAmount);
            // Fixed offsets split the total line into [0,5), [5,6) and [6,end); for a 12-character
            // string that gives characters 0–4, character 5 and characters 6–11. The prefix length
            // of short_rental_total_amount must stay the same for the styles to line up.
            ss.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style0),
                    0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style1),
                    5, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(this, R.style.spannable_total_amount_style2),
                    6, tempBookTotalAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bookTotalAmountView.setText(ss, TextView.BufferType.SPANNABLE);
            // The amount due shows the same payAmount with a ¥ prefix and an empty suffix, in
            // total-amount style2.
            duePayView.setText(FormatUtils.buildStyledText(this, "\u00a5",
                    FormatUtils.formatThousands(roomData.getPayAmount()),
                    "", R.style.spannable_total_amount_style2));
        }

        if (invoiceEntity == null) {
            invoiceContainer.setVisibility(View.GONE);
        } else {
            invoiceContainer.setVisibility(View.VISIBLE);
            companyNameView.setText(invoiceEntity.getCompanyName());
            invoiceTypeView.setText(invoiceEntity.getTypeMsg());
        }
        if (mailAddressEntity == null) {
            addressContainer.setVisibility(View.GONE);
        } else {
            addressContainer.setVisibility(View.VISIBLE);
            // The address is the province, city, district and street joined with no separators.
            mailAddressView.setText(mailAddressEntity.getProvinceName() + mailAddressEntity.getCityName()
                    + mailAddressEntity.getBoroughName() + mailAddressEntity.getAddress());
        }
        String agreeReserveRule = getResources().getString(R.string.agree_reserve_rule);
        SpannableString ss = new SpannableString(agreeReserveRule);
        // Only characters from offset 7 to the end open the rule page; the first seven stay plain
        // label text that toggles the box.
        ss.setSpan(new AgreementClickableSpan(roomRuleClickListener),
                7, agreeReserveRule.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeCheckBox.setText(ss);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the span
        // would not respond.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A text span that forwards taps to a View.OnClickListener and replaces the default link look.
     */
    private class AgreementClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public AgreementClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default link color and underline with a fixed resource
            // color and no underline.
            ds.setColor(getResources().getColor(R.color.get_msg_code_textview_color));
            ds.setUnderlineText(false);
        }
    }
}
