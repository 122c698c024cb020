/*
 * Callback contract that WheelView invokes with the previous and the new current index.
 */
package com.landatix.lib.appointpopuwindow.wheelview;

/**
 * 滚轮当前条目变化(滚动经过或setCurrentItem)时回调
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
