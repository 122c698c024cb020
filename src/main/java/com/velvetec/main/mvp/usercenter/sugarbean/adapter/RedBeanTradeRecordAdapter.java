/*
 * Lists red bean trade records in a RecyclerView, one row per record. Each row shows a fixed icon,
 * the title, the pay date and the amount formatted through a string resource. The adapter
 * overrides delegate to createRecordViewHolder and bindRecordViewHolder, which do the real work.
 * setItems replaces the list and appendItems adds a page to it, and both ignore null or empty
 * input, while clear empties the list. Row taps are forwarded to the optional listener with the
 * tapped position.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 红糖交易记录列表adapter
 */
public class RedBeanTradeRecordAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty rather than null. setItems and appendItems may replace it with the caller's own
     * list, so later appends and clear change that list too.
     */
    private List<RedBeanItem> items = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Keeps the same list object and only empties it, so a later appendItems takes the branch that
     * adopts the incoming list.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindRecordViewHolder(RedBeanViewHolder viewHolder, int position) {
        // Returns without binding when there are no items. Otherwise the position must be within
        // 0..size-1, which RecyclerView supplies from getItemCount.
        if (items == null || items.size() == 0) return;
        viewHolder.bind(items.get(position));
    }

    public RedBeanViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_redbean_trade_record, parent, false);
        final RedBeanViewHolder viewHolder = new RedBeanViewHolder(contentView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time because holders are reused. A row that is
                    // being removed can report NO_POSITION (-1).
                    listener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
            }
        });
        return viewHolder;
    }

    public void setItems(List<RedBeanItem> items) {
        if (items == null || items.size() == 0)
            return;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Paging append: with 20 items shown and 10 arriving, the list grows to 30 and every row is
     * redrawn. When the current list is empty, the incoming list is adopted as is, so a first page
     * behaves like setItems.
     */
    public void appendItems(List<RedBeanItem> items) {
        if (items == null || items.size() == 0)
            return;
        if (this.items == null || this.items.size() == 0) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRecordViewHolder is the only source of holders for this
        // adapter.
        bindRecordViewHolder((RedBeanViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    static class RedBeanViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView iconView;
        TextView spendView;
        TextView typeView;
        TextView timeView;

        public RedBeanViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            iconView = (ImageView) itemView.findViewById(R.id.ic_redbean_icon);
            spendView = (TextView) itemView.findViewById(R.id.tv_spend_money);
            typeView = (TextView) itemView.findViewById(R.id.tv_type_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            // 设置icon图标宽高
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.padding_60dp);
            // The cast requires the icon's parent in the item layout to be a RelativeLayout. Both
            // sides are set to the padding_60dp dimension, replacing whatever size the layout file
            // declares.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;
            iconView.setLayoutParams(lp);
        }

        public void bind(RedBeanItem item) {
            if (item == null) return;
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_pay_redbean)).into(iconView);
            typeView.setText(item.getTitle());  // 交易名称
            timeView.setText(item.getPayDate());   // 交易时间
            String unit = context.getResources().getString(R.string.unit_bean_num_01);
            // The string resource is a format pattern that receives getMoney() as its single
            // argument, and the unit text comes from the resource itself.
            String spend = String.format(unit, item.getMoney());  // 交易消费
            spendView.setText(spend);
        }
    }

}
