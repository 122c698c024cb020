/*
 * Drives a RecyclerView of short-rent orders and bills, with an optional footer row after the last
 * entity. getItemViewType marks the last position as type 2 when hasFooter is set,
 * createItemViewHolder inflates the matching layout, and bindItem fills each order row: title,
 * dates or bill text, amounts as styled spans, the cover image, and the buttons and countdown
 * chosen by bill type and pay status. Row buttons report clicks to itemClickListener with the
 * holder's position at click time. Countdown deadlines live on the entity: the first bind treats
 * overDate as remaining milliseconds and rewrites it as an absolute timestamp, and later binds and
 * the attach listener subtract the current time from it.
 */
package com.velvetec.main.mvp.usercenter.contractbill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShortOrderAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Shared with the caller: setEntities stores the given list object and addItems appends into
     * it.
     */
    protected List<ShortOrderEntity> entities;
    /**
     * Read only when a button is clicked, so setting it after rows are bound still takes effect.
     */
    protected ItemClickListener itemClickListener;
    /**
     * Handed to each row's CountdownView during bind, so a listener set later reaches only rows
     * bound after that.
     */
    protected CountdownView.OnCountdownEndListener countdownEndListener;

    /**
     * When true, getItemCount reports one extra position after the entities, and that position
     * binds as the footer.
     */
    protected boolean hasFooter = false;

    public ShortOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    //创建ViewHolder
    public ShortOrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View root = null;
        // View type 1 gets the order row layout and any other type gets the no-more-data footer
        // layout; the holder receives the same type so it looks up only that layout's views.
        switch (viewType) {

            case 1:
                root = inflater.inflate(R.layout.layout_short_rent_order_list_item, parent, false);
                break;
            default:
                root = inflater.inflate(R.layout.no_more_data_bottom_view_layout, parent, false);
                break;
        }

        return new ShortOrderViewHolder(root, context, viewType);
    }

    //返回指定位置的数据
    public ShortOrderEntity getItem(int position) {

        // Returns null for a null list or any out-of-range position, including -1, which
        // getAdapterPosition gives once a holder no longer has an adapter position.
        if ((entities == null) || (position < 0) || (position >= entities.size()) || (entities.size() == 0)) {
            return null;
        }

        return entities.get(position);
    }

    /**
     * Adds the current time to a positive overDate, turning remaining milliseconds into an
     * absolute deadline, and writes it back onto the same entity it returns. Zero or negative
     * values are left unchanged. Example: overDate "600000" read at time T becomes T + 600000.
     * overDate must parse as a long, or Long.parseLong throws NumberFormatException.
     */
    public ShortOrderEntity toAbsoluteOverDate(ShortOrderEntity entity) {
        long currentTimeStamp = System.currentTimeMillis();
        long millisecondsDate = Long.parseLong(entity.getOverDate());
        if (millisecondsDate > 0) {
            millisecondsDate = currentTimeStamp + millisecondsDate;
            entity.setOverDate(String.valueOf(millisecondsDate));
        }
        return entity;
    }


    public void setCountdownEndListener(CountdownView.OnCountdownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //绑定具体的数据
    public void bindItem(final ShortOrderViewHolder holder, int position) {
        // The footer row only needs its view made visible; a type 2 holder has no order views to
        // fill.
        if (hasFooter && position == getItemCount() - 1) {

            holder.footerView.setVisibility(View.VISIBLE);

        } else {

            // Listeners are attached again on each bind but read getAdapterPosition when clicked,
            // so a click reports the row's current position after removals rather than the
            // position it was bound at.
            holder.rightButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.rightButtonContainer, holder.getAdapterPosition());
                    }
                }
            });

            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.leftButton, holder.getAdapterPosition());
                    }
                }
            });

            holder.countdownView.setOnCountdownEndListener(countdownEndListener);

            // The previous attach listener is kept in the countdown view's tag and removed first,
            // so a recycled holder carries one listener rather than one more per bind.
            if (holder.countdownView.getTag() instanceof View.OnAttachStateChangeListener) {
                holder.countdownView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.countdownView.getTag());
            }
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    // On reattach the remaining time is recomputed from overDate, which by then
                    // holds an absolute deadline; a deadline already passed shows zeros through
                    // updateCountdown.
                    int position = holder.getAdapterPosition();
                    ShortOrderEntity replyFeedbackEntity = getItem(position);

                    if (replyFeedbackEntity != null && FormatUtils.isIntegerString(replyFeedbackEntity.getOverDate())) {
                        long millisecondsDate = Long.parseLong(replyFeedbackEntity.getOverDate());
                        updateCountdown(holder, millisecondsDate - System.currentTimeMillis());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the countdown while the row is off screen; the attach callback
                    // restarts it from the current time.
                    holder.countdownView.stop();
                }
            };
            holder.countdownView.addOnAttachStateChangeListener(attachListener);
            holder.countdownView.setTag(attachListener);

            // Reads the list directly instead of through getItem, so position must be a valid
            // entity index here.
            ShortOrderEntity entity = entities.get(position);
            if (entity != null) {

                String commonOrderFormat = "";


                // Bill type "20" rows show the bill type message as the title and the paid amount
                // in the duration line, with the price line hidden; other types show the room, the
                // stay dates with a night count, and the price line.
                if (TextUtils.equals(entity.getBillType(), "20")) {
                    commonOrderFormat = context.getResources().getString(R.string.short_bill_no);
                    holder.orderPriceView.setVisibility(View.GONE);
                    String itemName = String.format(context.getResources().getString(R.string.short_bill_item_name), entity.getBillTypeMsg());
                    holder.roomNameView.setText(itemName);

                    String billAmount = String.format(context.getResources().getString(R.string.short_bill_room_price), FormatUtils.formatThousands(entity.getPayAmountYuan()));
                    SpannableString priceSpan = new SpannableString(billAmount);
                    // The offsets 0 to 5, 5 to 6 and 6 to the end depend on the
                    // short_bill_room_price format putting five and then one characters of fixed
                    // text before the amount.
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style0), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style1), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_14size_red_style), 6, billAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.orderDurationView.setText(priceSpan, TextView.BufferType.SPANNABLE);
                } else {
                    commonOrderFormat = context.getResources().getString(R.string.short_order_no);
                    // The title is the style title followed directly by the door number, with no
                    // separator.
                    String doorNo = entity.getStyleTitle() + entity.getDoorNo();
                    holder.roomNameView.setText(doorNo);

                    String rentalDate;
                    String startDate = entity.getStartDate();
                    String endDate = entity.getEndDate();
                    String rentDayFormat = "";

                    rentDayFormat = context.getResources().getString(R.string.room_rent_time_slot);
                    // room_rent_time_slot receives the start and end date strings unchanged.
                    rentalDate = String.format(rentDayFormat, startDate, endDate);

                    Date startDateObj = DateUtils.parseDateAnySeparator(startDate);
                    Date endDateObj = DateUtils.parseDateAnySeparator(endDate);
                    // daysBetween is given the end date first and the start date second; its
                    // result is the night count appended after the date range.
                    int rentDay = DateUtils.daysBetween(endDateObj, startDateObj);

                    rentalDate = rentalDate + " 共" + rentDay + "晚";

                    holder.orderDurationView.setText(rentalDate);
                }

                // Concatenating with an empty string turns the bill number into text before it
                // fills the format.
                String billNoText = String.format(commonOrderFormat, entity.getBillNo() + "");
                holder.orderNoView.setText(billNoText);

                holder.orderStateView.setText(entity.getPayStatusMsg());


                // DiskCacheStrategy.ALL keeps both the original and the transformed cover image in
                // Glide's disk cache.
                Glide.with(context)
                        .load(entity.getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.roomImage);

                //总租金
                if (TextUtils.isEmpty(entity.getDuePayAmount())) {
                    // Empty amounts are written back to the entity as "0", so the BigDecimal
                    // constructors and formatThousands below never receive an empty string.
                    entity.setDuePayAmount("0");
                }
                //实付租金
                if (TextUtils.isEmpty(entity.getPayAmountYuan())) {
                    entity.setPayAmountYuan("0");
                }

                String duePayAmount = entity.getDuePayAmount();
                String payAmountYuan = entity.getPayAmountYuan();

                if (TextUtils.isEmpty(duePayAmount)) {
                    duePayAmount = "0";
                }

                if (TextUtils.isEmpty(payAmountYuan)) {
                    payAmountYuan = "0";
                }

                BigDecimal totlaRentFee = new BigDecimal(duePayAmount);
                BigDecimal paidRentFee = new BigDecimal(payAmountYuan);
                // When the due amount is larger than the paid amount, both appear, the due amount
                // grey and struck through and the paid amount red; otherwise only the paid amount
                // is shown.
                if (totlaRentFee.compareTo(paidRentFee) > 0) {
                    String rentPrice = String.format(context.getResources().getString(R.string.short_rent_room_price), FormatUtils.formatThousands(entity.getDuePayAmount()), FormatUtils.formatThousands(entity.getPayAmountYuan()));
                    SpannableString priceSpan = new SpannableString(rentPrice);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style0), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_10size_hint_grey_style), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Offsets follow the length L of the formatted due amount: grey from 4 to L+4,
                    // strikethrough from 3 to L+4, style1 on the next three characters, and red on
                    // as many final characters as the formatted paid amount has. Example with L =
                    // 5: grey 4 to 9, strikethrough 3 to 9, style1 9 to 12.
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_14size_hint_grey_style), 4, FormatUtils.formatThousands(entity.getDuePayAmount()).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new StrikethroughSpan(), 3, FormatUtils.formatThousands(entity.getDuePayAmount()).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style1), FormatUtils.formatThousands(entity.getDuePayAmount()).length() + 4, FormatUtils.formatThousands(entity.getDuePayAmount()).length() + 4 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_14size_red_style), rentPrice.length() - FormatUtils.formatThousands(entity.getPayAmountYuan()).length(), rentPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.orderPriceView.setText(priceSpan, TextView.BufferType.SPANNABLE);
                } else {
                    // Only the paid amount is shown: style0 on the first three characters, style1
                    // on the fourth, and red from 4 to the formatted amount's length plus 4.
                    String rentPrice = String.format(context.getResources().getString(R.string.total_actual_price), FormatUtils.formatThousands(entity.getPayAmountYuan()));
                    SpannableString priceSpan = new SpannableString(rentPrice);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style0), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_total_amount_style1), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new TextAppearanceSpan(context, R.style.spannable_14size_red_style), 4, FormatUtils.formatThousands(entity.getPayAmountYuan()).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.orderPriceView.setText(priceSpan, TextView.BufferType.SPANNABLE);
                }


                //根据状态进行界面显示
                holder.leftButton.setVisibility(View.GONE);
                // Each bind starts with both buttons and the countdown hidden, so a recycled
                // holder keeps nothing from its previous order; the status cases below then show
                // what they need.
                holder.rightButtonContainer.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.GONE);
                // An Integer tag means status "30" moved this left button to the right edge on an
                // earlier bind; removing the rule, restoring the saved right margin and clearing
                // the tag put it back, and the cleared tag keeps this from running again.
                if (holder.leftButton.getTag() instanceof Integer) {
                    RelativeLayout.LayoutParams resetLp = (RelativeLayout.LayoutParams) holder.leftButton.getLayoutParams();
                    resetLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    resetLp.rightMargin = (Integer) holder.leftButton.getTag();
                    holder.leftButton.setLayoutParams(resetLp);
                    holder.leftButton.setTag(null);
                }


                // An empty pay status, or a status with no case below, leaves both buttons and the
                // countdown hidden.
                if (!TextUtils.isEmpty(entity.getPayStatus())) {

                    if (TextUtils.equals(entity.getBillType(),"20")) {

                        // For bill type "20", status "0" gets the red pay button and statuses "10"
                        // and "30" get the delete button.
                        switch (entity.getPayStatus()) {
                            case "0":
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.btn_red));
                                holder.leftButton.setVisibility(View.GONE);
                                holder.countdownView.setVisibility(View.GONE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.btn_red));
                                holder.rightButton.setText(context.getResources().getString(R.string.pay_immediately));
                                break;
                            case "10":
                            case "30":
                                holder.leftButton.setVisibility(View.GONE);
                                holder.countdownView.setVisibility(View.GONE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButton.setText(context.getResources().getString(R.string.delete_the_bill));
                                holder.rightButton.setEnabled(true);
                                break;

                        }
                    } else {

                        // For other bill types, status "0" shows the left cancel button, the red
                        // pay button and the countdown.
                        switch (entity.getPayStatus()) {
                            case "0":
                                holder.leftButton.setVisibility(View.VISIBLE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.countdownView.setVisibility(View.VISIBLE);
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.btn_red));
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.btn_red));
                                holder.leftButton.setText(context.getResources().getString(R.string.cancel_coupon_bill));
                                holder.rightButton.setText(context.getResources().getString(R.string.pay_immediately));
                                if (TextUtils.equals(entity.getBillType(),"20")) {
                                    holder.countdownView.setVisibility(View.GONE);
                                    holder.leftButton.setVisibility(View.GONE);
                                }
                                // overDate has to be an integer string before it is parsed;
                                // otherwise this case ends with the buttons set.
                                if (!FormatUtils.isIntegerString(entity.getOverDate())) {
                                    break;
                                }
                                long milliSecondsDate = Long.valueOf(entity.getOverDate());
                                // On the first bind (isCheckCountDown false), overDate holds
                                // remaining milliseconds and starts the countdown as is;
                                // toAbsoluteOverDate then stores now plus that value and the
                                // entity is marked checked, and later binds subtract the current
                                // time. Example: "600000" starts a ten-minute countdown, and the
                                // same row bound again two minutes later starts at 480000.
                                if (milliSecondsDate > 0) {
                                    holder.countdownView.setVisibility(View.VISIBLE);
                                    holder.countdownView.stop();
                                    updateCountdown(holder, entity.isCheckCountDown() ? milliSecondsDate - System.currentTimeMillis() : milliSecondsDate);
                                    if (!entity.isCheckCountDown()) {
                                        ShortOrderEntity differentEntity = toAbsoluteOverDate(entity);
                                        differentEntity.setCheckCountDown(true);
                                        entity = differentEntity;
                                    }
                                } else {
                                    holder.countdownView.setVisibility(View.GONE);
                                }
                                break;
                            // Statuses "15" and "20" show only the check-out button, with the
                            // state text in normal black.
                            case "15":
                            case "20":
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.countdownView.setVisibility(View.GONE);
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButton.setText(context.getResources().getString(R.string.check_out_text));
                                break;
                            // Status "30" moves the left button to the parent's right edge with no
                            // right margin, where the hidden right button would sit. The next bind
                            // restores the original layout params on the recycled holder.
                            case "30":
                                holder.rightButtonContainer.setVisibility(View.GONE);
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.leftButton.getLayoutParams();
                                llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                // The original right margin is saved in the tag before it is set
                                // to zero; the reset block earlier in the next bind reads it back.
                                holder.leftButton.setTag(llp.rightMargin);
                                llp.rightMargin = 0;
                                holder.leftButton.setLayoutParams(llp);
                                break;
                            // Statuses "40", "50" and "70" all show only the delete button; "70"
                            // differs only in the grey hint colour of the state text.
                            case "40":
                            case "50":
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.countdownView.setVisibility(View.GONE);
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButton.setText(context.getResources().getString(R.string.delete_order));
                                break;
                            case "70":
                                holder.leftButton.setVisibility(View.GONE);
                                holder.rightButtonContainer.setVisibility(View.VISIBLE);
                                holder.countdownView.setVisibility(View.GONE);
                                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                                holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                                holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                                holder.rightButton.setText(context.getResources().getString(R.string.delete_order));
                                break;
                        }

                        // This runs after whichever status case applied, so isShowFp "1" shows the
                        // left button as an invoice button and replaces any text the status gave
                        // it, such as the cancel text of status "0".
                        if (TextUtils.equals(entity.getIsShowFp(), "1")) {
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setText(context.getResources().getString(R.string.invoice));
                        }
                    }
                }
            }
        }


    }

    /**
     * Positive remaining time starts the countdown; zero or negative time stops it and shows all
     * zeros.
     */
    public void updateCountdown(ShortOrderViewHolder holder, long millisecondsDate) {
        if (millisecondsDate > 0) {
            holder.countdownView.start(millisecondsDate);
        } else {
            holder.countdownView.stop();
            holder.countdownView.allShowZero();
        }
    }

    //设置数据源
    public void setEntities(List<ShortOrderEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }

        // When a different list arrives, the previous list object is emptied before the reference
        // is replaced, so anything else holding that old list sees it empty as well.
        if (this.entities != entities) {
            this.entities.clear();
        }
        this.entities = entities;
        notifyDataSetChanged();
    }

    //设置是否显示FooterView
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        // A full refresh is needed because the footer changes both the item count and the view
        // type of the last position.
        notifyDataSetChanged();
    }

    //删除指定位置的item
    public void removeItem(int pos) {


        // pos is an entity index; the footer position, which comes after the entities, is not
        // valid here.
        entities.remove(pos);
        //删除动画
        notifyItemRemoved(pos);
        // Items after the removed one move up by one, and the range change rebinds them so their
        // views pick up their new positions. Example: five entities, remove pos 1, size becomes 4,
        // and positions 1 to 3 are marked changed.
        if (pos != entities.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(pos, this.entities.size() - pos);
        }

    }

    public void addItems(List<ShortOrderEntity> addList) {

        if (entities == null) {
            entities = new ArrayList<>();
        }

        // Appends into the current list, which after setEntities is the caller's own list object.
        entities.addAll(addList);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (hasFooter) {
            // The footer is counted only when the list is non-null, so a null list shows nothing
            // even with hasFooter set, while an empty list shows only the footer.
            itemCount = (entities == null) ? 0 : entities.size() + 1;
        } else {
            itemCount = (entities == null) ? 0 : entities.size();
        }
        return itemCount;
    }

    /**
     * Returns type 2 for the last position when the footer is on and 1 otherwise; these values
     * match the cases in createItemViewHolder and ShortOrderViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * footview 类型
         */
        return (hasFooter && position == getItemCount() - 1) ? 2 : 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from createItemViewHolder, so the cast to ShortOrderViewHolder holds.
        bindItem((ShortOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }
}
