/*
 * Shows a list of payment methods in a RecyclerView and lets a tap make one of them the selected
 * one, then reports the tap to an optional listener. Each row's holder disables its radio button
 * and icon so taps reach the row's own click handler. That handler calls selectItem with the
 * tapped position before notifying the listener. selectItem flips the selected flag on the shared
 * PaymentTypeItem objects and redraws every row, and bind reads that flag to check the radio.
 * release empties and drops the list and the listener, after which getItemCount reports zero.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 支付方式类型adapter
 */
public class CommonPayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setPayTypes replaces this reference with the caller's list without copying it, so selectItem
     * writes the selected flag into the caller's own item objects. release sets it to null.
     */
    private List<PaymentTypeItem> payTypes = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Returns null instead of throwing when the list is empty or the position is outside
     * 0..size-1, for example position 3 on a three-item list. onBindViewHolder relies on bind
     * ignoring that null.
     */
    public PaymentTypeItem getItem(int position) {
        if (payTypes == null || payTypes.size() == 0 || position < 0 || position >= payTypes.size())
            return null;
        return payTypes.get(position);
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored, so the current rows stay on screen. A non-empty list
     * replaces the old one whole and redraws every row.
     */
    public synchronized void setPayTypes(List<PaymentTypeItem> payBeans) {
        if (payBeans == null || payBeans.size() == 0)
            return;
        this.payTypes = payBeans;
        notifyDataSetChanged();
    }

    /**
     * Afterwards the list is null, so getItemCount gives 0 and getItem and selectItem return early
     * until setPayTypes supplies a new list.
     */
    public void release() {
        if (payTypes != null) {
            payTypes.clear();
            payTypes = null;
        }
        clearListener();
    }

    /**
     * Single-choice selection. With positions 0..2 and position 1, items 0 and 2 become unselected
     * and item 1 becomes selected. An out-of-range position changes nothing and skips the redraw.
     */
    public synchronized void selectItem(int position) {
        if (payTypes == null || payTypes.size() == 0 || position < 0 || position >= payTypes.size())
            return;
        PaymentTypeItem item;
        int size = payTypes.size();
        for (int i = 0; i < size; i++) {
            item = payTypes.get(i);
            if (i == position) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayTypeViewHolder) {
            PaymentTypeItem item = getItem(position);
            ((PayTypeViewHolder) holder).bind(item);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_contract_pay_item, parent, false);
        // Declared final so the click handler can ask this reused holder for its current layout
        // position at tap time.
        final PayTypeViewHolder holder = new PayTypeViewHolder(contentView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Selection is updated before the listener runs, so a listener that reads
                // getItem(position).isSelected() already sees the new state.
                selectItem(holder.getLayoutPosition());
                if (listener != null) {
                    listener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    static class PayTypeViewHolder extends RecyclerView.ViewHolder {
        Context context;
        RadioButton wechatRadio;
        ImageButton payIcon;
        TextView nameView;
        TextView tipView;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            wechatRadio = (RadioButton) itemView.findViewById(R.id.rb_wechat_pay);
            // The radio and icon are made non-clickable and disabled so they do not take the tap.
            // The row's click handler owns selection, and the radio only mirrors isSelected in
            // bind.
            wechatRadio.setClickable(false);
            wechatRadio.setEnabled(false);
            payIcon = (ImageButton) itemView.findViewById(R.id.ib_pay_icon);
            payIcon.setClickable(false);
            payIcon.setEnabled(false);
            nameView = (TextView) itemView.findViewById(R.id.tv_pay_type_name);
            tipView = (TextView)itemView.findViewById(R.id.tip);
        }

        public void bind(PaymentTypeItem item) {
            if (item == null)
                return;
            // Glide loads the icon from the item's URL into the icon button, cropped to fill it.
            Glide.with(context).load(item.getIconUrl()).centerCrop().into(payIcon);
            wechatRadio.setChecked(item.isSelected());
            nameView.setText(item.getChannelName());
            // 支付方式id为3时显示提示信息
            if(item.getPayId().equals("3")) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                // Any other id hides the tip explicitly, because a recycled row may still show it
                // from an earlier item.
                tipView.setVisibility(View.GONE);
            }
        }
    }
}
