/*
 * Shows complaint entries (ComplainEntity.DataBean.ComplainListBean) in a RecyclerView with an
 * avatar, name, mobile number, content and reply. The rows have no click handling. newViewHolder
 * inflates the row, and bindItem reads the entry through getItem and loads the avatar with Glide.
 * setItems replaces the list and appendItems extends it, both notifying a full redraw.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.velvetec.main.R;
import com.velvetec.main.common.glidehelper.AvatarTransformation;
import com.velvetec.main.mvp.usercenter.bean.ComplainEntity;

import java.util.ArrayList;
import java.util.List;

public class ComplainListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ComplainEntity.DataBean.ComplainListBean> items;

    public ComplainListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public ComplainViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_complain_list_item, parent, false);
        return new ComplainViewHolder(itemView);
    }

    /**
     * Returns the entry as Object, so callers cast it; the position must be within range because
     * it goes straight to List.get.
     */
    public Object getItem(int position){
        return items == null ? null : items.get(position);
    }

    public void bindItem(ComplainViewHolder holder, int position) {
        ComplainEntity.DataBean.ComplainListBean bean = (ComplainEntity.DataBean.ComplainListBean) this.getItem(position);
        if(null != bean){
            // 加载头像（glide）
            Glide.with(context).load(bean.getImageUrl())
                    .placeholder(R.drawable.ic_avatar_default).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_avatar_default)
                    .transform(new BitmapTransformation[]{new AvatarTransformation(context)})
                    .into(holder.avatar);

            holder.realName.setText(bean.getRealName());
            holder.mobileNo.setText(bean.getMobileNo());
            holder.content.setText(bean.getContent());
            holder.reply.setText(bean.getReply());
        }
    }

    public void setItems(List<ComplainEntity.DataBean.ComplainListBean> list){
        // A null list is ignored and existing items remain; an empty result clears the list.
        if (list == null)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, an empty list is also ignored here, since there is nothing to add; the
     * entries are appended and all rows are redrawn.
     */
    public void appendItems(List<ComplainEntity.DataBean.ComplainListBean> list){
        if (list == null || list.size() == 0)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ComplainViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
