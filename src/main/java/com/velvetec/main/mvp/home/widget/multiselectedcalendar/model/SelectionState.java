/*
 * Tracks the selected days in two lists, single picks and range picks, plus a separate start and
 * end date. The add methods reject a day whose year, month and day match an entry in either list,
 * so each calendar day appears at most once across both lists. Matching ignores time of day,
 * because calendars made by SimpleDate.toCalendar carry the current clock time. The getters sort a
 * list in place and return the live internal list.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.model;

import com.velvetec.main.mvp.home.widget.multiselectedcalendar.comparator.CalendarComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectionState {
    private static final String TAG = SelectionState.class.getSimpleName();

    private final SelectionState self = this;

    /**
     * Entries keep whatever time of day they were created with. Only their year, month and day
     * fields are used for matching.
     */
    private List<Calendar> singleDays = new ArrayList<>();
    private List<Calendar> rangeDays = new ArrayList<>();
    private SimpleDate startDate;
    private SimpleDate endDate;

    /**
     * Get all of the single selected dates, sorted.
     */
    public List<Calendar> getSingleDays() {
        // Sorts in place, so any change the caller makes to the returned list changes the stored
        // state.
        Collections.sort(singleDays, new CalendarComparator());
        return singleDays;

    }

    /**
     * 单选的时候添加时间 根据存入时间的唯一性 做了一次Calender对象
     */
    public void addSingleDay(SimpleDate day) {
        addSingleDay(SimpleDate.toCalendar(day));
    }

    /**
     * 单选的时候添加时间
     */
    public void addSingleDay(Calendar day) {
        // Adding the same day twice, even with a different time, keeps one entry. A day already in
        // rangeDays is not added here either.
        if (!containsSingleDay(day) && !containsRangeDay(day)) {
            singleDays.add(day);
        }
    }

    /**
     * 获取多选的时候添加的时间
     */
    public List<Calendar> getRangeDays() {
        Collections.sort(rangeDays, new CalendarComparator());
        return rangeDays;
    }

    /**
     * 多选的时候添加时间 根据存入时间的唯一性 做了一次Calender对象
     */
    public void addRangeDay(SimpleDate day) {
        addRangeDay(SimpleDate.toCalendar(day));
    }


    /**
     * 多选的时候添加时间
     */
    public void addRangeDay(Calendar day) {
        // The same rule as addSingleDay applies, so a day that was picked singly cannot also
        // become a range day.
        if (!containsSingleDay(day) && !containsRangeDay(day)) {
            rangeDays.add(day);
        }
    }


    /**
     * Also clears the start and end dates.
     */
    public void clearAll() {
        singleDays.clear();
        rangeDays.clear();
        startDate = null;
        endDate = null;
    }

    /**
     * 取消多选的时候添加时间 根据存入时间的唯一性 做了一次Calender对象
     */
    public boolean removeRangeDay(SimpleDate day) {
        return removeRangeDay(SimpleDate.toCalendar(day));
    }

    /**
     * 取消多选的时候添加的时间
     */
    public boolean removeRangeDay(Calendar day) {
        boolean sYear;
        boolean sMonth;
        boolean sDay;

        // The adds prevent duplicates, so at most one match can exist. Breaking right after the
        // remove keeps the iterator from advancing over a list that was changed underneath it.
        Iterator<Calendar> it = rangeDays.iterator();
        boolean isRemove = false;
        while (it.hasNext()) {
            Calendar item = it.next();
            sYear = item.get(Calendar.YEAR) == day.get(Calendar.YEAR);
            sMonth = item.get(Calendar.MONTH) == day.get(Calendar.MONTH);
            sDay = item.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
            if (sYear && sMonth && sDay) {
                // Removes the object just found, so the result is true in practice.
                isRemove = rangeDays.remove(item);
                break;
            }
        }
        return isRemove;

    }

    public SimpleDate getStartDate() {
        return startDate;
    }

    public void setStartDate(SimpleDate startDate) {
        // The start and end dates are kept separately from the lists, and no method here links
        // them.
        this.startDate = startDate;
    }

    public SimpleDate getEndDate() {
        return endDate;
    }

    public void setEndDate(SimpleDate endDate) {
        this.endDate = endDate;
    }

    /**
     * Does the given date fall inside of the range.
     */
    public boolean containsRangeDay(SimpleDate date) {
        return containsRangeDay(SimpleDate.toCalendar(date));
    }

    /**
     * Does the given date fall inside of the range.
     */
    public boolean containsRangeDay(Calendar day) {
        boolean sYear;
        boolean sMonth;
        boolean sDay;

        // Compares field by field rather than with Calendar.equals, because the time of day and
        // milliseconds differ between calendars for the same day.
        for (Calendar value : rangeDays) {
            sYear = value.get(Calendar.YEAR) == day.get(Calendar.YEAR);
            sMonth = value.get(Calendar.MONTH) == day.get(Calendar.MONTH);
            sDay = value.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
            if (sYear && sMonth && sDay) {
                return true;
            }
        }
        return false;
    }

    public boolean containsSingleDay(SimpleDate date) {
        return containsSingleDay(SimpleDate.toCalendar(date));
    }

    /**
     * Applies the same field-by-field match as containsRangeDay, this time over the single picks.
     */
    public boolean containsSingleDay(Calendar calendar) {
        boolean sYear;
        boolean sMonth;
        boolean sDay;

        for (Calendar item : singleDays) {
            sYear = item.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
            sMonth = item.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
            sDay = item.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
            if (sYear && sMonth && sDay) {
                return true;
            }
        }
        return false;
    }

}
