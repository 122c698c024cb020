/*
 * Feeds a RecyclerView with bill rows. The adapter keeps BillEntity items in its bills list:
 * setBills replaces the list, appendBills extends it, and both redraw every row.
 * onCreateViewHolder inflates a row and attaches a click forwarder. onBindViewHolder fetches the
 * item through getBillAt and passes it to BillViewHolder.bindBill, which fills six text views. The
 * two amount texts are built by buildSizedText, so the first character gets one dimension size and
 * the rest another. The bills list and the click listener are the adapter's only fields.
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
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单Adapter
 */

public class AllBillItemAdapter extends RecyclerView.Adapter<AllBillItemAdapter.BillViewHolder>  {

    /**
     * Starts as an empty ArrayList that setBills and appendBills refill in place. Because the
     * field is public, outside code can replace it, so getItemCount and getBillAt both test it for
     * null.
     */
    public List<BillEntity> bills = new ArrayList<>();

    /**
     * While this is null, the check inside the row click handler ignores every click.
     */
    private ItemClickListener itemClickListener;

    @Override
    public AllBillItemAdapter.BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_bill_list_for_contract, parent, false);
        final BillViewHolder holder= new BillViewHolder(view);
        // The handler is attached once per holder, not on each bind. It reads
        // holder.getLayoutPosition() when the click happens, so a recycled holder reports the row
        // it shows now, not the row it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Returns null for a negative position or a null or empty list, for example getBillAt(-1) or
     * any position on an empty list. Otherwise it returns bills.get(position).
     */
    public BillEntity getBillAt(int position) {
        return (position >= 0 && bills != null && bills.size() != 0) ? bills.get(position) : null;
    }


    /**
     * Clearing before copying makes the adapter hold exactly the given bills. A null argument
     * makes addAll throw after the old rows have already been cleared.
     */
    public void setBills(List<BillEntity> bills) {
        this.bills.clear();
        this.bills.addAll(bills);
        notifyDataSetChanged();
    }

    /**
     * Keeps earlier bills: 10 rows plus 5 appended gives 15. notifyDataSetChanged rebinds all 15
     * rows, not only the 5 new ones.
     */
    public void appendBills(List<BillEntity> bills) {
        this.bills.addAll(bills);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.bills==null?0:this.bills.size();
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        // A null from getBillAt reaches bindBill, which then blanks every field of the row.
        BillEntity item =getBillAt(position);
        holder.bindBill(item);
    }


    /**
     * Finds its six text views once in the constructor, so binding does no view lookups. It keeps
     * the row's context for the resource reads in bindBill.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView nameView;
        TextView stateView;
        TextView termView;
        TextView dueDateView;
        TextView dueAmountView;
        TextView amountView;

        public BillViewHolder(View view) {
            super(view);
            context=view.getContext();
            nameView = (TextView) view.findViewById(R.id.tv_bill_name);
            stateView = (TextView) view.findViewById(R.id.tv_bill_state);
            termView = (TextView) view.findViewById(R.id.tv_bill_term);
            dueDateView = (TextView) view.findViewById(R.id.tv_bill_due_pay_date);
            dueAmountView = (TextView) view.findViewById(R.id.tv_due_pay_amount);
            amountView = (TextView) view.findViewById(R.id.tv_bill_amount);
        }

        /**
         * For a text of length n, characters 0 to 1 get the frontResId size and 1 to n get the
         * backResId size. A six-character text gets the front size on its first character and the
         * back size on the other five. The colour span over the whole text is added only when
         * foreColorId is not 0, and both callers pass 0. Null or empty text returns null, and
         * callers then show the plain string.
         */
        private SpannableString buildSizedText(Context context, String text, @DimenRes int frontResId,
                                               @DimenRes int backResId, @ColorRes int foreColorId) {
            SpannableString spannable = null;
            if (!TextUtils.isEmpty(text)) {
                spannable = new SpannableString(text);
                spannable.setSpan(new AbsoluteSizeSpan(context.getResources()
                                .getDimensionPixelSize(frontResId)), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(context.getResources()
                                .getDimensionPixelSize(backResId)), 1, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (foreColorId != 0) {
                    spannable.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(foreColorId)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }

        /**
         * A null model blanks all six views without the null checks that the other branch uses.
         * For a real model, each view is filled only if findViewById found it.
         */
        public void bindBill(BillEntity model) {
            if(model==null){
                nameView.setText("");
                stateView.setText("");
                termView.setText("");
                dueDateView.setText("");
                dueAmountView.setText("");
                amountView.setText("");
            }else {
                if (nameView != null) {
                    nameView.setText(model.getBillNumName());
                }

                if (stateView != null) {
                    stateView.setText(model.getPayStatusMsg());
                }
                if (termView != null) {
                    // Fills the room_rent_time_slot pattern with the start date first and the end
                    // date second.
                    String rentDateRangeStr = String.format(
                            context.getResources().getString(R.string.room_rent_time_slot),
                            model.getStartDate(), model.getEndDate());
                    termView.setText(rentDateRangeStr);
                }
                if (dueDateView != null) {
                    // This view shows the start date; no separate due-date field is read.
                    dueDateView.setText(model.getStartDate());
                }
                if (dueAmountView != null) {
                    String tip=context.getResources().getString(R.string.room_min_rent_02);
                    // formatThousands runs before the amount goes into the room_min_rent_02
                    // pattern, which amountView also uses.
                    String rent =  FormatUtils.formatThousands(model.getDuePayAmount());
                    String text = String.format(tip, rent);
                    SpannableString spanStr = buildSizedText(context, text, R.dimen.textsize_10sp, R.dimen.textsize_12sp, 0);
                    dueAmountView.setText(spanStr != null ? spanStr : text);
                    // OR-ing keeps the other paint flags, and setting the strike-through again on
                    // a recycled holder changes nothing. No code here ever clears it.
                    dueAmountView.getPaint().setFlags(dueAmountView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Visibility is set on every bind, so a recycled row hidden for one bill shows
                    // again for a later bill whose two amounts differ.
                    boolean equalAmount = FormatUtils.isSameAmount(model.getDuePayAmount(), model.getPayAmountYuan());
                    // 当总房租与实际支付房租相同时，隐藏总房租
                    dueAmountView.setVisibility(equalAmount ? View.GONE : View.VISIBLE);
                }
                if (amountView != null) {
                    String tip=context.getResources().getString(R.string.room_min_rent_02);
                    String rent =  FormatUtils.formatThousands(model.getPayAmountYuan());
                    String text = String.format(tip, rent);
                    // The same pattern as the due amount, but textsize_15sp sizes the back part
                    // instead of textsize_12sp, and no strike-through is added.
                    SpannableString spanStr = buildSizedText(context, text, R.dimen.textsize_10sp, R.dimen.textsize_15sp, 0);
                    amountView.setText(spanStr != null ? spanStr : text);
                }
            }
        }
    }
}
