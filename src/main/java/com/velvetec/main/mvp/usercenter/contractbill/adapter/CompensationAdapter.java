/*
 * Feeds a list view with compensation entries, each row showing the entry name and a price
 * formatted by FormatUtils.formatRentFee. getView inflates the item layout only when no recycled
 * row is offered, keeps the row's two text views in a holder stored as the view's tag, and passes
 * that holder and the position to bindView. setCompensations replaces the whole list and asks for
 * a full redraw, and getCount and getItem read that same list.
 */
package com.velvetec.main.mvp.usercenter.contractbill.adapter;

import android.content.Context;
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
import com.velvetec.main.mvp.usercenter.entity.CompensationEntity;

import java.util.ArrayList;
import java.util.List;

public class CompensationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced wholesale by setCompensations; getCount and getItem treat a null list as empty.
     */
    private List<CompensationEntity> compensations;

    public CompensationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        compensations = new ArrayList<>();
    }

    private void bindView(CompensationViewHolder holder, int position) {
        CompensationEntity entity = compensations.get(position);

        holder.nameView.setText(entity.getName());

        SpannableString priceText = FormatUtils.formatRentFee(context, entity.getPrice());

        // The small black style goes on the second character when the formatted price contains a
        // minus sign anywhere, and on the first character otherwise, so the styled position shifts
        // by one with the sign.
        if (priceText.toString().contains("-")) {
            priceText.setSpan(new TextAppearanceSpan(context, R.style.spannable_10size_black_style), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceText.setSpan(new TextAppearanceSpan(context, R.style.spannable_10size_black_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.feeView.setText(priceText);

    }

    public void setCompensations(List compensations) {
        if (this.compensations == null) {
            this.compensations = new ArrayList<>();
        }

        // The caller's list reference is stored as given rather than copied, so later changes the
        // caller makes to it show up at the next redraw.
        this.compensations = compensations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return compensations == null ? 0 : compensations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; any other position goes straight to
        // List.get.
        return compensations == null || compensations.size() <= 0 ? null : compensations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompensationViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.layout_compensation_item, null);
            holder = new CompensationViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (CompensationViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * Caches the name and fee views found once per inflated row, so a recycled row skips the
     * lookups; the context argument is not used.
     */
    private static class CompensationViewHolder {
        TextView nameView;
        TextView feeView;

        public CompensationViewHolder(View view, Context context) {
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            feeView = (TextView) view.findViewById(R.id.tv_item_fee);
        }
    }
}
