/*
 * Lists rooms for long- or short-term rent in a RecyclerView and picks one of two row layouts by
 * the type field. It also drives paging: on attach it registers a scroll listener that calls
 * OnLoadMoreListener once scrolling stops at the last row and the row count is a multiple of 10.
 * Each row wires two click paths at creation, the whole row to OnRoomClickListener and the reserve
 * text to ItemClickListener, both passing the holder's current layout position. setEntities
 * replaces the data and addEntities appends to it.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 长短租房间列表
 */
public class LongShortRentRoomAdapter extends RecyclerView.Adapter {

    private int padding = 0;
    private int screenWidth = 0;
    /**
     * Set only by the first constructor. Binding reads each entity's own rent type.
     */
    private String rentType = "1";      // 1: 长租，2：短租
    /** 0：长短租房间条目布局，其他：普通房间条目布局 */
    private int type = 0;

    private Context context;
    private LayoutInflater inflater;
    /** 要展示的数据集合 */
    private List<RoomEntity> entities;

    /** 预约点击事件处理 */
    private ItemClickListener itemClickListener;

    private OnLoadMoreListener loadMoreListener;
    private OnRoomClickListener clickListener;

    /**
     * This constructor leaves type at 0, so rows use the long/short rent layout.
     */
    public LongShortRentRoomAdapter(Context context, String rentType) {
        this.context = context;
        this.rentType = rentType;
        this.inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();

        // 图片宽度，padding
        padding = context.getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * @param type 条目布局
     *             0：长短租房间条目布局
     *             其他：普通房间条目布局
     */
    public LongShortRentRoomAdapter(Context context, int type) {
        // Any non-zero type selects the normal room layout. rentType keeps its default "1".
        this.type = type;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();

        // 图片宽度，padding
        padding = context.getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * reserveText gets its listener without a null check, so both layouts must contain tv_reserve.
     * tv_can_reserve_time may be absent, because bindHolder checks timeText for null.
     */
    public RentRoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (type == 0) {
            view = inflater.inflate(R.layout.layout_long_short_rent_room_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.layout_room_normal_item, parent, false);
        }
        final RentRoomViewHolder holder = new RentRoomViewHolder(view, context);
        // 点击条目
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        // 预约
        holder.reserveText.setOnClickListener(new View.OnClickListener() {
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
     * Glide's memory caches are cleared on every bind. No disk cache strategy is set here, so
     * Glide's default applies.
     */
    public void bindHolder(RentRoomViewHolder holder, int position) {
        if (context != null) {
            Glide.get(context).clearMemory();
            Glide.get(context.getApplicationContext()).clearMemory();
        }
        RoomEntity entity = entities.get(position);
        if (entity != null) {
            Glide.with(context).load(entity.getCoverUrl()).into(holder.coverImage);
            holder.doorNoText.setText(entity.getDoorNo());
            // "2" shows ¥ price per night (/晚) and "1" per month (/月), both styled with
            // spannable_string_style2. Other values leave priceText as the recycled row had it.
            if (TextUtils.equals(entity.getRentType(), "2")) {
                holder.priceText.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(entity.getSellPrice()),
                        "/晚", R.style.spannable_string_style2));
            } else if (TextUtils.equals(entity.getRentType(), "1")) {
                holder.priceText.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(entity.getSellPrice()),
                        "/月", R.style.spannable_string_style2));
            }

            String describeInfo = String.format(context.getResources().getString(R.string.tv_room_short_desc_str),
                    entity.getFloorNum(), entity.getToward(), entity.getRoomArea());
            holder.areaText.setText(describeInfo);
            // timeText is null when the chosen layout lacks that view.
            if (holder.timeText != null) {
                holder.timeText.setText(entity.getLatestBookDesc());
            }

            // 是否显示只限女生
            if (TextUtils.equals(entity.getSexType(), "1")) {
                // The badge is shown only for sex type "1" and is hidden otherwise, so recycled
                // rows never keep a stale badge.
                holder.femaleOnlyText.setVisibility(View.VISIBLE);
            } else {
                holder.femaleOnlyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns Object, so callers cast to RoomEntity. An out-of-range position throws from
     * List.get.
     */
    public Object getEntity(int position) {
        return entities == null ? null : entities.get(position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickListener(OnRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setEntities(List<RoomEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    /**
     * More pages are assumed only when the count is an exact multiple of 10. For example, 20 rows
     * gives true and 23 gives false. An empty list also gives true, since 0 % 10 == 0.
     */
    public boolean canLoadMore() {
        return getItemCount() >= 0 && getItemCount() % 10 == 0;
    }

    /**
     * 添加房间数据
     */
    public void addEntities(List<RoomEntity> entities) {
        // Null or empty pages return without a refresh. Otherwise rows are appended in place, so a
        // list given to setEntities must be mutable.
        if (entities == null || entities.size() == 0) {
            return;
        }
        this.entities.addAll(entities);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach adds one listener, and onDetachedFromRecyclerView removes that same instance
        // so paging stops once the adapter leaves the view.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RentRoomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    static class RentRoomViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView coverImage;
        TextView doorNoText;
        TextView priceText;
        TextView areaText;
        TextView timeText;
        TextView reserveText;
        TextView femaleOnlyText;

        public RentRoomViewHolder(View v, Context context) {
            super(v);
            this.context = v.getContext();
            coverImage = (ImageView) v.findViewById(R.id.iv_room_img);
            doorNoText = (TextView) v.findViewById(R.id.tv_door_no);
            priceText = (TextView) v.findViewById(R.id.tv_rent_price);
            areaText = (TextView) v.findViewById(R.id.tv_floor_toward_area);
            timeText = (TextView) v.findViewById(R.id.tv_can_reserve_time);
            reserveText = (TextView) v.findViewById(R.id.tv_reserve);
            femaleOnlyText = (TextView) v.findViewById(R.id.tv_only_female);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

            // The cover is one third of the screen width plus padding_10dp, with height at 90/117
            // of that. For example, a 1080px screen with a 30px padding gives 360+30 = 390 wide
            // and 390*90/117 = 300 high. The cast requires a RelativeLayout parent in both
            // layouts.
            int width = (ScreenUtils.getScreenWidth(context) / 3 + this.context.getResources().getDimensionPixelOffset(R.dimen.padding_10dp));
            int height = width * 90 / 117;
            params.width = width;
            params.height = height;
            coverImage.setLayoutParams(params);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging is checked only when scrolling settles, and only if the count rule holds and
            // a listener is set.
            if (canLoadMore() && newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                boolean isBottom = false;
                // GridLayoutManager extends LinearLayoutManager, so grid layouts take this branch
                // too.
                if (layoutManager instanceof LinearLayoutManager) {
                    // The bottom is reached when the last visible index is the final row; for
                    // example, 10 rows with index 9 visible.
                    if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        isBottom = true;
                    }
                } else {
                    if (((GridLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        isBottom = true;
                    }
                }
                if (isBottom) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRoomClickListener {
        void onItemClick(View view, int position);
    }

}
