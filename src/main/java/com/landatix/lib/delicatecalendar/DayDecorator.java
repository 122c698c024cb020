package com.landatix.lib.delicatecalendar;

/**
 * Applied to each day cell by DayViewLayout.decorate, in list order.
 */
public interface DayDecorator {
    /**
     * Decorate the given day
     *
     * @param dayContainer 日历格子容器
     */
    void decorate(DayViewLayout dayContainer);
}
