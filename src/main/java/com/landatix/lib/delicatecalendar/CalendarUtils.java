/*
 * Static date helpers built on a default-locale Calendar: comparing with the start of today,
 * adding days, and testing whether two values fall in the same month or on the same day.
 */
package com.landatix.lib.delicatecalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历日期计算
 */
public class CalendarUtils {

    public static Calendar getCalendarInstance() {
        return Calendar.getInstance(Locale.getDefault());
    }

    /**
     * 是否是今天之前的日期
     */
    public static boolean isPastDay(Date date) {
        Calendar today = getCalendarInstance();
        // Truncating now to midnight means any moment earlier today is not counted as past; only
        // dates before today's 00:00 return true.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.before(today.getTime());
    }

    /**
     * 指定日期之后第day天
     */
    public static Date getDateAfter(Date date, int day) {
        Calendar calendar = getCalendarInstance();
        calendar.setTime(date);
        // Calendar.add carries into month and year, so the 30th of a 31-day month plus 3 days is
        // the 2nd of the next month; a negative day goes backward.
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        // ERA is compared as well, so equal year numbers in different eras do not match.
        return c1 != null && c2 != null
                && c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    public static boolean isToday(Calendar calendar) {
        Calendar today = getCalendarInstance();
        // Only year and day of year are compared, so any time of day counts as today.
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
