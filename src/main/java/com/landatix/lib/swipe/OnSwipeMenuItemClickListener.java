package com.landatix.lib.swipe;

/**
 * 侧滑菜单项点击
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       被点击菜单所在的条目, 可用来关闭菜单
     * @param adapterPosition 条目在Adapter中的位置
     * @param menuPosition    菜单项在菜单中的位置
     * @param direction       SwipeMenuRecyclerView.RIGHT_DIRECTION(右侧菜单)或LEFT_DIRECTION(左侧菜单)
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
