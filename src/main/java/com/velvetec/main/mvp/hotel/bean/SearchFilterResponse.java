/*
 * Holds the options returned when the apartment search filters are set up: apartments, a rent
 * range, room styles, orientations and floors. It also holds the current date and how many days
 * can be picked from it. Every field, including the numbers, is kept as a String, so callers must
 * parse prices, dates and day counts themselves. Each nested type is a plain pair of fields with
 * getters and setters. The outer class and all nested types are Serializable, so the whole object
 * can be passed in a Bundle or Intent as long as every list it holds is itself serializable.
 */
package com.velvetec.main.mvp.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源搜索条件初始化接口返回的数据：公寓、价格区间、户型、朝向、楼层，以及可选日期的起点和天数
 */
public class SearchFilterResponse implements Serializable {
    /**
     * Each entry pairs an apartId with the apartName shown to the user.
     */
    private List<ApartBean> apartList;
    /**
     * This is a single range, not a list. It is null if the response has no priceDto.
     */
    private PriceDto priceDto;
    /**
     * The element type is spelled SytleList even though the field is styleList. Each entry is one
     * room style.
     */
    private List<SytleList> styleList;
    /**
     * Each entry is a code and name pair.
     */
    private List<Towards> towardList;
    /**
     * Floor options use the same code and name shape as orientations.
     */
    private List<FloorBean> floorList;
    /**
     * The date is kept as a String in whatever format the server sends. Together with signScope it
     * bounds the dates that can be chosen.
     */
    private String nowDate;    //当前日期
    /**
     * The day count is a String, so it must be parsed to a number before date arithmetic.
     */
    private String signScope;    //可选天数

    public List<ApartBean> getApartList() {
        return apartList;
    }

    public void setApartList(List<ApartBean> apartList) {
        this.apartList = apartList;
    }

    public PriceDto getPriceDto() {
        return priceDto;
    }

    public void setPriceDto(PriceDto priceDto) {
        this.priceDto = priceDto;
    }

    public List<SytleList> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<SytleList> styleList) {
        this.styleList = styleList;
    }

    public List<Towards> getTowardList() {
        return towardList;
    }

    public void setTowardList(List<Towards> towardList) {
        this.towardList = towardList;
    }

    public List<FloorBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(List<FloorBean> floorList) {
        this.floorList = floorList;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getSignScope() {
        return signScope;
    }

    public void setSignScope(String signScope) {
        this.signScope = signScope;
    }

    /** 公寓 */
    public static class ApartBean implements Serializable {
        /**
         * apartId identifies the apartment in requests, and apartName is the display text.
         */
        private String apartId;
        private String apartName;

        public String getApartId() {
            return apartId;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }
    }

    /** 租金区间 */
    public static class PriceDto implements Serializable {
        /**
         * Both bounds are Strings. Compare them numerically after parsing, since string order
         * would put "1000" before "900".
         */
        private String minRentPrice;
        private String maxRentPrice;

        public String getMinRentPrice() {
            return minRentPrice;
        }

        public void setMinRentPrice(String minRentPrice) {
            this.minRentPrice = minRentPrice;
        }

        public String getMaxRentPrice() {
            return maxRentPrice;
        }

        public void setMaxRentPrice(String maxRentPrice) {
            this.maxRentPrice = maxRentPrice;
        }
    }

    /** 户型 */
    public static class SytleList implements Serializable {
        /**
         * styleId identifies the room style, and title is its display text.
         */
        private String styleId;
        private String title;

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** 朝向 */
    public static class Towards implements Serializable {
        /**
         * code identifies the orientation, and name is its display text.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** 楼层 */
    public static class FloorBean implements Serializable {
        /**
         * code identifies the floor option, and name is its display text.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
