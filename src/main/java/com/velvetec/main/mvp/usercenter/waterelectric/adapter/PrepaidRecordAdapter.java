/*
 * Shows prepaid recharge records in a RecyclerView, each row with a type icon, type description,
 * formatted amount, date and status text. A pay status of "10" draws the row in normal colours
 * with a red amount and a coloured icon, and any other status greys the text and the icon. Row
 * clicks go to an optional ItemClickListener with the row's position at click time. The adapter
 * owns its list: setItems copies into it, addItems appends to it, and release empties it and drops
 * the listener.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItem;

import java.util.ArrayList;
import java.util.List;

public class PrepaidRecordAdapter extends RecyclerView.Adapter<PrepaidRecordAdapter.ViewHolder> {

    private ItemClickListener listener;
    private List<PrepaidRechargeItem> items;

    public PrepaidRecordAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_prepaid_item, parent, false);
        // The holder is final so the click listener can read its position, and getLayoutPosition
        // is read at click time, so a recycled holder reports the row it currently shows.
        final ViewHolder holder = new ViewHolder(view);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.parentLayout, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int normalTextColor;
        int priceTextColor;
        PrepaidRechargeItem item = items.get(position);
        if (item != null) {
            //类型图标和文字
            if (getIconRes(item) != 0) {
                holder.icon.setImageResource(getIconRes(item));
            }

            // The same status test drives getIconRes, so the colours and the icon always agree on
            // full or grey.
            if (TextUtils.equals("10", item.getPayStatus())) {
                normalTextColor = R.color.textview_normal_black_color;
                priceTextColor = R.color.btn_red;
            } else {
                normalTextColor = R.color.line_color_3;
                priceTextColor = R.color.line_color_3;
            }

            holder.typeText.setTextColor(holder.context.getResources().getColor(normalTextColor));
            holder.dateText.setTextColor(holder.context.getResources().getColor(normalTextColor));
            holder.statusText.setTextColor(holder.context.getResources().getColor(normalTextColor));
            holder.amountText.setTextColor(holder.context.getResources().getColor(priceTextColor));

            //类型名称
            holder.typeText.setText(item.getItemTypeDesc());

            //金额
            String payAmount = holder.context.getResources().getString(R.string.room_min_rent_04);
            // Concatenating with "" turns whatever getPayAmountYuan returns into its string form
            // before it fills the placeholder in the format resource.
            payAmount = String.format(payAmount, item.getPayAmountYuan() + "");
            holder.amountText.setText(payAmount);
            //日期
            holder.dateText.setText(item.getPayDate());
            //状态
            holder.statusText.setText(item.getPayStatusMsg());

        }
    }

    @DrawableRes
    private int getIconRes(PrepaidRechargeItem item) {
        // Stays 0 when the item is null or its type is not "5", "6" or "7".
        @DrawableRes int res = 0;
        if (item != null) {
            switch (item.getItemType()) {
                case "5":
                    //电
                    res = TextUtils.equals("10", item.getPayStatus()) ? R.drawable.ic_electro_list : R.drawable.ic_electro_list_grey;
                    break;
                case "6":
                    //冷水
                    res = TextUtils.equals("10", item.getPayStatus()) ? R.drawable.ic_coldwater_list : R.drawable.ic_coldwater_list_grey;
                    break;
                case "7":
                    //热水
                    res = TextUtils.equals("10", item.getPayStatus()) ? R.drawable.ic_hotwater_list : R.drawable.ic_hotwater_list_grey;
                    break;
            }
        }
        return res;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void releaseListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public void setItems(List<PrepaidRechargeItem> list) {
        // A null or empty list is ignored rather than clearing the rows; clearItems is the way to
        // empty the list.
        if (list == null || list.size() == 0) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the adapter.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows instead of replacing them, with the same null and empty
     * guard as setItems.
     */
    public void addItems(List<PrepaidRechargeItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The list object is kept, only emptied, so the adapter can be filled again after release.
     */
    public void release() {
        clearItems();
        releaseListener();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        Context context;
        LinearLayout parentLayout;
        ImageView icon;
        TextView typeText;
        TextView amountText;
        TextView dateText;
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Cached from the item view for the resource lookups in onBindViewHolder.
            context = itemView.getContext();
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_type_icon);
            typeText = (TextView) itemView.findViewById(R.id.tv_item_type);
            amountText = (TextView) itemView.findViewById(R.id.tv_item_amount);
            dateText = (TextView) itemView.findViewById(R.id.tv_item_date);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_state);
        }
    }

}
