/*
 * Binds search-result rooms into rows showing a cover, style name, rent price, door number, and a
 * floor/orientation/area line. createHolder inflates rows with the constructor's inflater.
 * bindHolder reads each entry from the list passed to the constructor, which the adapter keeps and
 * never replaces.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.List;

/**
 * 搜索结果房间列表
 */
public class HotSearchAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /** 列表数据 */
    private List<RoomEntity> entities;

    public HotSearchAdapter(Context context, List<RoomEntity> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    public HotRoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_hot_search_item, parent, false);
        return new HotRoomViewHolder(view, context);
    }

    public void bindHolder(HotRoomViewHolder holder, int position) {
        RoomEntity entity = entities.get(position);
        if (entity != null) {
            // dontAnimate skips Glide's fade-in, so recycled rows swap images directly. ALL caches
            // the image on disk.
            Glide.with(context).load(entity.getCoverUrl()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.roomImage);
            holder.styleName.setText(entity.getStyleTitle());

            // Rent type "1" uses the monthly price text and "2" the daily one. Any other value
            // leaves rentPrice untouched, so a recycled row keeps its earlier price text.
            if (TextUtils.equals(entity.getRentType(), "1")) {
                String priceText = String.format(context.getResources().getString(R.string.hot_search_room_month_price),
                        entity.getSellPrice());
                holder.rentPrice.setText(priceText);
            } else if (TextUtils.equals(entity.getRentType(), "2")) {
                String priceText = String.format(context.getResources().getString(R.string.hot_search_room_daily_price),
                        entity.getSellPrice());
                holder.rentPrice.setText(priceText);
            }
            holder.roomNum.setText(entity.getDoorNo());

            // Arguments follow the placeholder order of tv_room_short_desc_str: floor,
            // orientation, then area.
            String describeInfo = String.format(context.getResources().getString(R.string.tv_room_short_desc_str),
                    entity.getFloorNum(), entity.getToward(), entity.getRoomArea());
            holder.describeInfo.setText(describeInfo);
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotRoomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
