/*
 * Shows a list of strings in a ListView-style list, with one row per string. Rows are inflated
 * once and reused, with their StoreViewHolder kept in the view tag. Only the first row shows its
 * title label; other rows hide it with INVISIBLE, so the text stays aligned.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> titles;

    public StoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        titles = new ArrayList<>();
    }

    /**
     * Position 0 is the only row that shows the title. INVISIBLE elsewhere keeps the title's
     * space.
     */
    private void bindView(StoreViewHolder holder, int position) {
        String title = titles.get(position);
        holder.contentView.setText(title);
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The raw list is kept by reference after the old list, if it is a different list, is cleared
     * in place. Passing null gives a count of 0.
     */
    public void setTitles(List list) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (this.titles != list) {
            this.titles.clear();
        }
        this.titles = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list. Otherwise the position goes to the list
        // without a range check.
        return (titles == null || titles.size() <= 0) ? null : titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the layout params set on the row layout's own root are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_store_item, null);
            holder = new StoreViewHolder(convertView,context);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        //绑定数据
        bindView(holder, position);
        return convertView;
    }

    /**
     * Caches the two text views so that recycled rows skip findViewById.
     */
    private static class StoreViewHolder {
        TextView titleView;
        TextView contentView;

        public StoreViewHolder(View itemView, Context context) {
            titleView = (TextView) itemView.findViewById(R.id.tv_use_store_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_use_store);
        }
    }
}
