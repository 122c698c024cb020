/*
 * Looks up the views of one coupon row once, when the holder is built, for MyCouponListAdapter to
 * fill. Each cast assumes the layout's view under that id has that type.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.widget.CornerLabelLayout;

class CouponViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    RelativeLayout container;
    CornerLabelLayout cornerLabel;
    TextView minMoneyCanUse;
    TextView expiryDate;
    TextView amount;

    public CouponViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_coupon_title);
        // The adapter changes this container's background by coupon state and restores the
        // inflated default for state "0".
        container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        cornerLabel = (CornerLabelLayout) itemView.findViewById(R.id.cll_item);
        minMoneyCanUse = (TextView) itemView.findViewById(R.id.tv_coupon_min_money_can_use);
        expiryDate = (TextView) itemView.findViewById(R.id.tv_coupon_expiry_date);
        amount = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
    }

}
