/*
 * Holds the details of one room style as strings: id, title, cover URL, minimum price and area,
 * day price, feature text, a mobile number and a note. It also holds a list of PicEntity pictures,
 * and all of it sits under a result code and message. Both levels implement Serializable, so the
 * object can be passed on by Java serialization provided each PicEntity is serializable. Neither
 * class overrides toString, so logging one prints only the class name and hash.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.PicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 房型详情数据模型
 */

public class RoomStyleDetailEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so a field change alters the computed value and older
     * serialized copies stop deserializing.
     */
    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public static class DataBean implements Serializable {

        private String styleId;
        private String title;
        private String coverUrl;
        /**
         * Prices and area are text, so comparing them needs parsing first. Compared as strings,
         * "100" sorts before "90".
         */
        private String minPrice;
        private String minArea;
        private String dayPrice;
        private String feature;
        private String mobile;
        private String note;
        private List<PicEntity> picList;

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

        public String getMinPrice() {
            return minPrice;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNote() {
            return note;
        }

        /**
         * Returns the stored list directly, or null when none was set, so check for null before
         * iterating.
         */
        public List<PicEntity> getPicList() {
            return picList;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getTitle() {
            return title;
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

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPicList(List<PicEntity> picList) {
            this.picList = picList;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
