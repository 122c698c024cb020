/*
 * Static date helpers for the multi-select calendar, built on java.util.Calendar in the device's
 * default time zone. getMinYear, getShiftedMonth, wrapMonth and getYearForMonth turn a month index
 * into a year and month counted from a base year that depends on today's month. The other methods
 * parse dates into SimpleDate with zero-based months, count months between two date strings, add
 * days, and list the days strictly between two dates. No state is kept between calls.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.util;

import android.text.TextUtils;

import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历日期帮助类
 */

public class CalendarUtils2 {

    /**
     * 获取最小年份，根据当前月份为当前年减41或减42
     *
     * @return 最小年份
     */
    public static int getMinYear() {
        // Months are zero-based and shiftedMonth is (month + 4) % 12, so the test holds only from
        // month 8 on. In month 8, shiftedMonth is 0 and 0 + 8 <= 8, giving year minus 41. In month
        // 3, shiftedMonth is 7 and 15 > 3, giving year minus 42.
        int currentYear = getCurrentYear();
        int currentMonth = getCurrentMonth();
        int shiftedMonth = getShiftedMonth();
        int year;
        if (shiftedMonth + 8 <= currentMonth) {
            year = currentYear - 41;
        } else {
            year = currentYear - 41 - 1;
        }

        return year;
    }

    /**
     * With month 10 and shift 4 this gives 2, and getYearForMonth with the same values adds the
     * carried 14 / 12 = 1 year to minYear.
     */
    public static int wrapMonth(int month, int shift) {
        return (month + shift) % 12;
    }

    public static int getYearForMonth(int minYear, int shift, int month) {
        return minYear + (month + shift) / 12;
    }

    /**
     * 获取startDate和endDate之间的月份差，返回月数
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 开始日期和结束日期月份差
     */
    public static int getMonthsBetween(String startDate, String endDate) {
        // Stays 0 when either string is null or when parsing throws, because the empty catch takes
        // every exception.
        int months = 0;
        if (startDate != null && endDate != null) {
            try {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(DateUtils.parseDateAnySeparator(startDate));
                int startYear = startCalendar.get(Calendar.YEAR);
                int startMonth = startCalendar.get(Calendar.MONTH);
                int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(DateUtils.parseDateAnySeparator(endDate));
                //结束日期加一天后再比较
                endCalendar.add(Calendar.DAY_OF_MONTH, 1);
                int endYear = endCalendar.get(Calendar.YEAR);
                int endMonth = endCalendar.get(Calendar.MONTH);
                int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

                // End is one day later, so a range ending the day before the start's day counts as
                // whole months. Start day 15 of month 0 and end day 14 of month 2 give 2. Start
                // day 31 of month 0 and end day 27 of month 1 become day 28; since 28 < 31 one
                // month is taken off, giving 0.
                int monthNums = 12 * (endYear - startYear);
                if (endDay < startDay) {
                    //进一步判断相差多少月
                    monthNums--;
                }

                months = monthNums + (endMonth - startMonth);
            } catch (Exception e) {
            }
        }

        return months;
    }

    /**
     * 获取当前年在加上yearOffset后的二月一日00:00:00时的时间戳
     *
     * @param yearOffset 年的偏移量
     * @return 当前年在加上yearOffset后的二月一日00:00:00时的时间戳
     */
    public static long getYearStartMillis(int yearOffset) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight on the first of February.
        calendar.clear();
        calendar.set(Calendar.YEAR, getCurrentYear() + yearOffset);
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }


    /**
     * 解析出来被"-"、"/"或"."分隔的年月日
     *
     * @param simpleDate example: 2015-10-20
     * @return SimpleDate，无法解析时为null
     */
    public static SimpleDate parseDate(String simpleDate) {
        SimpleDate dateInfo = null;
        if (!TextUtils.isEmpty(simpleDate)) {
            String[] strings = null;
            // Separators are tried in the order '-', '/', '.'; the dot is escaped because split
            // takes a regex, and a string with none of them gives null.
            if (simpleDate.contains("-")) {
                strings = simpleDate.split("-");
            } else if (simpleDate.contains("/")) {
                strings = simpleDate.split("/");
            } else if (simpleDate.contains(".")) {
                strings = simpleDate.split("\\.");
            }

            if (strings != null) {
                // "1-2-3" becomes year 1, month 1, day 3. A non-numeric part throws
                // NumberFormatException, and fewer than three parts throw
                // ArrayIndexOutOfBoundsException; neither is caught.
                dateInfo = new SimpleDate(Integer.parseInt(strings[0]),
                        Integer.parseInt(strings[1]) - 1,
                        Integer.parseInt(strings[2]));
            }
        }
        return dateInfo;
    }

    /**
     * 给日期加上numOfDays天
     *
     * @param date 需要加的日期
     * @param numOfDays 多少天
     * @return 加上日期的日期
     */
    public static SimpleDate addDays(Date date, int numOfDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int dateNum = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so a day past the month's end rolls over: day 30 plus 5
        // in a 31-day month gives day 4 of the next month. A negative count rolls back the same
        // way.
        calendar.set(Calendar.DAY_OF_MONTH, dateNum + numOfDays);

        return new SimpleDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获取两个日期之间的所有日期（start/end之外）
     * @param start 开始日期
     * @param end 结束日期
     * @return List<Date>
     */
    public static List<Date> getDatesBetween(Date start, Date end) {
        List<Date> dateList = new ArrayList<>();

        // Each date keeps start's time of day, and end counts by its date alone, so January 1 to
        // January 4 gives January 2 and 3 whatever the times of day.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        startCalendar.add(Calendar.DAY_OF_YEAR, 1);

        Calendar endDay = Calendar.getInstance();
        endDay.setTime(end);
        Calendar endCalendar = (Calendar) startCalendar.clone();
        endCalendar.set(endDay.get(Calendar.YEAR), endDay.get(Calendar.MONTH), endDay.get(Calendar.DAY_OF_MONTH));

        // Both ends are excluded, so the list is empty unless end's date is at least two days
        // after start's.
        while (startCalendar.before(endCalendar)) {
            dateList.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dateList;
    }

    public static int getShiftedMonth() {
        int currentMonth = getCurrentMonth();
        // Adding 12 before subtracting 8 keeps the value non-negative: month 8 maps to 0 and month
        // 7 maps to 11.
        return (currentMonth + 12 - 8) % 12;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

}
