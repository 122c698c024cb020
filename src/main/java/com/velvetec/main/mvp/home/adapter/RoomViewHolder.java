/*
 * Holds the child views of one room list item, looked up once when the holder is created. Binding
 * code can then set the image, room number, description, rent, rental state, reserve button,
 * apartment name and female-only tag without repeating the lookups.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;

class RoomViewHolder extends RecyclerView.ViewHolder {

    // 房间图片
    ImageView roomImage;
    // 房间号
    TextView roomNum;
    /** 描述信息 */
    TextView describeInfo;
    /** 租金 */
    TextView rentPrice;
    // 出租状态容器
    LinearLayout rentStateContainer;
    // 预订按钮
    TextView reserveButton;
    // 公寓名称
    TextView apartName;
    // 只租女生
    TextView onlyFemaleTag;

    /**
     * Only finds views: unlike the hot-room and city holders, it changes no sizes, so the image
     * keeps its layout size.
     */
    public RoomViewHolder(View itemView, Context context) {
        super(itemView);
        roomImage = (ImageView) itemView.findViewById(R.id.iv_room_img);
        roomNum = (TextView) itemView.findViewById(R.id.tv_room_num);
        describeInfo = (TextView) itemView.findViewById(R.id.tv_room_describe_info);
        rentPrice = (TextView) itemView.findViewById(R.id.room_rent_price);
        rentStateContainer = (LinearLayout) itemView.findViewById(R.id.iv_rent_state);
        reserveButton = (TextView) itemView.findViewById(R.id.tv_reserve);

        apartName = (TextView) itemView.findViewById(R.id.apart_name);
        onlyFemaleTag = (TextView) itemView.findViewById(R.id.tv_only_female);
    }
}
