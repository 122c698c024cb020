package com.velvetec.main.mvp.usercenter.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类型列表adapter：图标、类型名、最新一条、时间、未读条数
 */
public class MessageTypesAdapter extends RecyclerView.Adapter<MessageTypesAdapter.TypeViewHolder> {
    private List<MessageTypeBean> types = new ArrayList<>();
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MessageTypeBean> list) {
        types.clear();
        if (list != null) {
            types.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MessageTypeBean getItem(int position) {
        return position >= 0 && position < types.size() ? types.get(position) : null;
    }

    public void release() {
        types.clear();
        listener = null;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_type_item, parent, false);
        final TypeViewHolder holder = new TypeViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        MessageTypeBean type = types.get(position);
        holder.typeView.setText(type.getTypeMsg());
        holder.noteView.setText(type.getNote());
        holder.dateView.setText(type.getPubDate());
        String count = type.getCount();
        boolean unread = !TextUtils.isEmpty(count) && !"0".equals(count);
        holder.countView.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.countView.setText(count);
        if (!TextUtils.isEmpty(type.getCoverUrl())) {
            Glide.with(holder.itemView.getContext()).load(type.getCoverUrl()).into(holder.iconView);
        }
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView typeView;
        TextView noteView;
        TextView dateView;
        TextView countView;

        TypeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_msg_type_icon);
            typeView = (TextView) itemView.findViewById(R.id.tv_msg_type);
            noteView = (TextView) itemView.findViewById(R.id.tv_msg_note);
            dateView = (TextView) itemView.findViewById(R.id.tv_msg_date);
            countView = (TextView) itemView.findViewById(R.id.tv_msg_count);
        }
    }
}
