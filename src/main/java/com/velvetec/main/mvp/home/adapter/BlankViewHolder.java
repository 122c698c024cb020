package com.velvetec.main.mvp.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 空白格View
 */
class BlankViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the given item view; it binds nothing.
     */
    protected BlankViewHolder(View itemView) {
        super(itemView);
    }
}
