/*
 * Holds the items for one side of an item's menu. SwipeMenuAdapter builds no menu layout only when
 * both sides' lists are empty.
 */
package com.landatix.lib.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目一侧的菜单, 菜单项从左到右排列
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
