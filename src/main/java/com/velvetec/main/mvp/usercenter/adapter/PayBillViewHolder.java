/*
 * Holds the views of one payable bill row, each found by id once, when the holder is built: four
 * TextViews for the coupon name and amounts, a pay Button, a cancel Button and a CountdownView.
 * Each cast expects that exact type under its id; otherwise construction throws
 * ClassCastException.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;

class PayBillViewHolder extends RecyclerView.ViewHolder {

    TextView couponName;
    TextView payNum;
    TextView discountNum;
    TextView actualPayNum;
    Button payButton;
    Button cancelButton;
    CountdownView countdown;

    public PayBillViewHolder(View itemView) {
        super(itemView);
        couponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
        payNum = (TextView) itemView.findViewById(R.id.tv_pay_num);
        discountNum = (TextView) itemView.findViewById(R.id.tv_discount_num);
        actualPayNum = (TextView) itemView.findViewById(R.id.tv_actual_pay_num);
        payButton = (Button) itemView.findViewById(R.id.btn_pay);
        cancelButton = (Button) itemView.findViewById(R.id.btn_cancel_bill);
        countdown = (CountdownView) itemView.findViewById(R.id.cdv_countdown);
    }
}
