/*
 * Lists order entries (CleanHouseOrderEntity.DataBean.ListBean) in a RecyclerView, showing the
 * order number, process name, service type and appointment time. onCreateViewHolder goes through
 * newViewHolder, which forwards clicks on the action view to the ItemClickListener with the
 * holder's current layout position. onBindViewHolder goes through bindItem, which fills text and
 * enables or disables the action from isShowModify. setItems and appendItems feed the items list
 * and ignore null or empty input.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.bean.CleanHouseOrderEntity;
import com.velvetec.main.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CleanHouseOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CleanHouseOrderEntity.DataBean.ListBean> items;
    private ItemClickListener itemClickListener;

    public CleanHouseOrderAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Position must be within 0 to getItemCount() - 1; it is passed straight to List.get.
     */
    public CleanHouseOrderEntity.DataBean.ListBean getItem(int position){
        return items == null ? null : items.get(position);
    }

    public CleanHouseOrderViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_move_house_order_item, parent, false);
        final CleanHouseOrderViewHolder holder = new CleanHouseOrderViewHolder(itemView);
        // The click uses getLayoutPosition at click time, so a recycled holder reports its current
        // row.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(holder.action, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(CleanHouseOrderViewHolder holder, int position) {
        CleanHouseOrderEntity.DataBean.ListBean bean = items.get(position);
        if (bean != null){
            String orderNo = String.format(context.getResources().getString(R.string.order_no), bean.getApplyOrderNo());
            holder.orderNo.setText(orderNo);
            holder.processName.setText(bean.getProcessName());

            // The status tag is hidden for every row.
            holder.statusTag.setVisibility(View.GONE);

            String serviceType = String.format(context.getResources().getString(R.string.service_type), bean.getCleanTypeName());
            holder.serviceType.setText(serviceType);
            String subscribeTime = String.format(context.getResources().getString(R.string.subscribe_time), bean.getAppointDoorTime());
            holder.subscribeTime.setText(subscribeTime);
            // With isShowModify "1" the action is greyed out, disabled and its text cleared, so it
            // takes no clicks. With "0" it is enabled and shows update_subscribe. Any other value
            // leaves the action as it was on the recycled holder.
            if (TextUtils.equals("1", bean.getIsShowModify())){
                holder.processName.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.action.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.action.setEnabled(false);
                holder.action.setClickable(false);
                holder.action.setText("");
            }else if (TextUtils.equals("0", bean.getIsShowModify())){
                holder.processName.setTextColor(context.getResources().getColor(R.color.theme_01_color));
                holder.action.setTextColor(context.getResources().getColor(R.color.get_msg_code_textview_color));
                holder.action.setEnabled(true);
                holder.action.setClickable(true);
                holder.action.setText(context.getResources().getString(R.string.update_subscribe));
            }
        }
    }

    /**
     * A null or empty list returns early and the current items stay shown. Otherwise the contents
     * are replaced in place and every row is redrawn.
     */
    public void setItems(List<CleanHouseOrderEntity.DataBean.ListBean> list){
        if (list == null || list.size() == 0)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored; otherwise the entries are added to the end and all rows are
     * redrawn.
     */
    public void appendItems(List<CleanHouseOrderEntity.DataBean.ListBean> list){
        if (list == null || list.size() == 0)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CleanHouseOrderViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
