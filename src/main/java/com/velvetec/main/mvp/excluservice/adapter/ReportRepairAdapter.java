/*
 * Binds repair items into list rows that show each item's cover image (loaded through Glide), its
 * name and its price range. setItems swaps the list and refreshes, and a null list yields no rows.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.List;

/**
 * 物业报修的适配器
 */
public class ReportRepairAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and as the context for Glide requests.
     */
    private Context context;
    private List<ReportRepairItem> items;

    public ReportRepairAdapter(Context context){
        this.context = context;
    }
    public void setItems(List<ReportRepairItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with an empty holder. Its views are looked up below on
        // every bind.
        if (convertView != null) {
            holder = (ReportRepairAdapter.ViewHolder) convertView.getTag();
        } else {
            holder = new ReportRepairAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.payment_desc_item_layout, null);
            convertView.setTag(holder);
        }

        if (items != null) {
            final ReportRepairItem item = items.get(position);
            // Views are found again on each bind, so the holder's fields always refer to this
            // row's views.
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            Glide.with(context).load(item.getCoverUrl()).into(holder.icon);
            holder.name.setText(item.getName());
            holder.range.setText(item.getPriceRange());
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView icon;
        TextView name;
        TextView range;

    }
}
