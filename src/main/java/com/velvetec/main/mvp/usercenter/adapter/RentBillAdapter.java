/*
 * Binds BillEntity rent bills to RecyclerView rows and reports taps on each row's pay-status text
 * to an ItemClickListener. No constructor is declared, so callers must assign the public context,
 * inflater and bills fields before the RecyclerView asks for rows. onCreateViewHolder uses
 * inflater, and onBindViewHolder uses context and bills. The pay-status text is enabled only for
 * unpaid bills that allow payment.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;

import java.util.List;

@Deprecated
public class RentBillAdapter extends RecyclerView.Adapter<RentBillViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<BillEntity> bills;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RentBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.layout_rent_bill_item, parent, false);
        final RentBillViewHolder holder = new RentBillViewHolder(view);
        // Each holder gets one listener. It reads itemClickListener and the layout position at tap
        // time, so the listener can be set after holders exist, and the reported position follows
        // the row's current place.
        holder.payStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.payStatusText, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RentBillViewHolder holder, int position) {

        // A null entry skips binding, so a recycled holder keeps the previous bill's text and
        // state.
        BillEntity orderEntity = bills.get(position);
        if (orderEntity != null) {
            //当期账单
            holder.billPeriodText.setText(orderEntity.getBillNumName());
            //待付租期
            String rentDuration = String.format(inflater.getContext().getResources().getString(
                    R.string.room_rent_time_slot_01), orderEntity.getStartDate(), orderEntity.getEndDate());
            holder.rentDurationText.setText(rentDuration);
            //付款日期
            holder.payDateText.setText(orderEntity.getPayDate());
            //订单总价
            String payPrice = String.format(context.getResources().getString(R.string.pay_price)
                    , orderEntity.getDueAmountYuan());
            holder.payNumText.setText(payPrice);
            //实付金额
            String actualPayPrice = String.format(context.getResources().getString(R.string.pay_price)
                    , orderEntity.getPayAmountYuan());
            holder.actualPayNumText.setText(actualPayPrice);
            //00-未交费
            if (TextUtils.equals("00", orderEntity.getPayStatus())) {
                if (TextUtils.equals("1", orderEntity.getUsePay())) {
                    //能够付款
                    holder.payStatusText.setTextColor(context.getResources().getColor(R.color.btn_red));
                    holder.payStatusText.setEnabled(true);
                    holder.payStatusText.setClickable(true);
                } else {
                    //不能付款
                    holder.payStatusText.setTextColor(context.getResources().getColor(R.color.input_edittext_normal_color));
                    holder.payStatusText.setEnabled(false);
                    holder.payStatusText.setClickable(false);
                }

            } else {
                holder.payStatusText.setTextColor(context.getResources().getColor(R.color.input_edittext_normal_color));
                holder.payStatusText.setEnabled(false);
                holder.payStatusText.setClickable(false);
            }
            //支付状态
            holder.payStatusText.setText(orderEntity.getPayStatusMsg());
        }

    }

    @Override
    public int getItemCount() {
        // A null bills list counts as zero rows.
        return bills == null ? 0 : bills.size();
    }
}
