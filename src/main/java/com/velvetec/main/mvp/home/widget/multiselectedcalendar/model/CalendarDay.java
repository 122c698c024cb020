/*
 * Base type for one calendar day item: its date, bottom text and clickable flag.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.model;

/**
 * 日历数据Entity的基类
 */

public abstract class CalendarDay {
    public SimpleDate date;
    public String bottom;
    public boolean isClickable=false;

    public CalendarDay(boolean isClickable) {
        this.isClickable = isClickable;
    }
}
