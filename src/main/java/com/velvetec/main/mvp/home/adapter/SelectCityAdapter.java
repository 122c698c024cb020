/*
 * Shows a list of cities to pick from, followed by one extra cell that shows a local image instead
 * of a city. setCities copies the cities and appends a blank entry for that cell, and bindHolder
 * treats the last position as that entry. The highlighted cell comes from the shared
 * CitySelectionManager. It is the city whose cid matches the selected one, or the first cell when
 * nothing is selected.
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
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    private List<SelectCityEntity.DataBean.CityListBean> cities;

    public SelectCityAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cities = new ArrayList<>();
    }

    public CityViewHolder createHolder(ViewGroup parent, int viewType) {
        // 获取视图item
        View viewItem = inflater.inflate(R.layout.layout_city_item, parent, false);
        return new CityViewHolder(viewItem, context);
    }

    /**
     * There is no range check, so the position must be in 0..size-1.
     */
    public SelectCityEntity.DataBean.CityListBean getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    /**
     * 绑定 holder
     *
     * @param holder
     * @param position
     */
    public void bindHolder(CityViewHolder holder, int position) {
        SelectCityEntity.DataBean.CityListBean item = cities.get(position);
        if (item == null) {
            return;
        }

        // 绑定数据
        if (position != cities.size() - 1) {
            // Every position but the last is a city. The last is the blank entry from setCities,
            // so its name is hidden and the ic_more_city drawable is loaded in place of a cover.
            // With three cities, positions 0 to 2 are cities and position 3 is the extra cell.
            holder.cityName.setVisibility(View.VISIBLE);
            /*调用following方法 Glide加载图片*/
            Glide.with(context)
                    .load(item.getCoverUrl())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.cityImage);

            holder.cityName.setText(item.getName());
        } else {
            holder.cityName.setVisibility(View.GONE);
            /*调用following方法 Glide加载图片*/
            Glide.with(context)
                    .load(R.drawable.ic_more_city)
                    .dontAnimate()
                    .into(holder.cityImage);

        }

        // Read on each bind, so a change in CitySelectionManager shows once the rows are redrawn.
        SelectCityEntity.DataBean.CityListBean selectedCity = CitySelectionManager.getInstance().getSelectedCity();
        // 初始化的时候，都未选择
        if (selectedCity != null) {// 已选择城市
            if (TextUtils.equals(item.getCid(), selectedCity.getCid())) {
                holder.cityContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_city_selected));
                holder.cityName.setBackgroundColor(context.getResources().getColor(R.color.bg_center_color));
            } else {
                holder.cityContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_no_more_city));
                holder.cityName.setBackgroundColor(context.getResources().getColor(R.color.bg_half_transparent));
            }
        } else {
            // With nothing selected, the first city is drawn as selected and the others get no
            // container background. With a selection, the non-matching cells get
            // shape_no_more_city instead.
            if (position == 0) {
                holder.cityContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_city_selected));
                holder.cityName.setBackgroundColor(context.getResources().getColor(R.color.bg_center_color));
            } else {
                holder.cityContainer.setBackground(null);
                holder.cityName.setBackgroundColor(context.getResources().getColor(R.color.bg_half_transparent));
            }
        }

    }

    public void setCities(List<SelectCityEntity.DataBean.CityListBean> cities) {
        // A null or empty list is ignored, leaving the previous cities and the extra cell in
        // place.
        if (cities == null || cities.size() == 0) {
            return;
        }

        if (this.cities == null) {
            this.cities = new ArrayList<>();
        }
        // The caller's entries are copied, so the list held here belongs to the adapter.
        this.cities.clear();
        this.cities.addAll(cities);
        // 添加一个 “更多城市”
        SelectCityEntity.DataBean.CityListBean cityListBean = new SelectCityEntity.DataBean.CityListBean();
        this.cities.add(cityListBean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row kind: the default returns 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }
}
