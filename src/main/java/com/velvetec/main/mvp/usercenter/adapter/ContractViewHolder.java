/*
 * Looks up the views of one contract row once per holder and fixes the room image's size using the
 * Context passed in, which ScreenUtils.dpToPx needs. The countdown starts hidden, so whatever
 * binds a row must show it when needed. A recycled holder keeps whatever visibility was set on it
 * last.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

class ContractViewHolder extends RecyclerView.ViewHolder {

    TextView contractState;
    ImageView roomImage;
    TextView apartName;
    TextView roomName;
    TextView contractTime;
    TextView rentAmount;
    TextView payType;

    LinearLayout rightButtonContainer;
    TextView rightButton;
    CountdownView countdown;
    TextView leftButton;

    View line;

    public ContractViewHolder(View itemView, Context context) {
        super(itemView);
        contractState = (TextView) itemView.findViewById(R.id.tv_contract_state);
        roomImage = (ImageView) itemView.findViewById(R.id.iv_room_img);
        apartName = (TextView) itemView.findViewById(R.id.tv_attach_apart_name);
        roomName = (TextView) itemView.findViewById(R.id.tv_room_name);
        contractTime = (TextView) itemView.findViewById(R.id.tv_contract_time);
        rentAmount = (TextView) itemView.findViewById(R.id.tv_rent_amount);
        payType = (TextView) itemView.findViewById(R.id.tv_pay_type);

        rightButtonContainer = (LinearLayout) itemView.findViewById(R.id.ll_btn_right_container);
        rightButton = (TextView) itemView.findViewById(R.id.tv_btn_right);
        countdown = (CountdownView) itemView.findViewById(R.id.cdv_countdown);
        leftButton = (TextView) itemView.findViewById(R.id.tv_btn_left);
        line = itemView.findViewById(R.id.line);

        // The cast requires roomImage's parent to be a LinearLayout; layout params of any other
        // type make this throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomImage.getLayoutParams();
        int width = ScreenUtils.dpToPx(context, 84.0F);
        int height = ScreenUtils.dpToPx(context, 79.0F);
        // These sizes, from dpToPx of 84 and 79, replace whatever width and height the XML gave
        // the image.
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params back makes the view request a new layout with the changed size.
        roomImage.setLayoutParams(layoutParams);
        countdown.setVisibility(View.GONE);
    }
}
