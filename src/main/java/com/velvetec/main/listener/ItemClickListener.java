/*
 * A callback that receives the clicked view together with its list position.
 */
package com.velvetec.main.listener;

import android.view.View;

/**
 * 列表条目点击
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);
}
