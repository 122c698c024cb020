/*
 * Lists moving orders, one row per ListBean, showing the order number, process name, appointment
 * time, and the move-out and move-in addresses. setOrders replaces and addOrders appends to the
 * adapter's own list, and each refreshes every row. Each row's action text is enabled or disabled
 * from the bean's isShowCancel flag, and taps on it reach the ItemClickListener with the row's
 * layout position.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.bean.MoveHouseOrderEntity;
import com.velvetec.main.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MoveHouseOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter-owned list. setOrders and addOrders copy entries into it instead of keeping the
     * caller's list.
     */
    private List<MoveHouseOrderEntity.DataBean.ListBean> orders;

    private ItemClickListener listener;

    public MoveHouseOrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        orders = new ArrayList<>();
    }

    public MoveHouseOrderEntity.DataBean.ListBean getOrder(int position){
        // Only guards against a null list; a position outside the list throws from List.get.
        return orders == null? null : orders.get(position);
    }

    public OrderListViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_move_house_order_item, parent, false);
        OrderListViewHolder holder = new OrderListViewHolder(root);
        return holder;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every bind of a possibly recycled holder. The action listener is replaced each time
     * and reads the row's position when tapped.
     */
    public void bindViewHolder(final OrderListViewHolder holder, int position) {
        final MoveHouseOrderEntity.DataBean.ListBean bean = orders.get(position);
        if(bean != null){
            String orderNo = String.format(context.getResources().getString(R.string.order_no), bean.getApplyOrderNo());
            holder.orderNoText.setText(orderNo);
            holder.logisticsText.setText(bean.getProcessName());

            String subscribeTime = String.format(context.getResources().getString(R.string.subscribe_time),bean.getMovingTimeStr());
            holder.dateTimeText.setText(subscribeTime);

            String moveOutAddress = String.format(context.getResources().getString(R.string.move_out_addr), bean.getMoveOutAddr());
            holder.roomStyleText.setText(moveOutAddress);
            holder.roomStyleText.setEllipsize(TextUtils.TruncateAt.END);
            holder.roomStyleText.setMaxLines(1);
            holder.roomStyleText.setMaxEms(17);

            String moveInAddress = String.format(context.getResources().getString(R.string.move_in_addr), bean.getMoveInAddr());
            holder.apartmentText.setText(moveInAddress);
            holder.apartmentText.setEllipsize(TextUtils.TruncateAt.END);
            holder.apartmentText.setMaxLines(1);
            holder.apartmentText.setMaxEms(12);

            // A flag of "1" greys the process text and disables the action, and "0" colours both
            // and enables the action. Any other value, null included, keeps the colours and
            // enabled state left by the holder's previous row.
            if(TextUtils.equals("1", bean.getIsShowCancel())){
                holder.logisticsText.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.actionText.setEnabled(false);
                holder.actionText.setClickable(false);
            }else if(TextUtils.equals("0", bean.getIsShowCancel())){
                holder.logisticsText.setTextColor(context.getResources().getColor(R.color.theme_01_color));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.get_msg_code_textview_color));
                holder.actionText.setEnabled(true);
                holder.actionText.setClickable(true);
            }

            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(holder.actionText, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * A null list is ignored. An empty list clears the existing orders.
     */
    public void setOrders(List<MoveHouseOrderEntity.DataBean.ListBean> list) {
        if (list != null) {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.clear();
            this.orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored and triggers no refresh; otherwise the new orders go after
     * the existing ones.
     */
    public void addOrders(List<MoveHouseOrderEntity.DataBean.ListBean> list) {
        if (list != null && list.size() != 0) {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderListViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
