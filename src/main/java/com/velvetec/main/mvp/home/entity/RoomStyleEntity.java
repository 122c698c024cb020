/*
 * Describes one room style within an apartment: title, description, features, cover image, monthly
 * price, smallest area and daily price, all as strings, plus a selection flag that defaults to
 * false. Accessors store and return values unchanged, and toString prints every field including
 * isSelected.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/**
 * description：房型列表实体
 */


public class RoomStyleEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized form follows the field list; changing the
     * fields breaks copies serialized earlier.
     */
    private String styleId;
    /**
     * 公寓ID
     */
    private String apartId;
    /**
     * 房型名称
     */
    private String title;
    /**
     * 房型描述
     */
    private String note;
    /**
     * 特征描述
     */
    private String feature;
    /**
     * 封面路径
     */
    private String coverUrl;
    /**
     * 包月总价
     */
    private String minPrice;
    /**
     * 最小总面积
     */
    private String minArea;
    /**
     * 日租金
     */
    private String dayPrice;

    /**
     * 是否被选中
     */
    private boolean isSelected=false;

    public String getApartId() {
        return apartId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public String getFeature() {
        return feature;
    }

    public String getMinArea() {
        return minArea;
    }

    /**
     * Returned as text; parse before comparing, since as strings "999" sorts after "1200".
     */
    public String getMinPrice() {
        return minPrice;
    }

    public String getNote() {
        return note;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only this object's flag; selecting one style does not clear any other, so a single-choice
     * list has to reset the rest.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDayPrice(String dayPrice) {
        this.dayPrice = dayPrice;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setMinArea(String minArea) {
        this.minArea = minArea;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "RoomStyleEntity{" +
                "styleId='" + styleId + '\'' +
                ", apartId='" + apartId + '\'' +
                ", title='" + title + '\'' +
                ", note='" + note + '\'' +
                ", feature='" + feature + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", minArea='" + minArea + '\'' +
                ", dayPrice='" + dayPrice + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
