/*
 * Receives the selected tag positions after each tap changes the selection.
 */
package com.velvetec.main.mvp.home.widget.flowtagcontainer;

import java.util.List;

public interface OnTagSelectListener {
    public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
