package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

/**
 * Holds a cleaning order row's views, looked up once when the holder is made. All six ids must resolve to
 * TextViews in the inflated layout.
 */
class CleanHouseOrderViewHolder extends RecyclerView.ViewHolder {

    TextView orderNo;
    TextView processName;
    TextView subscribeTime;
    TextView statusTag;
    TextView serviceType;
    TextView action;

    public CleanHouseOrderViewHolder(View itemView) {
        super(itemView);
        orderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
        processName = (TextView) itemView.findViewById(R.id.tv_order_logistics);
        subscribeTime = (TextView) itemView.findViewById(R.id.tv_date_time);
        statusTag = (TextView) itemView.findViewById(R.id.tv_room_style_during);
        serviceType = (TextView) itemView.findViewById(R.id.tv_apartment_house);
        action = (TextView) itemView.findViewById(R.id.tv_order_action);
    }
}
