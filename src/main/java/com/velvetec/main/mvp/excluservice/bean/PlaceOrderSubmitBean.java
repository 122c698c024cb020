/*
 * A mutable, non-Serializable payload for placing an order. It holds a home id, type and order
 * number, the chosen ReserveItem entries, the chosen time slices as strings, an appointment date
 * string, and commodity and item ids.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import java.util.List;

/**
 * 下单提交的数据
 */
public class PlaceOrderSubmitBean {
    private String homeId;
    private String type;
    private String orderNo;
    private List<ReserveItem> itemList;
    /**
     * Time slices are plain strings here, whereas TimeSliceBean lists TimePeriodEntity objects, so
     * slices read from there must be turned into strings before being set.
     */
    private List<String> timeSlices;
    /**
     * appointDate is an unparsed string; this class checks neither its format nor its value.
     */
    private String appointDate;
    private String commodityId;
    /**
     * itemId is a String here, but ReportRepairItem stores itemId as an int, so values copied
     * between them need a conversion.
     */
    private String itemId;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<ReserveItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReserveItem> itemList) {
        this.itemList = itemList;
    }

    public List<String> getTimeSlices() {
        return timeSlices;
    }

    public void setTimeSlices(List<String> timeSlices) {
        this.timeSlices = timeSlices;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
