/*
 * Supplies tag views for a flow layout from a list that only grows: addItems appends and redraws,
 * and nothing removes items.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;

import java.util.ArrayList;
import java.util.List;

public class FlowTagAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> items;

	public FlowTagAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<T>();
	}

	public void addItems(List<T> items) {
		// The list passed in must not be null.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call without using convertView. Only String items get
		// their text set; other types keep the layout's default text.
		final View view = LayoutInflater.from(context).inflate(R.layout.layout_flow_tag_item, null);
		TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
		T item = items.get(position);
		if (item instanceof String) {
			tvTag.setText((String) item);
		}

		return view;
	}
}
