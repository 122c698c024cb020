package com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback;

import java.util.Calendar;
import java.util.List;

/**
 * Receives the dates added to and the dates removed from the selection in one change.
 */
public interface DateSelectionListener {
    /**
     * Called when the selected dates change
     *
     * @param addDates add dates
     * @param removeDates remove dates
     */
    void onSelectionChanged(List<Calendar> addDates, List<Calendar> removeDates);
}
