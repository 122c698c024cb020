package com.velvetec.main.mvp.home.widget.multiselectedcalendar.util;

/**
 * 日程显示模式
 */

public enum ScheduleMode {
    /**
     * 选择日期模式
     */
    SINGLE,
    /**
     * 多选模式
     */
    RANGE,

    /**
     * 显示模式
     */
    DISPLAY
}
