/*
 * Lists place-search results from the Baidu map SDK by name and reports a tapped result to a
 * callback. The constructor decides which callback is used: one is given the whole PoiInfo, the
 * other only its name. setPoiList swaps the list and refreshes, and a null list counts as empty.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velvetec.main.R;

import java.util.List;

/**
 * 地址选择适配器
 */
public class PoiSuggestAdapter extends BaseAdapter {

    private Context context;

    private List<PoiInfo> poiList;

    /**
     * Only the listener passed to the constructor that was used is set. The other stays null and
     * is skipped on a tap.
     */
    private OnPoiSelectedListener poiListener;

    private OnTextSelectedListener textListener;

    public interface OnTextSelectedListener {
        void onTextSelected(String address);
    }

    public interface OnPoiSelectedListener {
        void onPoiSelected(PoiInfo info);
    }

    public PoiSuggestAdapter(Context context, OnPoiSelectedListener listener) {
        this.context = context;
        this.poiListener = listener;
    }

    public PoiSuggestAdapter(Context context, OnTextSelectedListener listener) {
        this.context = context;
        this.textListener = listener;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiList != null ? poiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PoiInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag. A new row is inflated, filled
        // and tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.suggest_item_layout, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_txt);
            convertView.setTag(holder);
        }
        if (poiList != null) {
            final PoiInfo poi = poiList.get(position);
            holder.addressText.setText(poi.name);
            // The listener is set again on every bind, so a recycled row reports the place it now
            // shows, not the one it held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (poiListener != null) {
                        poiListener.onPoiSelected(poi);
                    }
                    if (textListener != null) {
                        textListener.onTextSelected(poi.name);
                    }
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        TextView addressText;
    }
}
