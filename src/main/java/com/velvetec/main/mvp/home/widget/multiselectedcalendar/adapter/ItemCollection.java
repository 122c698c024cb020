/*
 * Holds the day items shown on the calendar pages and finds an item by date with a linear scan
 * that uses SimpleDate.equals. It also derives a list of the items whose isClickable flag is
 * false, and keeps a list of DateRange entries.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.adapter;

import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.DateRange;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.MultiSelectView;

import java.util.ArrayList;
import java.util.List;

public class ItemCollection<T extends CalendarDay> {
    /**
     * Grows with each addRange call and is emptied only by clearRanges.
     */
    public List<DateRange> ranges = new ArrayList<>();

    public ArrayList<T> getClickableItems() {
        return clickableItems;
    }

    /**
     * Null until setItems receives a non-null list. A null list leaves the previous contents in
     * place.
     */
    private ArrayList<T> clickableItems;

    public void addRange(SimpleDate s, SimpleDate e, boolean selected) {
        ranges.add(new DateRange(s, e, selected));
    }

    public void applyDaysIfSet(MultiSelectView<T> monthView, int first, int last) {
        // Zero in either argument counts as not set, and then the view is left unchanged.
        if (first != 0 && last != 0) {
            monthView.setDays(first, last);
        }
    }

    private List<T> items;

    public void setItems(List<T> items) {
        this.items = items;
        if (this.items != null) {
            clickableItems = new ArrayList<>();

            for (T day : this.items) {
                // Note the negation: the list collects days whose isClickable is false.
                if (!day.isClickable) {
                    clickableItems.add(day);
                }
            }
        }
    }

    /**
     * Returns false for a null list. Otherwise it stops at the first item whose date is equal.
     */
    public boolean containsDate(SimpleDate date) {
        if (items != null) {
            for (T day : items) {
                if (day.date.equals(date)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the first matching item, or null when there is no match or no list.
     */
    public T findItem(SimpleDate date) {
        if (items != null) {
            for (T day : items) {
                if (day.date.equals(date)) {
                    return day;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public void clearRanges() {
        ranges.clear();
    }

}
