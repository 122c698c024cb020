/*
 * Lists apartment names in a popup for picking one, marking the selected apartment red and the
 * rest black. The selection is stored as a bean and compared by apartment id on each bind.
 * setSelectedApart and setApartments redraw the list, and passing null to setSelectedApart removes
 * the highlight.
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
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class PopupApartAdapter extends BaseAdapter {

    private Context context;
    private List<ApartListResponseBean.ApartListBean> apartments;
    private LayoutInflater inflater;
    private ApartListResponseBean.ApartListBean selectedApart;

    public PopupApartAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apartments = new ArrayList<>();
    }

    public void setSelectedApart(ApartListResponseBean.ApartListBean selectedApart) {
        this.selectedApart = selectedApart;
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list without copying it; with null, getCount returns 0 and no rows are
     * drawn.
     */
    public void setApartments(List<ApartListResponseBean.ApartListBean> apartments) {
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

        PopupApartViewHolder holder;
        // Row views are reused through the holder kept in the view's tag, so the name view is
        // looked up only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_apart_list_item, null);
            holder = new PopupApartViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_apart_name);
            convertView.setTag(holder);
        } else {
            holder = (PopupApartViewHolder) convertView.getTag();
        }

        ApartListResponseBean.ApartListBean bean = apartments.get(position);
        holder.nameView.setText(bean.getApartName());
        // A color is set on every path because recycled rows may still carry the red of an earlier
        // selection. Ids are compared with TextUtils.equals, which also treats two null ids as
        // equal.
        if (selectedApart != null) {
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

    private class PopupApartViewHolder {
        TextView nameView;
    }
}
