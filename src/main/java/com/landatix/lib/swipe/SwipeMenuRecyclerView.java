/*
 * RecyclerView that stores the menu creator and the menu click listener for items with swipe
 * menus, and links itself to a SwipeMenuAdapter when one is set.
 */
package com.landatix.lib.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 条目可侧滑出菜单的RecyclerView; 条目的菜单由SwipeMenuAdapter按SwipeMenuCreator创建
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /**
     * Direction values passed with menu clicks: 1 for the left menu, -1 for the right.
     */
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator menuCreator;
    OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Gives a SwipeMenuAdapter a back-reference to this view before the adapter is attached;
        // other adapters pass through unchanged.
        if (adapter instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter) adapter).recyclerView = this;
        }
        super.setAdapter(adapter);
    }
}
