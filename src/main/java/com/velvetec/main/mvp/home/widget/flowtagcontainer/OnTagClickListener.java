/*
 * Receives tag taps when FlowTagLayout's check mode makes tags unselectable.
 */
package com.velvetec.main.mvp.home.widget.flowtagcontainer;

import android.view.View;

public interface OnTagClickListener {
    public void onTagClick(FlowTagLayout parent, View view, int position);
}
