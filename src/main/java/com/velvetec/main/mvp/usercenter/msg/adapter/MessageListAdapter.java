/*
 * Shows the messages of one type as rows of title, note and publish date, with a dot on unread
 * ones. setData replaces the list and addData appends to it, and both trigger a full redraw.
 * release empties the list and drops the Context when the screen goes away.
 */
package com.velvetec.main.mvp.usercenter.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类型的消息列表adapter：标题、内容、时间，未读的标出
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    private Context context;
    /**
     * This is set through setMessageType. The binding code below does not read it.
     */
    private String messageType;// 所属消息类型
    private List<MessageContentBean> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Clearing first and then reusing addData gives one full refresh. A null list leaves the
     * adapter empty.
     */
    public void setData(List<MessageContentBean> list) {
        messages.clear();
        addData(list);
    }

    /**
     * A null list adds nothing but still redraws. Appends use notifyDataSetChanged, not a range
     * insert, so every row is rebound.
     */
    public void addData(List<MessageContentBean> list) {
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is cleared without notifying the RecyclerView. Call this only once the list is no
     * longer shown.
     */
    public void release() {
        messages.clear();
        context = null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_list_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageContentBean message = messages.get(position);
        holder.titleView.setText(message.getTitle());
        holder.noteView.setText(message.getNote());
        holder.dateView.setText(message.getPubDate());
        // The constant is compared first, so a null isRead counts as read and hides the dot.
        boolean unread = MessageContentBean.MSG_UNREAD.equals(message.getIsRead());
        // Both branches set visibility because a recycled holder may still show the dot from an
        // unread row.
        holder.unreadView.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView noteView;
        TextView dateView;
        View unreadView;

        MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_msg_title);
            noteView = (TextView) itemView.findViewById(R.id.tv_msg_note);
            dateView = (TextView) itemView.findViewById(R.id.tv_msg_date);
            unreadView = itemView.findViewById(R.id.v_unread_dot);
        }
    }
}
