package com.landatix.lib.delicatecalendar;

import android.view.View;

import java.util.Date;

/**
 * @description 手动实现精致日历组件逻辑
 */

public interface OnDelicateCalendarListener {
    /**
     * 点击某天时
     *
     * @param view 触发事件的View
     * @param date 某天对应的Date对象
     */
    void onDateSelected(View view, Date date);

    /**
     * 切换月份时
     *
     * @param view 触发事件的View
     * @param date 所切换的月份
     */
    void onMonthChanged(View view, Date date);

    /**
     * 切换年份时
     *
     * @param view 触发事件的View
     * @param date 所切换的年份
     */
    void onYearChanged(View view, Date date);
}
