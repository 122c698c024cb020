package com.velvetec.main.mvp.home.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 空View
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Built with no item view; it binds nothing.
     */
    protected EmptyViewHolder() {
        super(null);
    }
}
