/*
 * Holds the views of one order list row and binds a different set depending on the view type
 * passed in. Type 1 binds an order row's texts, buttons, room image and countdown, and sizes the
 * image to the screen. Type 2 binds only the footer container. Any other type binds nothing,
 * leaving every field null.
 */
package com.velvetec.main.mvp.usercenter.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    public TextView orderNoText;
    public TextView orderStateText;
    public TextView roomNameText;
    public TextView moreItemNumText;
    public TextView orderTypeText;
    public TextView orderDurationText;
    public TextView dueAmountText;
    public TextView payAmountText;
    public TextView rightButtonText;
    public TextView leftButtonText;
    public ImageView roomImage;
    public LinearLayout rightButtonContainer;
    public CountdownView countdownView;
    public LinearLayout footerView;

    /**
     * The context is used only to read the screen width when sizing the room image.
     */
    public OrderViewHolder(View itemView, Context context, int viewType) {
        super(itemView);

        switch (viewType) {
            case 1:
                orderNoText = (TextView) itemView.findViewById(R.id.tv_order_no);
                orderStateText = (TextView) itemView.findViewById(R.id.tv_order_state);
                roomNameText = (TextView) itemView.findViewById(R.id.tv_room_name);
                moreItemNumText = (TextView) itemView.findViewById(R.id.tv_more_item_num);
                orderTypeText = (TextView) itemView.findViewById(R.id.tv_order_type);
                orderDurationText = (TextView) itemView.findViewById(R.id.tv_order_duration);
                dueAmountText = (TextView) itemView.findViewById(R.id.tv_due_pay_amount);
                payAmountText = (TextView) itemView.findViewById(R.id.tv_pay_amount);
                rightButtonText = (TextView) itemView.findViewById(R.id.tv_btn_right);
                leftButtonText = (TextView) itemView.findViewById(R.id.tv_btn_left);
                roomImage = (ImageView) itemView.findViewById(R.id.iv_room_img);
                rightButtonContainer = (LinearLayout) itemView.findViewById(R.id.ll_btn_right_container);
                countdownView = (CountdownView) itemView.findViewById(R.id.cdv_countdown);

                //设置房间图片的尺寸
                ViewGroup.LayoutParams params = roomImage.getLayoutParams();
                // The width is 117/375 of the screen width. Multiplying before dividing means
                // integer division drops only the final fraction: a 1080-pixel screen gives
                // 1080*117/375 = 336.
                params.width = ScreenUtils.getScreenWidth(context)*117/375;
                // The height keeps a 117:90 ratio to the width: 336*90/117 = 258 after truncation.
                params.height = params.width *90/117;
                roomImage.setLayoutParams(params);

                break;
            case 2:
                footerView = (LinearLayout) itemView.findViewById(R.id.ll_footer_view);
                break;
            default:
                break;
        }

    }
}
