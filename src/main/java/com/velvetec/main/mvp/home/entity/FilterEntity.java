/*
 * Collects one search filter selection: the chosen apartment, rent type, start and end dates,
 * price bounds, and the chosen room styles, orientations and floors, using element types nested in
 * SearchFilterResponse. Every value is stored as given; nothing checks that the minimum is at most
 * the maximum or that the start comes before the end. Setters keep the caller's list references,
 * so later changes to those lists change the filter too.
 */
package com.velvetec.main.mvp.home.entity;

import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;

import java.io.Serializable;
import java.util.List;

/*筛选*/
public class FilterEntity implements Serializable {
    /**
     * Selected apartment. It is left out of toString.
     */
    private SearchFilterResponse.ApartBean apartBean;
    private String selectRentType;
    /**
     * Dates are plain strings and never parsed here, so their format comes from whoever sets them.
     */
    private String selectStartDate;
    private String selectEndDate;
    /**
     * Price bounds are strings. Parse them before comparing, because string order puts "900" after
     * "1200".
     */
    private String minPrice;
    private String maxPrice;
    /**
     * Holds the chosen SearchFilterResponse.SytleList entries themselves rather than bare ids.
     */
    private List<SearchFilterResponse.SytleList> selectStyleIds;
    private List<SearchFilterResponse.Towards> selectTowardList;
    /**
     * Each of the three lists may be null when nothing was chosen; callers should check before
     * iterating.
     */
    private List<SearchFilterResponse.FloorBean> selectFloorNums;

    public SearchFilterResponse.ApartBean getApartBean() {
        return apartBean;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getSelectEndDate() {
        return selectEndDate;
    }

    public List<SearchFilterResponse.FloorBean> getSelectFloorNums() {
        return selectFloorNums;
    }

    public String getSelectRentType() {
        return selectRentType;
    }

    public String getSelectStartDate() {
        return selectStartDate;
    }

    public List<SearchFilterResponse.SytleList> getSelectStyleIds() {
        return selectStyleIds;
    }

    public List<SearchFilterResponse.Towards> getSelectTowardList() {
        return selectTowardList;
    }

    public void setApartBean(SearchFilterResponse.ApartBean aApartBean) {
        apartBean = aApartBean;
    }

    public void setMaxPrice(String aMaxPrice) {
        maxPrice = aMaxPrice;
    }

    public void setMinPrice(String aMinPrice) {
        minPrice = aMinPrice;
    }

    public void setSelectEndDate(String aSelectEndDate) {
        selectEndDate = aSelectEndDate;
    }

    /**
     * Stores the reference without copying it.
     */
    public void setSelectFloorNums(List<SearchFilterResponse.FloorBean> aSelectFloorNums) {
        selectFloorNums = aSelectFloorNums;
    }

    public void setSelectRentType(String aSelectRentType) {
        selectRentType = aSelectRentType;
    }

    public void setSelectStartDate(String aSelectStartDate) {
        selectStartDate = aSelectStartDate;
    }

    public void setSelectStyleIds(List<SearchFilterResponse.SytleList> aSelectStyleIds) {
        selectStyleIds = aSelectStyleIds;
    }

    public void setSelectTowardList(List<SearchFilterResponse.Towards> aSelectTowardList) {
        selectTowardList = aSelectTowardList;
    }

    @Override
    public String toString() {
        // Prints every selection except apartBean, using the toString of each list element.
        return "FilterEntity{" +
                "selectRentType='" + selectRentType + '\'' +
                ", selectStartDate='" + selectStartDate + '\'' +
                ", selectEndDate='" + selectEndDate + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                ", selectStyleIds=" + selectStyleIds +
                ", selectTowardList=" + selectTowardList +
                ", selectFloorNums=" + selectFloorNums +
                '}';
    }
}
