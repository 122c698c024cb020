/*
 * A year, month and day value whose month uses Calendar's zero-based MONTH, as the Calendar
 * constructor shows. Dates order by year, then month, then day. equals and hashCode use the same
 * three fields, so these values work as map keys and in list lookups.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.model;

import android.support.annotation.NonNull;

import java.util.Calendar;

public class SimpleDate implements Comparable {
    private static final String TAG = SimpleDate.class.getSimpleName();

    private final SimpleDate self = this;

    private int year;
    private int month;
    private int day;

    public static Calendar toCalendar(SimpleDate date) {
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day are set, so the current time of day stays in place. A
        // lenient Calendar rolls out-of-range fields over, so day 32 moves into the next month.
        calendar.set(date.getYear(), date.getMonth(), date.getDay());
        return calendar;
    }

    public SimpleDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public SimpleDate(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Example: same year, month 5 against month 4 returns 1 without looking at the day. All three
     * fields equal returns 0.
     */
    public int compareDate(@NonNull SimpleDate date) {
        if (year > date.year) {
            return 1;
        } else if (year < date.year) {
            return -1;
        } else {
            if (month > date.month) {
                return 1;
            } else if (month < date.month) {
                return -1;
            } else {
                if (day > date.day) {
                    return 1;
                } else if (day < date.day) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    public int getDay() {
        return day;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Passing a non-SimpleDate throws ClassCastException.
        return compareDate((SimpleDate) o);
    }

    @Override
    public boolean equals(Object obj) {
        // self is this, so this line is an identity check.
        if (self== obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SimpleDate simpleDate = (SimpleDate) obj;

        if (year != simpleDate.year) return false;
        if (month != simpleDate.month) return false;
        return day == simpleDate.day;

    }

    @Override
    public int hashCode() {
        // Combines year, month and day with multiplier 31, so values that are equal hash alike.
        int result = year;
        result = 31 * result + month;
        result = 31 * result + day;
        return result;
    }

    @Override
    public String toString() {
        return "SimpleDate{" + "mYear=" + year + ", mMonth=" + month + ", mDay=" + day + '}';
    }


}
