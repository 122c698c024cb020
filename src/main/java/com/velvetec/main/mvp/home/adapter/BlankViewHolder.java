package com.velvetec.main.mvp.home.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 空白格View
 */
class BlankViewHolder extends RecyclerView.ViewHolder {
    /**
     * Built with no item view; it binds nothing.
     */
    protected BlankViewHolder() {
        super(null);
    }
}
