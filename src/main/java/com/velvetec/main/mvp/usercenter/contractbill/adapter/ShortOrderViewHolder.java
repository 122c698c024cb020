/*
 * Holds the views of either one short-order row or the footer row, chosen by the view type
 * ShortOrderAdapter passes in. Type 1 looks up the order text views, both buttons, the cover image
 * and the countdown, and sizes the image from the screen width; type 2 looks up only the footer
 * container. The fields of the other type stay null, so the adapter reads only the fields that
 * match the row's type.
 */
package com.velvetec.main.mvp.usercenter.contractbill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

public class ShortOrderViewHolder extends RecyclerView.ViewHolder {

    public TextView orderNoView;
    public TextView orderStateView;
    public TextView roomNameView;
    public TextView orderDurationView;
    public TextView orderPriceView;
    public TextView rightButton;
    public TextView leftButton;
    public ImageView roomImage;
    public LinearLayout footerView;
    public LinearLayout rightButtonContainer;
    public CountdownView countdownView;

    public ShortOrderViewHolder(View view, Context context, int viewType) {
        super(view);

        // A view type other than 1 or 2 leaves every field null.
        switch (viewType) {
            case 1:

                orderNoView = (TextView) view.findViewById(R.id.tv_order_no);
                orderStateView = (TextView) view.findViewById(R.id.tv_order_state);
                roomNameView = (TextView) view.findViewById(R.id.tv_room_name);
                orderDurationView = (TextView) view.findViewById(R.id.tv_order_duration);
                orderPriceView = (TextView) view.findViewById(R.id.tv_order_price);
                rightButton = (TextView) view.findViewById(R.id.tv_btn_right);
                leftButton = (TextView) view.findViewById(R.id.tv_btn_left);
                roomImage = (ImageView) view.findViewById(R.id.iv_room_img);
                rightButtonContainer = (LinearLayout) view.findViewById(R.id.ll_btn_right_container);
                countdownView = (CountdownView) view.findViewById(R.id.cdv_countdown);

                //按屏幕宽度调整图片大小
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) roomImage.getLayoutParams();
                // The width is 117/375 of the screen width and the height keeps a 117:90 ratio to
                // that width, both with integer division. Example: a 1080-pixel screen gives
                // 1080*117/375 = 336 wide and 336*90/117 = 258 high.
                layout.width = ScreenUtils.getScreenWidth(context) * 117 / 375;
                layout.height = layout.width * 90 / 117;
                roomImage.setLayoutParams(layout);

                break;
            case 2:

                footerView = (LinearLayout) view.findViewById(R.id.ll_footer_view);
                break;
        }


    }
}
