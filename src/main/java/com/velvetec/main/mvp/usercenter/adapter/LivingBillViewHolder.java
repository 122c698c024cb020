/*
 * Holds the views of one living-bill row, each found by id once, when the holder is built, so
 * binding code can fill them directly through the package-private fields. Every cast expects a
 * TextView; a layout with another view type under one of these ids makes construction throw
 * ClassCastException.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

class LivingBillViewHolder extends RecyclerView.ViewHolder {

    TextView period;
    TextView money;

    TextView orderNoRight;
    TextView duringRight;
    TextView preDescRight;
    TextView currentDescRight;
    TextView unitPriceRight;
    TextView payNumRight;
    TextView payStatus;

    public LivingBillViewHolder(View itemView) {
        super(itemView);
        period = (TextView) itemView.findViewById(R.id.tv_living_bill_period);
        money = (TextView) itemView.findViewById(R.id.tv_living_bill_money);
        orderNoRight = (TextView) itemView.findViewById(R.id.tv_order_no_right);
        duringRight = (TextView) itemView.findViewById(R.id.tv_living_bill_during_right);
        preDescRight = (TextView) itemView.findViewById(R.id.tv_pre_during_desc_right);
        currentDescRight = (TextView) itemView.findViewById(R.id.tv_current_during_desc_right);
        unitPriceRight = (TextView) itemView.findViewById(R.id.tv_unit_price_right);
        payNumRight = (TextView) itemView.findViewById(R.id.tv_pay_num_right);
        payStatus = (TextView) itemView.findViewById(R.id.tv_pay_status);
    }
}
