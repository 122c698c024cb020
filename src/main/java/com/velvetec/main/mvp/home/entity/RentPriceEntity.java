/*
 * Holds one calendar day's rent as three strings. Because state is text, callers compare it as a
 * string such as "1" or "2", not as a number.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/**
 * 某一天的租金：日期(yyyy-MM-dd)、状态(1 可订 2 已预订)、价格
 */
public class RentPriceEntity implements Serializable {
    private String date;
    private String state;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
