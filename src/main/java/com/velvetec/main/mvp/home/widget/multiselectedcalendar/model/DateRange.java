/*
 * Holds a start date, an end date and a selected flag; ItemCollection stores these.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.model;

public class DateRange {
    public SimpleDate start,end;
    public boolean selected;

    public DateRange(SimpleDate start, SimpleDate end, boolean selected) {

        this.start = start;
        this.end = end;
        this.selected = selected;
    }
}
