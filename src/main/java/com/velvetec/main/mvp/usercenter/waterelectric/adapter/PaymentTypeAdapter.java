/*
 * Feeds a list of payment channels, each row showing an icon and a channel name, with one row
 * selectable. A selection index given to the constructor is held until the first setItems, which
 * applies it without a separate redraw and then discards it. selectPosition marks exactly one item
 * by rewriting every item's flag. getView maps each channel id and flag to a checked or plain
 * icon.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.PaymentTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式适配器
 */
public class PaymentTypeAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentTypeItem> items;

    /**
     * Pending selection, -1 for none; setItems applies it once and then resets it to -1.
     */
    private int selectedPosition = -1;

    public PaymentTypeAdapter(Context context) {
        this(context, -1);
    }

    public PaymentTypeAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedPosition = selectedPosition;
    }

    /**
     * Empties the list object it holds, which is the one last passed to setItems, and then drops
     * the reference, so getCount reports 0 afterwards.
     */
    public synchronized void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public synchronized void selectPosition(int position) {
        selectPosition(position, true);
    }

    public synchronized void selectPosition(int position, boolean notify) {

        if (items == null || items.size() == 0) {
            return;
        }

        // An empty list or an out-of-range index does nothing, so any current selection stays as
        // it was.
        if (position < 0 || position >= items.size()) {
            return;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            PaymentTypeItem item = items.get(i);
            if (i == position) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }

        if (notify) {
            notifyDataSetChanged();
        }

    }

    public synchronized void setItems(List<PaymentTypeItem> momentList) {
        if (momentList == null) {
            return;
        }

        // The previous list object is emptied in place before being replaced, unless the same list
        // is passed again, in which case its contents are kept.
        if (items != null && items != momentList) {
            items.clear();
        }

        items = momentList;

        if (selectedPosition != -1) {
            // No redraw here because setItems calls notifyDataSetChanged once below. For example,
            // a constructor index of 1 with a two-item list marks the second item; with a one-item
            // list the index is out of range and nothing is selected.
            selectPosition(selectedPosition, false);
            selectedPosition = -1;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here, unlike getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.water_electric_pay_types_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.payTypeText = (TextView) convertView.findViewById(R.id.tv_pay_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentTypeItem item = items.get(position);
        if (item != null) {
            //图标
            switch (item.getPayId()) {
                //支付宝
                case "1":
                    if (item.isSelected()) {
                        holder.icon.setImageResource(R.drawable.ic_alipay_checked);
                    } else {
                        holder.icon.setImageResource(R.drawable.ic_alipay);
                    }
                    break;
                //微信
                case "2":
                    if (item.isSelected()) {
                        holder.icon.setImageResource(R.drawable.ic_wechatpay_checked);
                    } else {
                        holder.icon.setImageResource(R.drawable.ic_wechatpay_2);
                    }
                    break;
                //连连支付
                case "3":
                    if (item.isSelected()) {
                        holder.icon.setImageResource(R.drawable.ic_lian_sel);
                    } else {
                        holder.icon.setImageResource(R.drawable.ic_lian);
                    }
                    break;
                // Unknown channel ids clear the icon, so a recycled row does not keep the previous
                // row's icon.
                default:
                    holder.icon.setImageDrawable(null);
                    break;
            }

            //名称
            holder.payTypeText.setText(item.getChannelName());

        }
        return convertView;
    }


    static class ViewHolder {
        ImageView icon;
        TextView payTypeText;
    }

}
