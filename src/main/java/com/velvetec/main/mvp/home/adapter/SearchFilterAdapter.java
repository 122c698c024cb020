/*
 * Supplies filter chip views from a list of Strings or SearchTagModel items; setFilters swaps in a
 * new list and redraws.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.bean.SearchTagModel;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterAdapter<T> extends BaseAdapter {

	private final Context context;
	private List<T> filters;

	public SearchFilterAdapter(Context context) {
		this.context = context;
		this.filters = new ArrayList<T>();
	}


	/**
	 * Keeps the caller's list itself. It must not be null, because getCount and getItem use it
	 * without a check.
	 */
	public void setFilters(List<T> filters) {
		this.filters = filters;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call. Strings show directly, SearchTagModel items show
		// their name, and any other type keeps the layout's default text.
		final View view = LayoutInflater.from(context).inflate(R.layout.search_filter_item_layout, null);
		TextView t = (TextView) view.findViewById(R.id.filter_name);

		T item = filters.get(position);
		if (item instanceof String) {
			t.setText((String) item);
		}
		if (item instanceof SearchTagModel) {
			t.setText(((SearchTagModel) item).getName());
		}

		return view;
	}
}
