/*
 * Serializable holder pairing one selected date string with the list of time-range strings picked
 * for it. The setters keep the given list reference itself, and toString prints both fields for
 * logging.
 */
package com.velvetec.main.mvp.excluservice.entity;

import java.io.Serializable;
import java.util.List;

public class HasSelectedTimeEntity implements Serializable {
    private String selectedDate;
    private List<String> timeRangeList;

    public String getSelectedDate() {
        return selectedDate;
    }

    public List<String> getTimeRangeList() {
        return timeRangeList;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setTimeRangeList(List<String> timeRangeList) {
        this.timeRangeList = timeRangeList;
    }

    @Override
    public String toString() {
        return "HasSelectedTimeEntity{" +
                "selectedDate='" + selectedDate + '\'' +
                ", timeRangeList=" + timeRangeList +
                '}';
    }
}
