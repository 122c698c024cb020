/*
 * Holds one apartment's long-term and short-term rent price bounds, all as strings, serializable
 * so it can be passed between screens.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/*价格范围*/
public class PriceRangeEntity implements Serializable {
    private String apartId; //公寓id
    /**
     * None of the four bounds is checked against another. Parse them as numbers before comparing,
     * because string order puts "900" after "1200".
     */
    private String maxLongRentPrice; //最大长租价格
    private String minLongRentPrice; //最小长租价格
    private String maxShortRentPrice; //最大短租价格
    /**
     * Any bound stays null until its setter is called.
     */
    private String minShortRentPrice; //最小短租价格


    /**
     * Identifies which apartment these price bounds belong to.
     */
    public String getApartId() {
        return apartId;
    }

    public String getMaxLongRentPrice() {
        return maxLongRentPrice;
    }

    public String getMaxShortRentPrice() {
        return maxShortRentPrice;
    }

    public String getMinLongRentPrice() {
        return minLongRentPrice;
    }

    public String getMinShortRentPrice() {
        return minShortRentPrice;
    }

    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setMaxLongRentPrice(String maxLongRentPrice) {
        this.maxLongRentPrice = maxLongRentPrice;
    }

    public void setMaxShortRentPrice(String maxShortRentPrice) {
        this.maxShortRentPrice = maxShortRentPrice;
    }

    public void setMinLongRentPrice(String minLongRentPrice) {
        this.minLongRentPrice = minLongRentPrice;
    }

    public void setMinShortRentPrice(String minShortRentPrice) {
        this.minShortRentPrice = minShortRentPrice;
    }

    @Override
    public String toString() {
        // For each rent kind, the maximum is printed before the minimum.
        return "PriceRangeEntity{" +
                "apartId='" + apartId + '\'' +
                ", maxLongRentPrice='" + maxLongRentPrice + '\'' +
                ", maxShortRentPrice='" + maxShortRentPrice + '\'' +
                ", minLongRentPrice='" + minLongRentPrice + '\'' +
                ", minShortRentPrice='" + minShortRentPrice + '\'' +
                '}';
    }
}
