package com.melriro.baseAdapter.recyclerView;

import android.support.v7.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    /**
     * Only subclasses can construct this; no item view is passed up.
     */
    protected BaseViewHolder() {
        super(null);
    }
}
