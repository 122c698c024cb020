/*
 * Holds one entry for a grid or list of services: text fields, an int field named
 * itemImagResorese, an image URL string, an int type and a count string. All fields are plain and
 * mutable.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;

/**
 * 服务网格/借用列表的一项
 */
public class BaseServeItem implements Serializable {
    private String itemTitle;
    private String itemNote;
    /**
     * This is an int that reads 0 until set. The getter and setter keep the field's spelling, so
     * search for that exact name when tracing uses.
     */
    private int itemImagResorese;
    /**
     * type is an int that reads 0 when never set, so an unset item looks the same as one whose
     * type is 0.
     */
    private int type;
    private String itemImgUrl;
    /**
     * This count is a String; any arithmetic on it needs parsing first.
     */
    private String jellyBeanNum;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemNote() {
        return itemNote;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }

    public int getItemImagResorese() {
        return itemImagResorese;
    }

    public void setItemImagResorese(int itemImagResorese) {
        this.itemImagResorese = itemImagResorese;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getJellyBeanNum() {
        return jellyBeanNum;
    }

    public void setJellyBeanNum(String jellyBeanNum) {
        this.jellyBeanNum = jellyBeanNum;
    }
}
