/*
 * Serializable record for one bookable time slice. Its id, price, state and time range are kept as
 * unparsed strings, next to a separate boolean selection flag that starts false.
 */
package com.velvetec.main.mvp.excluservice.entity;

import java.io.Serializable;

public class TimePeriodEntity implements Serializable {
    private String sliceId;
    private String price;
    private String state;
    private String timeRange;

    /**
     * Not part of the slice's string data: it holds the local pick state, defaults to false and
     * changes only through setSelected.
     */
    private boolean selected;

    public String getPrice() {
        return price;
    }

    public String getSliceId() {
        return sliceId;
    }

    public String getState() {
        return state;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSliceId(String sliceId) {
        this.sliceId = sliceId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    @Override
    public String toString() {
        return "TimePeriodEntity{" +
                "sliceId='" + sliceId + '\'' +
                ", price='" + price + '\'' +
                ", state='" + state + '\'' +
                ", timeRange='" + timeRange + '\'' +
                ", selected=" + selected +
                '}';
    }
}
