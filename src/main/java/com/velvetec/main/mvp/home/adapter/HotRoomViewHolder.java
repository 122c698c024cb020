/*
 * Holds the views of one hot-room card and sizes its image once at construction so that two cards
 * fit side by side.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

class HotRoomViewHolder extends RecyclerView.ViewHolder {

    // 房间图片
    ImageView roomImage;
    // 户型名称
    TextView styleName;
    // 租金
    TextView rentPrice;
    // 房间号
    TextView roomNum;
    // 描述信息
    TextView describeInfo;

    public HotRoomViewHolder(View itemView, Context context) {
        super(itemView);
        roomImage = (ImageView) itemView.findViewById(R.id.iv_hot_room_img);
        styleName = (TextView) itemView.findViewById(R.id.tv_room_style_name);
        rentPrice = (TextView) itemView.findViewById(R.id.tv_room_rent_price);
        roomNum = (TextView) itemView.findViewById(R.id.tv_hot_room_num);
        describeInfo = (TextView) itemView.findViewById(R.id.hot_room_describe_info_container);
        //设置图片大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomImage.getLayoutParams();
        // Removes two 15dp edges and one 10dp gap from the screen width, halves the rest, then
        // keeps a 168:130 shape. If the gaps come to 45 and 30 pixels, a 1080-pixel screen leaves
        // 960, giving a width of 480 and a height of 480*130/168 = 371.
        int mWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 15f) * 2 - ScreenUtils.dpToPx(context, 10f);
        params.width = mWidth / 2;
        params.height = params.width * 130 / 168;
        roomImage.setLayoutParams(params);
    }
}
