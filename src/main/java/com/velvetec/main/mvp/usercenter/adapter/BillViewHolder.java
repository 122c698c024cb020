/*
 * Holds the views of one bill row for a RecyclerView, looking each one up by id once, when the
 * holder is built, so binding code can set them without repeated findViewById calls. The fields
 * are package-private, so code in this package reads and writes them directly. Each cast assumes
 * the inflated layout has a view of that type under the id; otherwise construction throws
 * ClassCastException.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;

class BillViewHolder extends RecyclerView.ViewHolder {

    LinearLayout timeContainer;
    TextView apartName;
    TextView roomName;
    TextView duePayAmount;
    TextView typeTime;

    TextView billName;
    TextView billState;
    TextView billTime;
    TextView billAmount;

    TextView leftButton;
    TextView rightButton;
    CountdownView countdown;
    LinearLayout rightButtonContainer;

    public BillViewHolder(View itemView) {
        super(itemView);
        timeContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_time);
        apartName = (TextView) itemView.findViewById(R.id.tv_attach_apart_name);
        roomName = (TextView) itemView.findViewById(R.id.tv_attach_room_name);
        duePayAmount = (TextView) itemView.findViewById(R.id.tv_due_pay_amount);
        typeTime = (TextView) itemView.findViewById(R.id.tv_type_time);
        billName = (TextView) itemView.findViewById(R.id.tv_bill_name);
        billState = (TextView) itemView.findViewById(R.id.tv_bill_state);
        billTime = (TextView) itemView.findViewById(R.id.tv_bill_time);
        billAmount = (TextView) itemView.findViewById(R.id.tv_bill_amount);
        leftButton = (TextView) itemView.findViewById(R.id.tv_btn_left);
        rightButton = (TextView) itemView.findViewById(R.id.tv_btn_right);
        // CountdownView comes from the cn.iwgang countdownview library, so the layout must declare
        // that class under cdv_countdown.
        countdown = (CountdownView) itemView.findViewById(R.id.cdv_countdown);
        rightButtonContainer = (LinearLayout) itemView.findViewById(R.id.ll_btn_right_container);
    }
}
