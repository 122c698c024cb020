/*
 * Orders Calendar objects by their instant through before/after. SelectionState uses it to sort
 * its lists.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.comparator;

import java.util.Calendar;
import java.util.Comparator;

public class CalendarComparator implements Comparator {
    private static final String TAG = CalendarComparator.class.getSimpleName();

    private final CalendarComparator self = this;

    /**
     * Compare two calendars.
     */
    public int compareCalendars(Calendar lhs, Calendar rhs) {
        if (lhs.before(rhs)) {
            return -1;
        }
        if (lhs.after(rhs)) {
            return 1;
        }
        return 0;
    }

    /**
     * Compare two calendars.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Passing anything other than a Calendar throws ClassCastException.
        return compareCalendars((Calendar) o1, (Calendar) o2);
    }
}
