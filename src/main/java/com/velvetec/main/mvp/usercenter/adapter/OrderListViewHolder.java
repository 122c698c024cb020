/*
 * Holds the six text views of an order list row: order number, logistics, date and time, room
 * style, apartment and action. Each view is found by id once, when the holder is made. The fields
 * are package-private, so adapters in this package set their text directly.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

class OrderListViewHolder extends RecyclerView.ViewHolder {
    TextView orderNoText;
    TextView logisticsText;
    TextView dateTimeText;
    TextView roomStyleText;
    TextView apartmentText;
    TextView actionText;

    public OrderListViewHolder(View itemView) {
        super(itemView);

        orderNoText = (TextView) itemView.findViewById(R.id.tv_order_no);
        logisticsText = (TextView) itemView.findViewById(R.id.tv_order_logistics);
        dateTimeText = (TextView) itemView.findViewById(R.id.tv_date_time);
        roomStyleText = (TextView) itemView.findViewById(R.id.tv_room_style_during);
        apartmentText = (TextView) itemView.findViewById(R.id.tv_apartment_house);
        actionText = (TextView) itemView.findViewById(R.id.tv_order_action);
    }
}
