package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds a feedback row's views. riv_avatar must be a RoundedImageView and the other ids TextViews,
 * or construction throws.
 */
class FeedbackViewHolder extends RecyclerView.ViewHolder {

    RoundedImageView avatar;
    TextView name;
    TextView mobileNo;
    TextView content;
    TextView sysReply;

    public FeedbackViewHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        mobileNo = (TextView) itemView.findViewById(R.id.tv_mobile_no);
        content = (TextView) itemView.findViewById(R.id.tv_content);
        sysReply = (TextView) itemView.findViewById(R.id.tv_sys_reply);
    }
}
