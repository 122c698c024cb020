/*
 * Carries one reservation line as plain strings. The two-argument constructor fills the item id
 * and quantity, and name, type, price and cover URL are filled later through setters. Because the
 * class is Serializable, an instance can be passed whole as an extra.
 */
package com.velvetec.main.mvp.excluservice.entity;

import java.io.Serializable;

/**
 * 预订的一项：项目和数量
 */
public class ReserveItem implements Serializable {
    public ReserveItem() {
    }

    public ReserveItem(String itemId, String quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    private String itemId;
    /**
     * The quantity is kept as text, so any arithmetic needs parsing by the caller, and nothing
     * here checks that it is numeric.
     */
    private String quantity;
    private String name;
    private String type;
    private String price;
    private String coverUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
