/*
 * Feeds a RecyclerView with apartment room-style cards, each showing a cover image scaled to the
 * screen width, a day/month price line, a title, a minimum area and a note. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder. createHolder inflates the row and
 * wires a click that forwards the holder's current position to the registered ItemClickListener.
 * bindHolder fills the views from the entity at that position. setEntities replaces the backing
 * list and addEntities appends to it, and both refresh the whole list.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公寓房型列表
 */
public class ApartStyleListAdapter extends RecyclerView.Adapter {

    /** 房型列表数据 */
    private List<RoomStyleEntity> entities = new ArrayList<>();

    /** 点击事件处理 */
    private ItemClickListener itemClickListener;

    /**
     * The position is read at click time rather than when the holder is created, so a recycled
     * holder reports the row it currently shows. Clicks are dropped while no listener is set.
     */
    public ApartStyleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apart_style_list_item, parent, false);
        final ApartStyleViewHolder holder = new ApartStyleViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Both the activity-level and application-level Glide memory caches are cleared on every bind,
     * before the cover loads. With DiskCacheStrategy.ALL the image can still be served from the
     * disk cache. A null entity leaves the holder showing whatever it last bound.
     */
    public void bindHolder(ApartStyleViewHolder holder, int position) {
        if (holder.context != null) {
            Glide.get(holder.context).clearMemory();
            Glide.get(holder.context.getApplicationContext()).clearMemory();
        }
        RoomStyleEntity entity = entities.get(position);
        if (entity != null) {

            Glide.with(holder.context).load(entity.getCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.coverImage);

            // The format string takes the day price first and the minimum price second, so the
            // argument order decides which number lands in which placeholder.
            String price = String.format(holder.context.getResources().getString(R.string.room_min_price_day_month),
                    entity.getDayPrice(), entity.getMinPrice());
            holder.priceText.setText(price);

            holder.titleText.setText(entity.getTitle());

            String area = String.format(holder.context.getResources().getString(R.string.room_min_area_01),
                    entity.getMinArea());
            holder.areaText.setText(area);

            holder.descText.setText(entity.getNote());
        }
    }

    /**
     * Returns null only when the list reference itself is null. An out-of-range position throws
     * from List.get.
     */
    public RoomStyleEntity getEntity(int position) {
        return entities == null ? null : entities.get(position);
    }

    /**
     * 设置房型列表数据
     */
    public void setEntities(List<RoomStyleEntity> entities) {
        // The caller's list is kept by reference. Passing null makes getItemCount report 0.
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * 添加房型数据
     */
    public void addEntities(List<RoomStyleEntity> entities) {
        // A null current list is replaced by the new one. Otherwise the rows are appended in
        // place, so the current list must be mutable; the default ArrayList is.
        if (this.entities == null) {
            this.entities = entities;
        } else {
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ApartStyleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class ApartStyleViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView coverImage;
        TextView priceText;
        TextView titleText;
        TextView areaText;
        TextView descText;

        public ApartStyleViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            coverImage = (ImageView) itemView.findViewById(R.id.iv_style_img);
            priceText = (TextView) itemView.findViewById(R.id.tv_day_mouth_price);
            titleText = (TextView) itemView.findViewById(R.id.tv_style_name);
            areaText = (TextView) itemView.findViewById(R.id.tv_room_area);
            descText = (TextView) itemView.findViewById(R.id.tv_style_desc);

            // The cover spans the full screen width at a 375:260 ratio. For example, a 1080px
            // screen gives a height of 1080*260/375 = 748px, with integer division dropping the
            // .8. The cast requires the image's parent in the row layout to be a FrameLayout.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 260 / 375;
            coverImage.setLayoutParams(params);
        }
    }
}
