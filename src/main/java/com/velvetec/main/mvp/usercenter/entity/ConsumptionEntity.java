/*
 * One consumption line with a name, a quantity and a subtotal. Quantity and subtotal are Strings,
 * so they must be parsed before summing or checking against each other.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * @描 述 消费明细（名称、数量、小计）
 */
public class ConsumptionEntity implements Serializable {
    private String name;
    private String quantity;
    private String subTotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }
}
