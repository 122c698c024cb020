/*
 * Feeds a list view with consumption entries, each row showing the item name followed by its
 * quantity, with the quantity part in grey, and the subtotal formatted by
 * FormatUtils.formatRentFee. It reuses the compensation item layout and its tv_item_name and
 * tv_item_fee views. getView inflates that layout only when no recycled row is offered, keeps the
 * two views in a holder stored as the view's tag, and calls bindView. setConsumptions replaces the
 * whole list and asks for a full redraw.
 */
package com.velvetec.main.mvp.usercenter.contractbill.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.usercenter.entity.ConsumptionEntity;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ConsumptionEntity> consumptions;

    public ConsumptionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        consumptions = new ArrayList<>();
    }

    private void bindView(ConsumptionViewHolder holder, int position) {

        ConsumptionEntity entity = consumptions.get(position);
        // The consumption_item format receives the name first and the quantity second.
        String itemFormat = context.getResources().getString(R.string.consumption_item);
        String itemText = String.format(itemFormat, entity.getName(), entity.getQuantity());
        SpannableString sp = new SpannableString(itemText);
        // The grey span starts at the name's length and runs to the end, so it covers exactly the
        // text after the name only when the format string begins with the name argument.
        sp.setSpan(new TextAppearanceSpan(context, R.style.spannable_14size_hint_grey_style), entity.getName().length(), itemText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameView.setText(sp);

        SpannableString priceText = FormatUtils.formatRentFee(context, entity.getSubTotal());

        // The same rule as the compensation rows: the small black style goes on the second
        // character when a minus sign appears anywhere in the text, otherwise on the first.
        if (priceText.toString().contains("-")) {
            priceText.setSpan(new TextAppearanceSpan(context, R.style.spannable_10size_black_style), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceText.setSpan(new TextAppearanceSpan(context, R.style.spannable_10size_black_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.subtotalView.setText(priceText);

    }

    public void setConsumptions(List consumptions) {
        if (this.consumptions == null) {
            this.consumptions = new ArrayList<>();
        }

        // The given list is stored by reference, so the caller's later changes to it appear at the
        // next redraw.
        this.consumptions = consumptions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return consumptions == null ? 0 : consumptions.size();
    }

    @Override
    public Object getItem(int position) {
        // Null is returned only for a null or empty list; other positions go straight to List.get.
        return consumptions == null || consumptions.size() <= 0 ? null : consumptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumptionViewHolder holder;

        if (convertView == null) {
            // Uses the compensation item layout; the holder takes its name and fee views from it.
            convertView = inflater.inflate(R.layout.layout_compensation_item, null);
            holder = new ConsumptionViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ConsumptionViewHolder) convertView.getTag();
        }

        bindView(holder,position);

        return convertView;
    }

    /**
     * Caches the name and subtotal views of one inflated row so recycled rows skip the lookups;
     * the context argument is not used.
     */
    private static class ConsumptionViewHolder {
        TextView nameView;
        TextView subtotalView;

        public ConsumptionViewHolder(View view, Context context) {
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            subtotalView = (TextView) view.findViewById(R.id.tv_item_fee);
        }
    }
}
