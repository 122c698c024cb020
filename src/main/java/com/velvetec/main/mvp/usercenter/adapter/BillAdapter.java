/*
 * Shows a RecyclerView list of BillEntity rows. Each row is either a contract (type "2") or a
 * bill, with its amounts, a status-dependent right button, an optional left button and a
 * countdown. onCreateViewHolder delegates to newViewHolder, which forwards button clicks to the
 * ItemClickListener and starts or stops the countdown as the view attaches and detaches;
 * onBindViewHolder delegates to bindItem, which fills the row. The bills list is shared by
 * binding, the attach listener and the list-changing methods. Countdown progress is kept in the
 * entity: overDate holds a remaining duration until the first bind rewrites it to an absolute
 * deadline and sets checkCountDown.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter {

    /**
     * Read at click time, so it can be set before or after holders exist; clicks are dropped while
     * it is null.
     */
    private ItemClickListener itemClickListener;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Backing list for every position lookup; binding and the attach listener both index into it,
     * so changes must go through the methods that notify the adapter.
     */
    public List<BillEntity> bills;
    /**
     * Read only in newViewHolder, so setCountdownEndListener must be called before the first
     * holders are created for them to get it.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener;

    public BillAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        bills = new ArrayList<>();
    }

    /**
     * Returns null for null or empty text so callers can fall back to plain text. Otherwise the
     * first character gets sizeResOne and the rest sizeRestRes, both resolved to pixels. A
     * restColorRes of 0 means no colour span; any other id colours the whole text, including the
     * first character.
     */
    private SpannableString buildSizedText(Context context, String text, @DimenRes int sizeResOne, @DimenRes int sizeRestRes, @ColorRes int restColorRes) {
        SpannableString recommendStr;
        if (TextUtils.isEmpty(text)) {
            recommendStr = null;
        } else {
            recommendStr = new SpannableString(text);
            recommendStr.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResOne)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommendStr.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeRestRes)), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (restColorRes != 0) {
                recommendStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(restColorRes)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return recommendStr;
    }

    /**
     * 需要同步
     */
    private synchronized BillEntity convertOverDate(final BillEntity entity) {
        long currentTime = System.currentTimeMillis();
        long billTime = Long.parseLong(entity.getOverDate());
        if (billTime > 0){
            entity.setOverDate(String.valueOf(currentTime + billTime));
        }
        return entity;
    }

    /**
     * Listeners are attached once per holder and use getLayoutPosition at event time, so they stay
     * correct after the holder is rebound or items are removed.
     */
    public BillViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_bill_item, parent, false);
        final BillViewHolder holder = new BillViewHolder(itemView);
        holder.countdown.setOnCountdownEndListener(countdownEndListener);
        holder.rightButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(holder.rightButtonContainer, holder.getLayoutPosition());
                }
            }
        });
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(holder.leftButton, holder.getLayoutPosition());
                }
            }
        });

        // The countdown is stopped on detach, so it is restarted on reattach from the stored
        // deadline. Remaining time is overDate minus now, which assumes overDate already holds the
        // absolute value written by convertOverDate.
        holder.countdown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != holder) {
                    int position = holder.getLayoutPosition();
                    // Guards against a holder with no position (-1) or a position past the end
                    // after the list shrank.
                    if (position >= 0 && position < bills.size()) {
                        BillEntity bill = bills.get(position);
                        if (FormatUtils.isIntegerString(bill.getOverDate())) {
                            long billTime = Long.parseLong(bill.getOverDate());
                            updateCountdown(holder, billTime - System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (null != holder && holder.countdown != null) {
                    holder.countdown.stop();
                }
            }
        });


        return holder;
    }

    /**
     * Returns null for a negative position or an empty list; a position at or past the size is not
     * checked.
     */
    public BillEntity getItem(int position){
        if (position >=0 && bills != null && bills.size() != 0){
            return bills.get(position);
        }
        return null;
    }
    public void clear() {
        if (bills != null){
            bills.clear();
            notifyDataSetChanged();
        }
    }

    public void setCountdownEndListener(CountdownView.OnCountdownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fills every view of the row from bills at this position. For contracts with a live countdown
     * it also updates the entity's overDate and checkCountDown, so binding has side effects on the
     * data.
     */
    public void bindItem(final BillViewHolder holder, int position) {

        final BillEntity bill = bills.get(position);
        if(null != bill) {
            holder.apartName.setText(bill.getApartName());
            String doorNum = String.format(context.getResources().getString(R.string.attach_room_door_num),bill.getDoorNo());
            holder.roomName.setText(doorNum);
            holder.billName.setText(bill.getBillNumName());
            holder.billState.setText(bill.getPayStatusMsg());
            int typeTimeText;
            // Chooses the time label from billNum: "24" is above 12 and gets contract_time, while
            // "6" or a non-integer gets service_bill_time.
            if (FormatUtils.isInteger(bill.getBillNum())){
                if (Integer.valueOf(bill.getBillNum()) > 12){
                    typeTimeText = R.string.contract_time;
                }else {
                    typeTimeText = R.string.service_bill_time;
                }
            }else {
                typeTimeText = R.string.service_bill_time;
            }
            holder.typeTime.setText(context.getResources().getString(typeTimeText));
            // Contract rows (type "2") hide the time range container; views are recycled, so both
            // branches must set visibility.
            if (TextUtils.equals(bill.getType(),"2")) {
                holder.timeContainer.setVisibility(View.GONE);
            } else {
                holder.timeContainer.setVisibility(View.VISIBLE);
            }
            String billTime = String.format(context.getResources().getString(R.string.room_rent_time_slot),bill.getStartDate(),bill.getEndDate());
            holder.billTime.setText(billTime);
            String duePayAmount = String.format(context.getResources().getString(R.string.room_min_rent_02),
                    FormatUtils.formatThousands(bill.getDuePayAmount()));
            SpannableString duePayAmountSpan = buildSizedText(context, duePayAmount,
                    R.dimen.textsize_10sp, R.dimen.textsize_12sp, 0);
            if (duePayAmountSpan != null)
                holder.duePayAmount.setText(duePayAmountSpan);
            else
                holder.duePayAmount.setText(duePayAmount);
            // The flag is ORed onto the view's paint, so it stays set on the recycled view and the
            // original amount is always struck through.
            holder.duePayAmount.getPaint().setFlags(holder.duePayAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String billAmount = String.format(context.getResources().getString(R.string.room_min_rent_02),
                    FormatUtils.formatThousands(bill.getPayAmountYuan()));
            SpannableString billAmountSpan = buildSizedText(context, billAmount,
                    R.dimen.textsize_10sp, R.dimen.textsize_15sp, 0);
            if (billAmountSpan != null)
                holder.billAmount.setText(billAmountSpan);
            else
                holder.billAmount.setText(billAmount);

            // Shows the struck-through due amount only when it exceeds the amount to pay. For
            // example, "120.00" against "100" shows it, while equal values hide it. Empty values
            // count as "0", and both must be plain decimal strings for BigDecimal.
            String maxAmount = bill.getDuePayAmount();
            String minAmount = bill.getPayAmountYuan();
            if (TextUtils.isEmpty(maxAmount))
                maxAmount = "0";
            if (TextUtils.isEmpty(minAmount))
                minAmount = "0";
            BigDecimal maxAmountBigDecimal = new BigDecimal(maxAmount);
            BigDecimal minAmountBigDecimal = new BigDecimal(minAmount);
            if(maxAmountBigDecimal.compareTo(minAmountBigDecimal) > 0){
                holder.duePayAmount.setVisibility(View.VISIBLE);
            }else {
                holder.duePayAmount.setVisibility(View.GONE);
            }
            // Contract rows key their buttons and countdown on overDate; bill rows key them on
            // payStatus.
            if (TextUtils.equals(bill.getType(), "2")) {
                // 合同
                if (!FormatUtils.isIntegerString(bill.getOverDate())) {
                    // 不存在
                    holder.billState.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                    holder.countdown.setVisibility(View.GONE);
                    // contract
                    holder.billState.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));

                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_bill));
                    
                    holder.leftButton.setVisibility(View.GONE);
                }else{
                    // contract
                    holder.billState.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));

                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.leftButton.setVisibility(View.GONE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_bill));
                    long overDateTime = Long.valueOf(bill.getOverDate());
                    // A positive overDate means signing is still open. The right button becomes
                    // the red to_sign_contract button and the countdown runs.
                    if (overDateTime > 0){

                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.bg_red_color));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                        holder.rightButton.setText(context.getResources().getString(R.string.to_sign_contract));
                        holder.countdown.setVisibility(View.VISIBLE);
                        holder.countdown.stop();
                        // On the first bind overDate is still the duration, so it is used
                        // directly. Later binds subtract now from the converted deadline. For
                        // example, with a duration of 60000 first bound at T and rebound at T +
                        // 20000, the countdown starts at 40000.
                        updateCountdown(holder, bill.isCheckCountDown() ? overDateTime - System.currentTimeMillis() : overDateTime);
                        if (!bill.isCheckCountDown()){
                            convertOverDate(bill).setCheckCountDown(true);
                            bills.get(position).setCheckCountDown(true);
                        }
                    }else{
                        // A non-positive overDate clears the flag, so a later positive value is
                        // again treated as a fresh duration.
                        bills.get(position).setCheckCountDown(false);
                        holder.countdown.stop();
                        holder.countdown.setVisibility(View.GONE);
                    }
                }


            } else {
                // 账单
                switch (bill.getPayStatus()) {
                    // Unpaid bill: red state and pay_immediately button, with view_the_contract on
                    // the left. The countdown stays hidden unless overDate is a positive integer.
                    case "0":
                        // 未支付
                        holder.billState.setTextColor(context.getResources().getColor(R.color.bg_red_color));
                        holder.countdown.setVisibility(View.GONE);
                        holder.billState.setTextColor(context.getResources().getColor(R.color.bg_red_color));

                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.bg_red_color));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                        holder.rightButton.setText(context.getResources().getString(R.string.pay_immediately));
                        holder.leftButton.setText(context.getResources().getString(R.string.view_the_contract));
                        holder.leftButton.setVisibility(View.VISIBLE);
                        if (FormatUtils.isIntegerString(bill.getOverDate())) {
                            long overDateTime = Long.valueOf(bill.getOverDate());
                            if (overDateTime > 0){
                                // available
                                holder.countdown.setVisibility(View.VISIBLE);
                                holder.countdown.stop();
                                // Same duration/deadline rule as the contract branch: the raw
                                // value is used on first bind, and the deadline minus now
                                // afterwards.
                                updateCountdown(holder, bill.isCheckCountDown() ? overDateTime - System.currentTimeMillis() : overDateTime);
                                if (!bill.isCheckCountDown()){
                                    convertOverDate(bill).setCheckCountDown(true);
                                }
                            }else{
                                holder.countdown.setVisibility(View.GONE);
                            }
                        }

                        break;
                    // Status "10" and "30" both show a delete_the_bill button with
                    // view_the_contract on the left and no countdown.
                    case "10":
                        holder.billState.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.countdown.setVisibility(View.GONE);
                        holder.billState.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));

                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                        holder.rightButton.setText(context.getResources().getString(R.string.delete_the_bill));
                        holder.leftButton.setText(context.getResources().getString(R.string.view_the_contract));
                        holder.leftButton.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        holder.billState.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                        holder.countdown.setVisibility(View.GONE);
                        holder.billState.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));

                        holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                        holder.rightButton.setText(context.getResources().getString(R.string.delete_the_bill));
                        holder.leftButton.setText(context.getResources().getString(R.string.view_the_contract));
                        holder.leftButton.setVisibility(View.VISIBLE);
                        break;
                    // Any other payStatus changes no colours, buttons or countdown visibility on
                    // this holder.
                    default:
                        break;
                }
            }

        }
    }

    /**
     * A positive time, in milliseconds, starts the countdown from that value; zero or a negative
     * time stops it and shows all zeros.
     */
    public void updateCountdown(BillViewHolder holder, long time) {
        if (time > 0){
            holder.countdown.start(time);
        }else {
            holder.countdown.stop();
            holder.countdown.allShowZero();
        }
    }

    /**
     * Replaces the contents in place rather than swapping the list, so the same list object stays
     * shared with the listeners.
     */
    public void replaceBills(List<BillEntity> appointments) {
        bills.clear();
        bills.addAll(appointments);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. After removing, rows that shifted up are rebound so
     * their positions stay current. For example, removing position 1 from 5 items leaves 4 and
     * refreshes the range (1, 3).
     */
    public void removeItem(int position) {
        if (bills == null || bills.size() == 0 || position < 0 || position >= bills.size()){
            return;
        }
        bills.remove(position);
        notifyItemRemoved(position);
        if (position != bills.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, bills.size() - position);
        }
    }

    /**
     * Appends to the end and redraws every row; bound rows are rebound and their countdowns are
     * recomputed.
     */
    public void appendBills(List<BillEntity> appointments) {
        bills.addAll(appointments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BillViewHolder)holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
