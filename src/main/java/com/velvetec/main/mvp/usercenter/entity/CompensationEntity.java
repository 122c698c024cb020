/*
 * One compensation line with a name and an amount. The amount is kept as a String and must be
 * parsed before any arithmetic.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * @描 述 补偿明细（名称、金额）
 */
public class CompensationEntity implements Serializable {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
