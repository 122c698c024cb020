/*
 * Calendar day cell that RentPriceConverter fills in; it adds no fields or behaviour of its own to
 * CalendarDay.
 */
package com.velvetec.main.mvp.home.entity;

import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;

public class ConvertData extends CalendarDay {

    public ConvertData(boolean isSelectable){
        super(isSelectable);
    }
}
