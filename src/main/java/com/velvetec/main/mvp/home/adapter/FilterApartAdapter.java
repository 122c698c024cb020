/*
 * Lists apartment names from a search-filter response for picking one, painting the selected name
 * red and all others black. The selection is held as a bean and matched by apartment id on each
 * bind, so a different object with the same id still counts as selected. clearSelection and
 * setSelectedApart both redraw the list.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;

import java.util.ArrayList;
import java.util.List;

public class FilterApartAdapter extends BaseAdapter {

    private Context context;
    private List<SearchFilterResponse.ApartBean> apartments;
    private LayoutInflater inflater;

    /**
     * Null means nothing is selected; every row then uses the normal text color.
     */
    private SearchFilterResponse.ApartBean selectedApart;

    public FilterApartAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apartments = new ArrayList<>();
    }

    public void clearSelection() {
        selectedApart = null;
        notifyDataSetChanged();
    }

    public void setSelectedApart(SearchFilterResponse.ApartBean selectedApart) {
        this.selectedApart = selectedApart;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list rather than a copy. A null argument leaves the adapter empty,
     * because getCount then returns 0.
     */
    public void setApartments(List<SearchFilterResponse.ApartBean> apartments) {
        if (this.apartments == null) {
            this.apartments = new ArrayList<>();
        }
        this.apartments = apartments;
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

        FilterApartViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_apart_list_item, null);
            holder = new FilterApartViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_apart_name);
            convertView.setTag(holder);
        } else {
            holder = (FilterApartViewHolder) convertView.getTag();
        }

        SearchFilterResponse.ApartBean bean = apartments.get(position);
        holder.nameView.setText(bean.getApartName());
        // Every branch sets a color because rows are recycled: a view that was red for an earlier
        // apartment would otherwise stay red.
        if (selectedApart != null) {
            // TextUtils.equals treats two null ids as equal, so a row is highlighted when both its
            // id and the selected id are null.
            if (TextUtils.equals(bean.getApartId(), selectedApart.getApartId())) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.btn_red));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
            }
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
        }

        return convertView;
    }

    private class FilterApartViewHolder {
        TextView nameView;
    }

}
