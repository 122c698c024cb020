/*
 * Renders CouponResponse items as coupon cards using two row layouts: state "0" uses
 * coupon_item_layout (view type 0), and every other state uses coupon_used_item_layout (view type
 * 1). getItemViewType chooses the type. onCreateViewHolder passes it to createHolder, which
 * inflates the layout, and the holder then finds the badge only for type 0 and the state icon only
 * for type 1. onBindViewHolder passes to bindHolder, which fills the texts, the background and the
 * icons from the coupon. The list set through setCoupons is kept by reference, so the caller and
 * the adapter share it.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.excluservice.widget.CouponView;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setCoupons is called; getItemCount then returns 0.
     */
    private List<CouponResponse> coupons;
    private OnCouponClickListener clickListener;

    public CouponListAdapter(Context context, OnCouponClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    public CouponResponse getCoupon(int position) {
        // Returns null only when no list has been set; the position must be inside the list.
        return coupons == null ? null : coupons.get(position);
    }

    public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view;
        // Type 0 comes from state "0"; all other states use the used/invalid layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.coupon_item_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.coupon_used_item_layout, parent, false);
        }
        return new CouponViewHolder(view, viewType);
    }

    public void bindHolder(CouponViewHolder holder, int position) {
        CouponResponse coupon = getCoupon(position);
        if (coupon == null) return;
        holder.nameText.setText(coupon.getCouponName());
        holder.limitText.setText(coupon.getRuleMsg());
        // The validity range is shown as the start date, then "至", then the end date.
        holder.timeText.setText(coupon.getStartDate() + "至" + coupon.getEndDate());
        String disAmount = coupon.getDisAmount();
        // Type "2" coupons show a discount and type "1" coupons show an amount; other types leave
        // the description and price text as they were.
        if (coupon.getCouponType().equals("2")) { //折扣券
            // The colored background is set only for state "0"; other states keep their layout's
            // default.
            if (coupon.getState().equals("0")) {
                holder.cardLayout.setBackgroundResource(R.drawable.common_orange_allconner_item_layout);
            }
            // Range type "3" shows a thousands-formatted amount in 元; every other range shows a
            // ceiling-rounded amount in 糖块.
            if (coupon.getRangeType().equals("3")) {
                holder.descText.setText("满" + FormatUtils.formatThousands(coupon.getStartAmount()) + "元可用");
            } else {
                holder.descText.setText("满" + AppUtil.formatCeilNumber(coupon.getStartAmount()) + "糖块可用");
            }
            // The discount is parsed as a double and multiplied by 10, e.g. "0.85" becomes 8.5 and
            // is shown before "折"; a disAmount that is not a number makes Double.valueOf throw.
            holder.priceText.setText(FormatUtils.buildStyledText(context, "", FormatUtils.formatThousands(String.valueOf(Double.valueOf(disAmount) * 10.f)), "折" , R.style.spannable_string_white));
        } else if (coupon.getCouponType().equals("1")) {
            if (coupon.getState().equals("0")) {
                holder.cardLayout.setBackgroundResource(R.drawable.common_red_allconner_item_layout);
            }
            if (coupon.getRangeType().equals("3")) {
                holder.descText.setText("满" + FormatUtils.formatThousands(coupon.getStartAmount()) + "元可用");
                // Range type "3" amounts get a "¥" prefix and no suffix.
                holder.priceText.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(disAmount), "", R.style.spannable_string_white));
            } else {
                holder.descText.setText("满" + AppUtil.formatCeilNumber(coupon.getStartAmount()) + "糖块可用");
                holder.priceText.setText(FormatUtils.buildStyledText(context, "", AppUtil.formatCeilNumber(disAmount), "糖块" , R.style.spannable_string_white));
            }
        }
        String note = coupon.getNote();
        // A null or empty note hides the note and the badge; badgeIcon is non-null only for view
        // type 0.
        if (note == null || note.equals("")) {
            holder.noteText.setVisibility(View.GONE);
            if (holder.badgeIcon != null) {
                holder.badgeIcon.setVisibility(View.GONE);
            }
        } else {
            holder.noteText.setVisibility(View.VISIBLE);
            if (holder.badgeIcon != null) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
            }
            holder.noteText.setText(note);
        }
        // stateIcon exists only in the type 1 layout: state "1" gets the used icon and state "2"
        // the invalid icon, and any other state keeps the current image.
        if (holder.stateIcon != null) {
            if (coupon.getState().equals("1")) { //已使用
                holder.stateIcon.setImageResource(R.drawable.coupon_used_icon);
            } else if (coupon.getState().equals("2")) { //已作废
                holder.stateIcon.setImageResource(R.drawable.invalid_icon);
            }
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with null, so the click does not say which coupon was
                // tapped.
                clickListener.onItemClick(null);
            }
        });
    }

    public void setCoupons (List<CouponResponse> coupons) {
        this.coupons = coupons;
        // Stores the caller's list itself and redraws every row, so later changes to that list
        // appear on the next notify.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // State "0" gives type 0 and any other state gives type 1, which picks the layout in
        // createHolder.
        return coupons == null ? 0 : coupons.get(position).getState().equals("0") ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the views shared by both layouts; the view type decides which of the two icons is
     * looked up, and the other stays null.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {

        Context context;
        CouponView cardLayout;
        RelativeLayout itemLayout;
        TextView nameText;
        TextView timeText;
        TextView limitText;
        TextView descText;
        TextView priceText;
        TextView noteText;
        ImageView stateIcon;
        ImageView badgeIcon;

        public CouponViewHolder(View itemView, int viewType) {
            super(itemView);
            this.context = itemView.getContext();
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
            this.nameText = (TextView) itemView.findViewById(R.id.coupon_name);
            this.cardLayout = (CouponView) itemView.findViewById(R.id.card_layout);
            this.timeText = (TextView) itemView.findViewById(R.id.time);
            this.limitText = (TextView) itemView.findViewById(R.id.limt_des);
            this.descText = (TextView) itemView.findViewById(R.id.des);
            this.priceText = (TextView) itemView.findViewById(R.id.price);
            this.noteText = (TextView) itemView.findViewById(R.id.note);
            if (viewType == 0) {
                this.badgeIcon = (ImageView) itemView.findViewById(R.id.badge_1);
            } else {
                this.stateIcon = (ImageView) itemView.findViewById(R.id.coupon_state_icon);
            }
        }
    }

    /**
     * Implemented by CouponFrament; the adapter calls it when a row is tapped.
     */
    public interface OnCouponClickListener {
        void onItemClick(HomeServiceEntity item);
    }

}
