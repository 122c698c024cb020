/*
 * Shows a grid of facility icons with names, capped at eight cells. When there are more facilities
 * than the cap, the last cell becomes a "more" entry in place of the eighth facility. getCount
 * both returns the visible count and updates the hasMore flag that getView and isHasMore read, so
 * that flag is current only after getCount has run.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.entity.FacilityEntity;

import java.util.ArrayList;
import java.util.List;

public class FacilityAdapter extends BaseAdapter {

    private Context context;
    private List<FacilityEntity> facilities;
    private LayoutInflater inflater;
    /**
     * Visible cell limit. With 10 facilities, getCount returns 8: positions 0 to 6 show facilities
     * and position 7 shows the more entry. With exactly 8 facilities, all of them show and there
     * is no more entry.
     */
    private int maxCount = 8;       // 图标显示最大数量
    private boolean hasMore = false;

    public FacilityAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        facilities = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show up here; the argument must not be null.
     */
    public void setFacilities(List<FacilityEntity> facilities) {
        if (this.facilities == null) {
            this.facilities = new ArrayList<>();
        }
        this.facilities.clear();
        this.facilities.addAll(facilities);
        getCount();     // 计算当前是否显示图标全部按钮
        notifyDataSetChanged();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getCount() {
        int realCount;
        if (facilities == null || facilities.size() == 0) {
            hasMore = false;
            realCount = 0;
        } else {
            if (facilities.size() > maxCount) {
                hasMore = true;
                realCount = maxCount;
            } else {
                hasMore = false;
                realCount = facilities.size();
            }
        }
        return realCount;
    }

    @Override
    public Object getItem(int position) {
        return facilities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FacilityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.room_style_standard_facility, null);
            holder = new FacilityViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_facility_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_facility_name);
            convertView.setTag(holder);
        } else {
            holder = (FacilityViewHolder) convertView.getTag();
        }

        // 设置图标大小
        int iconWidth = ScreenUtils.getScreenWidth(context) / 13;
        // Icons are a square one-thirteenth of the screen width, for example 1080 / 13 = 83
        // pixels.
        ViewGroup.LayoutParams iconParams = holder.iconView.getLayoutParams();
        iconParams.width  = iconWidth;
        iconParams.height = iconWidth;
        holder.iconView.setLayoutParams(iconParams);

        // 显示全部按钮
        if (hasMore && position >= getCount() - 1) {
            // Reached only when hasMore is set and this is the last visible position; the test
            // calls getCount again, which also refreshes hasMore.
            Glide.with(context).load(R.drawable.ic_facility_more)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iconView);
            holder.nameView.setText(R.string.more);
        } else {
            // Positions below the cap map straight onto the facility list, so the item at the
            // final visible slot is not shown when the more entry takes its place.
            FacilityEntity item = (FacilityEntity) getItem(position);
            if (item != null) {
                Glide.with(context).load(item.getFctyIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iconView);
                holder.nameView.setText(item.getFctyName());
            }
        }
        return convertView;
    }

    private static class FacilityViewHolder {
        TextView nameView;
        ImageView iconView;
    }

}
