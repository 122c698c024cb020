package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds a complaint row's views. riv_avatar must be a RoundedImageView and the other ids TextViews,
 * or construction throws.
 */
class ComplainViewHolder extends RecyclerView.ViewHolder {

    RoundedImageView avatar;
    TextView realName;
    TextView mobileNo;
    TextView content;
    TextView reply;

    public ComplainViewHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
        realName = (TextView) itemView.findViewById(R.id.tv_name);
        mobileNo = (TextView) itemView.findViewById(R.id.tv_mobile_no);
        content = (TextView) itemView.findViewById(R.id.tv_content);
        reply = (TextView) itemView.findViewById(R.id.tv_sys_reply);
    }
}
