/*
 * Shows hot-activity entries as full-width image cards with an optional title and subtitle. The
 * constructor fixes the image aspect ratio. bindHolder sizes each image from that ratio and the
 * screen width minus a right padding, loads the cover, and shows or hides the texts per the
 * showTitles flag that setItems stores along with the list. Click and long-click listeners are
 * attached once per holder in createHolder and report the holder's current layout position.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.entity.BannerListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动列表项
 */
public class HotActivitiesAdapter extends RecyclerView.Adapter {

    private OnActivityClickListener clickListener;

    private OnActivityLongClickListener longClickListener;

    /** 是否显示标题 */
    private volatile boolean showTitles = true;

    /**
     * context drives Glide, resources and the screen width on every bind. The inflater is created
     * here, but rows are inflated from the parent's context.
     */
    private Context context;
    private LayoutInflater inflater;
    /** 条目数据 */
    private List<BannerListBean> items;
    /** 图片显示比例的宽 */
    private volatile int aspectWidth = 0;
    /** 图片显示比例的高度 */
    private volatile int aspectHeight = 0;

    /**
     * A zero width or height falls back to 334 or 180, which also keeps the height calculation in
     * bindHolder from dividing by zero.
     */
    public HotActivitiesAdapter(Context context, int aspectWidth, int aspectHeight) {
        this.context = context;
        this.aspectWidth = aspectWidth;
        if (this.aspectWidth == 0){
            this.aspectWidth = 334;
        }
        this.aspectHeight = aspectHeight;
        if (this.aspectHeight == 0){
            this.aspectHeight = 180;
        }
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public HotActivityViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_activities_item_layout, parent, false);
        final HotActivityViewHolder holder = new HotActivityViewHolder(view);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int position = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.container, position);
                }
            }
        });
        // Returning true consumes the long press even when no listener is set, so it does not also
        // fall through to a click.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    int position = holder.getLayoutPosition();
                    longClickListener.onItemLongClick(holder.container, position);
                }
                return true;
            }
        });
        return holder;
    }

    /**
     * Image size is recomputed on every bind. For example, with a 1080px screen, a 15px padding
     * and the default ratio, width = 1065 and height = 1065*180/334 = 573 after integer
     * truncation.
     */
    public void bindHolder(HotActivityViewHolder holder, int position) {
        if (context != null) {
            Glide.get(context).clearMemory();
            Glide.get(context.getApplicationContext()).clearMemory();
        }
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();

        int padding_right = context.getResources().getDimensionPixelSize(R.dimen.padding_5dp);

        layoutParams.width = ScreenUtils.getScreenWidth(context) - padding_right;
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - padding_right) * aspectHeight / aspectWidth;
        // The right padding on the row matches the amount taken off the image width, so image plus
        // padding fills the screen width.
        holder.itemView.setPadding(0, 0, padding_right, 0);
        holder.image.setLayoutParams(layoutParams);

        BannerListBean entity = items.get(position);
        if (entity != null) {
            Glide.with(context).load(entity.getCoverUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);

            // Visibility is set in both branches on every bind because holders are reused;
            // otherwise a recycled row could keep the previous state.
            if (showTitles) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.subtitleText.setVisibility(View.GONE);
            }
            holder.titleText.setText(entity.getTitle());
            holder.subtitleText.setText(entity.getSubtitle());
        }
    }

    public void setClickListener(OnActivityClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(OnActivityLongClickListener longListener) {
        longClickListener = longListener;
    }

    /**
     * The list is kept by reference, and null makes the count 0. The showTitles flag applies to
     * every row.
     */
    public void setItems(List<BannerListBean> items, boolean showTitles) {
        this.items = items;
        this.showTitles = showTitles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotActivityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class HotActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView image;
        TextView titleText;
        TextView subtitleText;

        public HotActivityViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_hot_ac_view);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    public interface OnActivityClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnActivityLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
