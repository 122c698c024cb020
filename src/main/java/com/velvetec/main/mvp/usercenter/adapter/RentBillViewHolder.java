/*
 * Holds the six text views of a rent bill row: bill period, rent duration, pay date, pay amount,
 * amount actually paid and pay status. Each view is looked up by id once, when the holder is
 * built. Adapters in this package write to the package-private fields.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

class RentBillViewHolder extends RecyclerView.ViewHolder {
    TextView billPeriodText;
    TextView rentDurationText;
    TextView payDateText;
    TextView payNumText;
    TextView actualPayNumText;
    TextView payStatusText;

    public RentBillViewHolder(View itemView) {
        super(itemView);

        billPeriodText = (TextView) itemView.findViewById(R.id.tv_rent_bill_period);
        rentDurationText = (TextView) itemView.findViewById(R.id.tv_rent_during);
        payDateText = (TextView) itemView.findViewById(R.id.tv_pay_date);
        payNumText = (TextView) itemView.findViewById(R.id.tv_pay_num);
        actualPayNumText = (TextView) itemView.findViewById(R.id.tv_actual_pay_num);
        payStatusText = (TextView) itemView.findViewById(R.id.tv_pay_status);
    }
}
