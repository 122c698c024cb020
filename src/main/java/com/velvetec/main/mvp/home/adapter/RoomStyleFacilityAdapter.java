/*
 * Reports zero items, so RecyclerView never calls createHolder or bindHolder. createHolder returns
 * null and bindHolder has an empty body.
 */
package com.velvetec.main.mvp.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 房型配套设施列表
 */
public class RoomStyleFacilityAdapter extends RecyclerView.Adapter {

    public BlankViewHolder createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindHolder(BlankViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BlankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
