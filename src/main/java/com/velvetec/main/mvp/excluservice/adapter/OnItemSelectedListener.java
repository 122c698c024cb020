/*
 * Callback through which an adapter reports the chosen repair item, or null when the choice is
 * cleared.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.widget.BaseAdapter;

import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

public interface OnItemSelectedListener {
    void onItemSelected(BaseAdapter adapter, ReportRepairItem item);
}
