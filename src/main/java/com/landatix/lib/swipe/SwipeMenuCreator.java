/*
 * Callback that fills the left and right swipe menus for one item view type.
 */
package com.landatix.lib.swipe;

/**
 * 为每种条目类型创建左右两侧的菜单
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
