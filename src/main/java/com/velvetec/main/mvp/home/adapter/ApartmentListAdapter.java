/*
 * Feeds a list widget with apartment rows, each showing a cover image, name, address and minimum
 * price. Callers replace the data with setApartments or extend it with appendApartments, and both
 * trigger a redraw. getView recycles row views through a holder stored in the view's tag, sizes
 * the cover to the full screen width and loads it with Glide using full disk caching.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.bean.ApartmentEntity;

import java.util.ArrayList;
import java.util.List;

public class ApartmentListAdapter extends BaseAdapter {

    /**
     * Holds whatever list was last passed to setApartments, not a copy, so appendApartments adds
     * into the caller's list and getApartments exposes the live data.
     */
    private List<ApartmentEntity.DataBean.ApartListBean> apartments;

    private LayoutInflater inflater;

    private Context context;

    public ApartmentListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        apartments = new ArrayList<>();
    }

    public List<ApartmentEntity.DataBean.ApartListBean> getApartments() {
        return apartments;
    }

    /**
     * A list different from the current one empties the old list before the field switches to the
     * new one. Passing the same list skips the clear, so its data is not wiped before being
     * redisplayed.
     */
    public void setApartments(List<ApartmentEntity.DataBean.ApartListBean> apartments) {
        if (this.apartments == null) {
            this.apartments = new ArrayList<>();
        } else if (this.apartments != apartments) {
            this.apartments.clear();
        }
        this.apartments = apartments;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null, since its items are added with addAll.
     */
    public void appendApartments(List<ApartmentEntity.DataBean.ApartListBean> apartments) {
        if (this.apartments == null) {
            this.apartments = new ArrayList<>();
        }
        this.apartments.addAll(apartments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apartments == null ? 0 : apartments.size();
    }

    @Override
    public Object getItem(int position) {
        return apartments == null ? null : apartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ApartmentViewHolder holder;
        if (convertView == null) {
            // Built only when no recycled view is offered; later calls reuse the view and its
            // holder from the tag, so the findViewById lookups run once per row view.
            convertView = inflater.inflate(R.layout.online_apartment_list_item, null);
            holder = new ApartmentViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_apartment_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_apartment_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_apartment_detail_addr);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_apart_min_price);
            convertView.setTag(holder);
        } else {
            holder = (ApartmentViewHolder) convertView.getTag();
        }

        ApartmentEntity.DataBean.ApartListBean bean = apartments.get(position);
        if (bean != null) {
            // 设置封面图片大小
            LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();
            // The cover spans the screen width and keeps a 750:520 shape using integer division: a
            // 1080-pixel-wide screen gives a height of 1080*520/750 = 748.
            int itemWidth = ScreenUtils.getScreenWidth(context);
            int itemHeight = (itemWidth * 520) / 750;
            coverParams.width  = itemWidth;
            coverParams.height = itemHeight;
            coverParams.setMargins(0,0,0,0);
            holder.coverImage.setLayoutParams(coverParams);

            Glide.with(context).load(bean.getCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.coverImage);
            holder.nameView.setText(bean.getApartName());
            holder.addressView.setText(bean.getAddress());
            // Appending an empty string turns the price value into its text form.
            holder.priceView.setText(bean.getMinPrice() + "");
        }

        return convertView;
    }

    private static class ApartmentViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView addressView;
        TextView priceView;
    }
}
