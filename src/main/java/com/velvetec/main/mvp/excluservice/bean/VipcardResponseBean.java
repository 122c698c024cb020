/*
 * Serializable holder for a VIP card listing response: a list of card products (the inner
 * VipcardBean), a list of CommonTypeEntity service entries and a total count. Fields are read and
 * written only through plain getters and setters, with no checks. The lists are stored and
 * returned as the same references passed in, so a caller that changes a returned list changes this
 * object's state.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

public class VipcardResponseBean implements Serializable {

    /**
     * VIP卡产品列表
     */
    private List<VipcardBean> itemList;
    /**
     * Like itemList, this stays null until its setter is called, since no field here has an
     * initializer.
     */
    private List<CommonTypeEntity> serviceList;
    /**
     * Stored apart from itemList, so nothing here keeps it equal to itemList.size(). It stays 0
     * until it is set.
     */
    private int totalCount;

    public List<VipcardBean> getItemList() {
        return itemList;
    }

    public List<CommonTypeEntity> getServiceList() {
        return serviceList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItemList(List<VipcardBean> itemList) {
        this.itemList = itemList;
    }

    public void setServiceList(List<CommonTypeEntity> serviceList) {
        this.serviceList = serviceList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * This is a non-static inner class, so each instance is created through an enclosing
     * VipcardResponseBean. Its fields default to null or 0 until their setters run.
     */
    public class VipcardBean implements Serializable {
        private String apartName;
        private int chargeType;
        private String commName;
        private int commodityId;
        private int dialogDrawable;
        private int itemId;
        /**
         * Held by reference exactly as passed to setItems. It is not copied and may be null.
         */
        private List<String> items;
        private String note;
        /**
         * Kept as text. Nothing here parses it or checks that it is a number.
         */
        private String price;
        private int type;

        public String getApartName() {
            return apartName;
        }

        public int getChargeType() {
            return chargeType;
        }

        public String getCommName() {
            return commName;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public int getDialogDrawable() {
            return dialogDrawable;
        }

        public int getItemId() {
            return itemId;
        }

        public List<String> getItems() {
            return items;
        }

        public String getNote() {
            return note;
        }

        public String getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setChargeType(int chargeType) {
            this.chargeType = chargeType;
        }

        public void setCommName(String commName) {
            this.commName = commName;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public void setDialogDrawable(int dialogDrawable) {
            this.dialogDrawable = dialogDrawable;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
