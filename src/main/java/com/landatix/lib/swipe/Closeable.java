package com.landatix.lib.swipe;

/**
 * 可关闭的侧滑菜单
 */
public interface Closeable {

    /**
     * 以动画关闭已打开的菜单
     */
    void smoothCloseMenu();
}
