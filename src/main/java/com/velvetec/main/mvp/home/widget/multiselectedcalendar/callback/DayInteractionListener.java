package com.velvetec.main.mvp.home.widget.multiselectedcalendar.callback;

import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SelectionState;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;

/**
 * Callbacks for a single day cell. D is the day model type carried by the cell's DayView, so
 * implementations get typed data through view.getData().
 */
public interface DayInteractionListener<D extends CalendarDay> {

    /**
     * Called when a day is clicked
     *
     * @param schedule schedule info
     * @param view day view
     * @param clickDate the clicked date
     */
    void onDayItemClick(SelectionState schedule, DayView<D> view, SimpleDate clickDate);

    /**
     * Called when a day is rendered
     *
     * @param view day view
     * @param date the rendered date
     */
    void onDayRender(DayView<D> view, SimpleDate date);
}
