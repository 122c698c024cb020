/*
 * Renders a user's service orders in a RecyclerView, with an optional footer row at the end.
 * getItemViewType picks type 1 for orders and 2 for the footer, onCreateViewHolder inflates the
 * matching layout into a LeisureViewHolder, and onBindViewHolder hands off to bindItem. bindItem
 * fills in the order number, dates and a styled price, then sets a state-dependent button and pay
 * countdown. The entity list is shared state: setEntities, addEntities and removeItem change it
 * and notify the RecyclerView, while bindItem also writes values back into the entities (zero
 * amounts, the converted pay deadline). Button clicks and countdown ends go to listeners the
 * caller registers before binding.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LeisureOrderAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Held by reference: setEntities adopts the caller's list as it is, so outside changes to that
     * list show up here without a notify call.
     */
    protected List<HomeServiceEntity> entities;
    public Context context;
    /**
     * When true, getItemCount reports one extra row at the end, and that row binds as the footer.
     */
    protected boolean showFooter = false;
    protected ItemClickListener itemClickListener;
    /**
     * Handed to the countdown view of every bound order row, so it fires when any row's pay timer
     * ends.
     */
    protected CountdownView.OnCountdownEndListener countdownEndListener;

    public LeisureOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    /**
     * Returns null instead of throwing for positions outside the list, which covers
     * RecyclerView.NO_POSITION (-1) and the footer row's index.
     */
    public HomeServiceEntity getItem(int position) {
        if (entities == null || position < 0 || position >= entities.size() ||
                entities.size() == 0) {
            return null;
        } else {
            return entities.get(position);
        }
    }

    // Turns the remaining pay time into an absolute end time
    public HomeServiceEntity resolveOverDate(HomeServiceEntity entity){
        long currentTime = System.currentTimeMillis();
        // Parses overDate as a count of milliseconds still left; a non-numeric value throws
        // NumberFormatException, so bindItem checks it first. Example: 900000 left at now 1000000
        // becomes the end time 1900000; zero or negative values stay as they are.
        long delayTime = Long.parseLong(entity.getOverDate());
        if (delayTime > 0){
            entity.setOverDate(String.valueOf(currentTime + delayTime));
        }
        return entity;
    }

    /**
     * Any viewType other than 1 gets the footer layout; the same viewType goes to the holder so it
     * looks up the matching views.
     */
    public LeisureViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1){
            view = inflater.inflate(R.layout.layout_leisure_order_list_item, parent, false);
        }else{
            view = inflater.inflate(R.layout.no_more_data_bottom_view_layout, parent, false);
        }
        return new LeisureViewHolder(view, context, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only creates LeisureViewHolder instances.
        bindItem(((LeisureViewHolder) holder), pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setCountdownEndListener(CountdownView.OnCountdownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(final LeisureViewHolder holder, int position) {
        // The footer is the last row only while showFooter is set, and binding it only shows its
        // container.
        if (showFooter && position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            // Listeners are set again on every bind because holders are recycled; the click
            // reports getAdapterPosition at click time, which stays correct after removeItem
            // shifts rows.
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.leftButton, holder.getAdapterPosition());
                }
            });

            holder.rightButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.rightButtonContainer, holder.getAdapterPosition());
                    }
                }
            });

            holder.countdownView.setOnCountdownEndListener(countdownEndListener);

            // The previous bind's attach listener is kept in the view's tag and removed here, so a
            // recycled view never collects several listeners.
            Object oldAttachListener = holder.countdownView.getTag();
            if (oldAttachListener instanceof View.OnAttachStateChangeListener) {
                holder.countdownView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) oldAttachListener);
            }
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    int pos = holder.getAdapterPosition();
                    HomeServiceEntity leisureOrderEntity = getItem(pos);
                    if (leisureOrderEntity != null && FormatUtils.isIntegerString(leisureOrderEntity.getOverDate())) {
                        long delayDate = Long.parseLong(leisureOrderEntity.getOverDate());
                        updateCountdown(holder, delayDate - System.currentTimeMillis());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Stops ticking while the view is off screen; the attach callback above
                    // restarts it from the stored end time.
                    holder.countdownView.stop();
                }
            };
            holder.countdownView.addOnAttachStateChangeListener(attachListener);
            holder.countdownView.setTag(attachListener);

            // Uses the raw position; the footer row took the other branch, so the position is
            // inside the list here.
            HomeServiceEntity leisureOrderEntity = entities.get(position);
            if (leisureOrderEntity != null) {
                String orderNoHint;
                //如果是账单类型，只显示账单编号，不用显示日期
                if (TextUtils.equals(leisureOrderEntity.getOrderType(), "6")) {
                    // Type "6" rows are bills: they use the bill number label and hide both date
                    // rows, while other types show them again because a recycled view may have
                    // hidden them.
                    orderNoHint = this.context.getResources().getString(R.string.bill_no);
                    holder.startTimeView.setVisibility(View.GONE);
                    holder.endTimeView.setVisibility(View.GONE);
                } else {
                    orderNoHint = this.context.getResources().getString(R.string.order_no);
                    holder.startTimeView.setVisibility(View.VISIBLE);
                    holder.endTimeView.setVisibility(View.VISIBLE);
                }
                // Concatenating with "" turns a null order number into the text "null" rather than
                // failing.
                String orderNo = String.format(orderNoHint, leisureOrderEntity.getOrderNo() + "");
                holder.orderNoView.setText(orderNo);
                holder.orderStateView.setText(leisureOrderEntity.getStateMsg());
                Glide.with(this.context)
                        .load(leisureOrderEntity.getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.roomImage);
                holder.itemNameView.setText(leisureOrderEntity.getName());

                String leisureStartTimeHint = this.context.getResources().getString(R.string.start_time);
                // A missing start or end date is shown as "--" inside the label.
                String leisureStartTime = TextUtils.isEmpty(leisureOrderEntity.getStartDate()) ?
                        String.format(leisureStartTimeHint, "--") :
                        String.format(leisureStartTimeHint, leisureOrderEntity.getStartDate());
                holder.startTimeView.setText(leisureStartTime);

                String leisureEndTimeHint = this.context.getResources().getString(R.string.end_time);
                String leisureEndTime = TextUtils.isEmpty(leisureOrderEntity.getEndDate()) ?
                        String.format(leisureEndTimeHint, "--") :
                        String.format(leisureEndTimeHint, leisureOrderEntity.getEndDate());
                holder.endTimeView.setText(leisureEndTime);

                // Empty amounts are written back as "0" into the entity itself, so later binds and
                // the BigDecimal parsing below always see a number.
                if (TextUtils.isEmpty(leisureOrderEntity.getPayAmount())) {
                    leisureOrderEntity.setPayAmount("0");
                }

                if (TextUtils.isEmpty(leisureOrderEntity.getDuePayAmount())) {
                    leisureOrderEntity.setDuePayAmount("0");
                }

                if (TextUtils.equals(leisureOrderEntity.getOrderType(), "6")) {
                    String leisureOrderBill =
                            String.format(this.context.getResources().getString(R.string.leisure_bill_price),
                                    FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()));
                    // Spans split the text into prefix, amount and the last two characters.
                    // Example: a 20-character text with amount "1,200" styles 0-13 as prefix,
                    // 13-18 red and 18-20 as the suffix.
                    SpannableString styledText = new SpannableString(leisureOrderBill);
                    styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style0),
                            0, leisureOrderBill.length() - FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length() - 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_14size_red_style),
                            leisureOrderBill.length() - FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length() - 2,
                            leisureOrderBill.length() - 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style1),
                            leisureOrderBill.length() - 2, leisureOrderBill.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.priceView.setText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    String leisureDuePayAmount = leisureOrderEntity.getDuePayAmount();
                    String leisurePayAmount = leisureOrderEntity.getPayAmount();
                    if (TextUtils.isEmpty(leisureDuePayAmount)) {
                        leisureDuePayAmount = "0";
                    }
                    if (TextUtils.isEmpty(leisurePayAmount)) {
                        leisurePayAmount = "0";
                    }
                    // BigDecimal throws NumberFormatException for non-numeric amounts; compareTo
                    // ignores scale, so "100.0" and "100" count as equal and take the no-discount
                    // branch.
                    BigDecimal duePayAmount = new BigDecimal(leisureDuePayAmount);
                    BigDecimal payAmount = new BigDecimal(leisurePayAmount);
                    if (duePayAmount.compareTo(payAmount) > 0) {
                        //如果leisure(打折后的房价)‚ 小于真实的房价，则显示折扣
                        String leisureOrderDiscountBill =
                                String.format(this.context.getResources().getString(R.string
                                                .leisure_order_price),
                                        FormatUtils
                                                .formatThousands(leisureOrderEntity.getDuePayAmount()),
                                        FormatUtils
                                                .formatThousands(leisureOrderEntity.getPayAmount()));
                        // Offsets take a three-character prefix before the due amount and two
                        // characters after each amount. Example: due "1,500" styles 3-8 grey, 8-10
                        // small grey and strikes through 3-10; the pay amount and its
                        // two-character suffix are measured from the end.
                        SpannableString styledText1 = new SpannableString(leisureOrderDiscountBill);
                        styledText1.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style0),
                                0,
                                3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText1.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_14size_hint_grey_style),
                                3,
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText1.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_10size_hint_grey_style),
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length(),
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText1.setSpan(new StrikethroughSpan(), 3,
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getDuePayAmount()).length() +
                                        2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText1.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_14size_red_style),
                                leisureOrderDiscountBill.length() - FormatUtils.formatThousands(leisureOrderEntity.getPayAmount()).length() - 2,
                                leisureOrderDiscountBill.length() - 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText1.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style1),
                                leisureOrderDiscountBill.length() - 2, leisureOrderDiscountBill.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.priceView.setText(styledText1, TextView.BufferType.SPANNABLE);
                    } else {
                        //没有折扣只显示红豆
                        String leisureOrderBill =
                                String.format(this.context.getResources().getString(R.string.total_actual_red_bean),
                                        FormatUtils.formatThousands(leisureOrderEntity.getPayAmount()));
                        // Same layout with one amount: prefix 0-3, amount red, then two suffix
                        // characters; a pay amount "800" gives 3-6 red and 6-8 suffix.
                        SpannableString styledText = new SpannableString(leisureOrderBill);
                        styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style0),
                                0, 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_14size_red_style),
                                3, 3 + FormatUtils.formatThousands(leisureOrderEntity.getPayAmount()).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(this.context, R.style.spannable_total_amount_style1),
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getPayAmount()).length(),
                                3 + FormatUtils.formatThousands(leisureOrderEntity.getPayAmount()).length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.priceView.setText(styledText, TextView.BufferType.SPANNABLE);
                    }
                }

                //初始化按钮的状态
                holder.leftButton.setVisibility(View.GONE);
                // Both buttons are hidden first, so a state not matched below shows no button left
                // over from the recycled view.
                holder.rightButtonContainer.setVisibility(View.GONE);

                // getState() must not return null, since a switch on a null String throws
                // NullPointerException.
                switch (leisureOrderEntity.getState()) {
                    case "10":
                        holder.leftButton.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.orderStateView.setTextColor(this.context.getResources().getColor(R.color.btn_red));
                        holder.rightButtonContainer.setBackground(this.context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                        holder.rightButton.setTextColor(this.context.getResources().getColor(R.color.btn_red));
                        holder.rightButton.setText(this.context.getResources().getString(R.string.pay_immediately));
                        //此处设置倒计时
                        if (FormatUtils.isIntegerString(leisureOrderEntity.getOverDate())) {
                            // overDate starts as milliseconds left; once the first bind converts
                            // it, isCheckCountDown is true and it holds an absolute end time, so
                            // subtracting now gives the time left again. Example: end 1900000 at
                            // now 1300000 leaves 600000.
                            long payOverDate = Long.valueOf(leisureOrderEntity.getOverDate());
                            if (leisureOrderEntity.isCheckCountDown()) {
                                payOverDate -= System.currentTimeMillis();
                            }
                            if (payOverDate > 0) {
                                holder.countdownView.setVisibility(View.VISIBLE);
                                // Stopping first resets any timer the recycled view was still
                                // running for another order.
                                holder.countdownView.stop();
                                holder.countdownView.start(payOverDate);
                                if (!leisureOrderEntity.isCheckCountDown()){
                                    // Only the first bind converts the value, so later binds never
                                    // add the current time twice.
                                    resolveOverDate(leisureOrderEntity).setCheckCountDown(true);
                                }
                            } else {
                                holder.countdownView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "1":
                        holder.leftButton.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateView.setTextColor(this.context.getResources().getColor(R.color.btn_red));
                        holder.rightButtonContainer.setBackground(this.context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                        holder.rightButton.setTextColor(this.context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButton.setText(this.context.getResources().getString(R.string.finish_order));

                        // State "1" replaces the end date and price set above with fixed HTML text
                        // from resources.
                        Spanned leisureEndTime1 = Html.fromHtml(this.context.getResources().getString(R.string.empty_end_time));
                        holder.endTimeView.setText(leisureEndTime1);

                        Spanned leisureInvoiceAmount = Html.fromHtml(this.context.getResources().getString(R.string.empty_total));
                        holder.priceView.setText(leisureInvoiceAmount);

                        // This checks getType, not getOrderType; for types "6" and "12" no finish
                        // button is shown.
                        if (TextUtils.equals(leisureOrderEntity.getType(), "6") || TextUtils.equals(leisureOrderEntity.getType(), "12")) {
                            holder.rightButtonContainer.setVisibility(View.GONE);
                        }
                        break;
                    case "30":
                    case "40":
                    case "50":
                        holder.leftButton.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateView.setTextColor(this.context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButtonContainer.setBackground(this.context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                        holder.rightButton.setTextColor(this.context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButton.setText(this.context.getResources().getString(R.string.delete_order));
                        break;
                    case "45":
                        holder.leftButton.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateView.setTextColor(this.context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButtonContainer.setBackground(this.context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                        holder.rightButton.setTextColor(this.context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButton.setText(this.context.getResources().getString(R.string.delete_the_bill));
                        break;
                }
            }
        }
    }

    /**
     * Called from the attach listener; a leftTime of zero or less freezes the view at all zeros
     * instead of starting it.
     */
    public void updateCountdown(final LeisureViewHolder holder, long leftTime) {
        if (leftTime > 0) {
            holder.countdownView.start(leftTime);
        } else {
            holder.countdownView.stop();
            holder.countdownView.allShowZero();
        }
    }

    /**
     * If a different list is passed, the old one is cleared before being replaced, which also
     * empties it for any caller still holding it; the new list is kept as passed, and a null list
     * makes getItemCount return 0.
     */
    public void setEntities(List<HomeServiceEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        if (this.entities != entities) {
            this.entities.clear();
        }
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
        notifyDataSetChanged();
    }

    /**
     * Notifies the removal, then rebinds every later row so their positions refresh. Example:
     * removing position 1 of 5 leaves 4 and rebinds 3 rows from 1; removing the last row skips the
     * range call.
     */
    public void removeItem(int pos) {
        entities.remove(pos);
        notifyItemRemoved(pos);
        if (pos != entities.size()) {
            notifyItemRangeChanged(pos, entities.size() - pos);
        }
    }

    /**
     * Appends in place, which also grows the list the caller passed to setEntities, and then
     * rebinds everything.
     */
    public void addEntities(List<HomeServiceEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no list, not even the footer is counted.
        if (showFooter) {
            return entities != null ? entities.size() + 1 : 0;
        } else {
            return entities != null ? entities.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks the footer and 1 an order row; inflateViewHolder and LeisureViewHolder switch on
        // these same values.
        return showFooter && (position == (getItemCount() - 1)) ? 2 : 1;
    }
}
