/*
 * A Serializable item model used by several service lists in this package. It holds an int id,
 * display strings, a price and a price range, a quantity string, a selection flag and two further
 * string fields.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;

/**
 * 服务项目：保洁、洗衣、维修、运动项目共用
 */
public class ReportRepairItem implements Serializable {
    /**
     * itemId is an int that reads 0 when never set, so an unset item cannot be told apart from one
     * with id 0.
     */
    private int itemId;
    private String name;
    private String note;
    /**
     * price and priceRange are separate strings; no rule here ties one to the other or requires
     * either.
     */
    private String price;
    private String priceRange;
    private String coverUrl;
    /**
     * num is a String count; incrementing or summing it needs parsing first.
     */
    private String num;
    /**
     * The flag is false by default and changes only through setSelected.
     */
    private boolean selected;
    private String washTypeCode;
    /**
     * layoutPosition is a String, so using it as an int index needs parsing, and a null or
     * non-numeric value fails there.
     */
    private String layoutPosition;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getWashTypeCode() {
        return washTypeCode;
    }

    public void setWashTypeCode(String washTypeCode) {
        this.washTypeCode = washTypeCode;
    }

    public String getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(String layoutPosition) {
        this.layoutPosition = layoutPosition;
    }
}
