package com.velvetec.main.mvp.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 空View
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the given item view; it binds nothing.
     */
    protected EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
