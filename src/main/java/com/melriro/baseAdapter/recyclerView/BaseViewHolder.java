package com.melriro.baseAdapter.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    /**
     * Only subclasses can construct this; they pass their item view up.
     */
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
