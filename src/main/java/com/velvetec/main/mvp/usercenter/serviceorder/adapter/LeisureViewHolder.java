/*
 * Holds the views of one list row, looking up only those that the row's view type has: type 1
 * fills the order fields and sizes the cover image, type 2 only the footer container, and any
 * other type leaves every field null.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

public class LeisureViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fields are public so the adapter binds them directly; each stays null unless the
     * constructor's view type looked it up.
     */
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView orderNoView;
    public TextView orderStateView;
    public TextView itemNameView;
    public TextView durationView;
    public TextView priceView;
    public TextView rightButton;
    public TextView leftButton;
    public ImageView roomImage;
    public LinearLayout rightButtonContainer;
    public CountdownView countdownView;

    /**
     * Set only for view type 2, and null in order rows.
     */
    public LinearLayout footerView;

    public LeisureViewHolder(View view, Context context, int viewType) {
        super(view);
        switch (viewType){
            case 1: // order item
                startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
                endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
                orderNoView = (TextView) view.findViewById(R.id.tv_order_no);
                orderStateView = (TextView) view.findViewById(R.id.tv_order_state);
                itemNameView = (TextView) view.findViewById(R.id.tv_item_name);
                durationView = (TextView) view.findViewById(R.id.tv_order_duration);
                priceView = (TextView) view.findViewById(R.id.tv_order_price);
                rightButton = (TextView) view.findViewById(R.id.tv_btn_right);
                leftButton = (TextView) view.findViewById(R.id.tv_btn_left);
                roomImage = (ImageView) view.findViewById(R.id.iv_room_img);
                rightButtonContainer = (LinearLayout) view.findViewById(R.id.ll_btn_right_container);
                countdownView = (CountdownView) view.findViewById(R.id.cdv_countdown);

                // The cast needs the image's parent to be a LinearLayout. Width is 117/375 of the
                // screen and height keeps a 117:90 ratio, multiplying before integer division: a
                // 1080-pixel screen gives 336 by 258.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomImage.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(context) * 117 / 375;
                layoutParams.height = layoutParams.width * 90 / 117;
                roomImage.setLayoutParams(layoutParams);
                break;
            case 2: // footer
                footerView = (LinearLayout) view.findViewById(R.id.ll_footer_view);
                break;
        }
    }
}
