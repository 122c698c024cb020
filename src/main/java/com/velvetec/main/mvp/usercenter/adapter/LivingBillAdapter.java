/*
 * Shows living bills, one row per BillEntity, with the item description, payable amount, bill
 * number, billing period, previous and current readings, unit price and due amount. There is no
 * constructor, so callers must assign the public context, inflater and bills fields before the
 * RecyclerView creates or binds rows. createHolder uses inflater, and bindViewHolder uses context
 * and bills. The pay-status view is the only clickable control, and it reports its row's layout
 * position to the ItemClickListener.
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

/**
 * @描述: 生活账单适配器
 */
public class LivingBillAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read directly with no copy; while it is null the list shows no rows.
     */
    public List<BillEntity> bills;
    public LayoutInflater inflater;
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public LivingBillViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_living_bill_item, parent, false);
        final LivingBillViewHolder holder = new LivingBillViewHolder(root);
        // Attached once per holder. getLayoutPosition is read at tap time, so the index matches
        // the row the holder currently shows.
        holder.payStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.payStatus, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(LivingBillViewHolder holder, int position) {
        BillEntity entity = bills.get(position);
        if (entity != null) {
            //===============================布局处理==================================//
            holder.period.setText(entity.getItemTypeDesc());

            String price = String.format(context.getResources().getString(R.string.room_min_rent_04),
                    entity.getPayAmountYuan());
            holder.money.setText(price);
            //设置账单号
            holder.orderNoRight.setText(entity.getBillNo());
            //设置计费期间
            holder.duringRight.setText(entity.getBillNumName());
            //设置上期表读数
            holder.preDescRight.setText(entity.getPreNum());
            //设置本期表读数
            holder.currentDescRight.setText(entity.getNowNum());
            //设置水/电费单价
            holder.unitPriceRight.setText(entity.getUnitPrice());
            //设置应付费用
            holder.payNumRight.setText(entity.getDueAmountYuan());
            // Only a pay status of "00" makes the status view red, enabled and clickable. Any
            // other value, null included, greys it out and disables it, so taps arrive only for
            // rows with that status.
            if (TextUtils.equals("00", entity.getPayStatus())) {
                holder.payStatus.setTextColor(context.getResources().getColor(R.color.btn_red));
                holder.payStatus.setEnabled(true);
                holder.payStatus.setClickable(true);
            } else {
                holder.payStatus.setTextColor(context.getResources().getColor(R.color.input_edittext_normal_color));
                holder.payStatus.setEnabled(false);
                holder.payStatus.setClickable(false);
            }
            holder.payStatus.setText(entity.getPayStatusMsg());
        }
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LivingBillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
