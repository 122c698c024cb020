/*
 * Lists repair orders in a RecyclerView. setOrders replaces the list, addOrders appends a page,
 * and onBindViewHolder fills an OrderSummaryViewHolder from each entity. Each row's action text
 * forwards taps to the ItemClickListener with the row's layout position, and the caller can fetch
 * that row's entity through getItem. Whether the action is tappable depends on the entity's
 * isShowCancel flag.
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
import com.velvetec.main.mvp.usercenter.bean.RepairHouseOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class RepairHouseOrderAdapter extends RecyclerView.Adapter<OrderSummaryViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RepairHouseOrderEntity.DataBean.ListBean> orders;
    private ItemClickListener itemClickListener;

    public RepairHouseOrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = new ArrayList<>();
    }

    @Override
    public OrderSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.layout_move_house_order_item, parent, false);
        final OrderSummaryViewHolder holder = new OrderSummaryViewHolder(view);
        // The listener is checked at tap time, so setItemClickListener may be called after rows
        // are created. getLayoutPosition gives the row's current place even after the list shifts.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.actionText, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public RepairHouseOrderEntity.DataBean.ListBean getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException rather than returning null.
        return this.orders == null ? null : this.orders.get(position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(OrderSummaryViewHolder holder, int position) {

        RepairHouseOrderEntity.DataBean.ListBean orderEntity = orders.get(position);
        // A null entry skips binding, leaving the recycled holder's previous contents.
        if (orderEntity != null) {
            //保修单号
            String orderNo = String.format(context.getResources().getString(R.string.order_no)
                    , orderEntity.getApplyOrderNo());
            holder.orderNoText.setText(orderNo);
            //设置订单状态
            holder.logisticsText.setText(orderEntity.getProcessName());
            //房型信息
            holder.roomStyleText.setVisibility(View.GONE);
            //约上门时间
            String subscribeTime = String.format(context.getResources().getString(R.string.subscribe_time)
                    , orderEntity.getAppointDoorTimeStr());
            holder.dateTimeText.setText(subscribeTime);
            //维修项目
            String apartmentHouse = String.format(context.getResources().getString(R.string.repair_item_content)
                    , orderEntity.getRepairItemName());
            holder.apartmentText.setText(apartmentHouse);
            //操作标志位
            if (TextUtils.equals("1", orderEntity.getIsShowCancel())) {
                holder.logisticsText.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.actionText.setEnabled(false);
                holder.actionText.setClickable(false);
            } else if (TextUtils.equals("0", orderEntity.getIsShowCancel())) {
                holder.logisticsText.setTextColor(context.getResources().getColor(R.color.theme_01_color));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.get_msg_code_textview_color));
                holder.actionText.setEnabled(true);
                holder.actionText.setClickable(true);
            }

        }

    }

    public void setOrders(List<RepairHouseOrderEntity.DataBean.ListBean> orders) {
        // A null or empty list returns before clearing, so setOrders cannot empty the adapter.
        if (orders == null || orders.size() == 0) return;

        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.clear();
        // The entries are copied into the adapter's own list, so the caller's list can change
        // afterwards without affecting the rows.
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void addOrders(List<RepairHouseOrderEntity.DataBean.ListBean> orders) {
        if (orders == null || orders.size() == 0) return;

        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        // notifyDataSetChanged rebinds every row, not only the appended range.
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }
}
