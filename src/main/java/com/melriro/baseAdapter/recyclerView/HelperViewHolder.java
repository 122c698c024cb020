/*
 * Public BaseViewHolder subclass that opens up construction and passes the item view straight
 * through.
 */
package com.melriro.baseAdapter.recyclerView;

import android.view.View;

public class HelperViewHolder extends BaseViewHolder{
    public HelperViewHolder(View itemView) {
        super(itemView);
    }
}
