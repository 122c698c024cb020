package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

/**
 * Holds an order row's views, looked up once when the holder is made. All six ids must resolve to
 * TextViews in the inflated layout.
 */
class OrderViewHolder2 extends RecyclerView.ViewHolder {

    TextView orderNo;
    TextView logistics;
    TextView dateTime;
    TextView roomStyle;
    TextView apartmentHouse;
    TextView action;

    public OrderViewHolder2(View itemView) {
        super(itemView);
        orderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
        logistics = (TextView) itemView.findViewById(R.id.tv_order_logistics);
        dateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
        roomStyle = (TextView) itemView.findViewById(R.id.tv_room_style_during);
        apartmentHouse = (TextView) itemView.findViewById(R.id.tv_apartment_house);
        action = (TextView) itemView.findViewById(R.id.tv_order_action);
    }
}
