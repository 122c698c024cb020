/*
 * Wraps an apartment detail reply as an envelope holding a result code, a result message and one
 * DataBean, which carries the apartment's own fields. Every value, including prices, coordinates
 * and ids, is a String, so nothing is parsed or range-checked here. For example, lat set to "31.2"
 * stays text until a caller converts it. Pictures and facilities sit in two lists of PicEntity and
 * FacilityEntity, which the setters store by reference. Both classes are Serializable plain
 * holders whose getters return what was last set, or null by default.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.FacilityEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 公寓详情返回数据
 */

public class ApartDetailInfo implements Serializable {

    /**
     * Payload of the reply; it stays null when never set, so callers must check it before reading
     * any DataBean field.
     */
    private DataBean data;
    /**
     * The result code is kept as a string and not interpreted by this class; comparing it with a
     * success value is left to the caller.
     */
    private String resultCode;
    private String resultMessage;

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

    @Override
    public String toString() {
        // Prints resultCode and resultMessage ahead of data; data is expanded through
        // DataBean.toString, or shows as data=null.
        return "ApartDetailInfo{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created and filled on its own and then attached with
     * setData.
     */
    public static class DataBean implements Serializable {

        /**
         * The id is text with no format or emptiness check; an empty string is stored as is.
         */
        private String apartId;
        private String apartName;
        private String mobile;
        private String address;
        private String linkUrl;
        /**
         * minPrice, dayPrice and maxMonthPrice are all strings, so a value like "1500" must be
         * parsed before use in arithmetic, and in Java minPrice + dayPrice joins the two texts
         * rather than adding them.
         */
        private String minPrice;
        private String dayPrice;
        private String lifeUrl;
        private String lifeNote;
        private String mapUrl;
        private String note;
        private String trafficInfo;
        private String nearInfo;
        private String maxMonthPrice;
        /**
         * Lists are kept by reference, so changing a list after setPicList, or changing the list
         * returned by getPicList, also changes what this bean holds.
         */
        private List<PicEntity> picList;
        /**
         * Facility entries are held the same way as picList: by reference, and null until set.
         */
        private List<FacilityEntity> factyList;
        private String cityName;
        /**
         * Latitude and longitude are separate strings; both must be present and parsed before they
         * can serve as one coordinate pair, and nothing here checks that they are.
         */
        private String lat;
        private String lng;
        private String coverUrl;

        public String getMaxMonthPrice() {
            return maxMonthPrice;
        }

        public void setMaxMonthPrice(String maxMonthPrice) {
            this.maxMonthPrice = maxMonthPrice;
        }

        public String getApartId() {
            return apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getDayPrice() {
            return dayPrice;
        }

        public String getLifeUrl() {
            return lifeUrl;
        }

        public String getLifeNote() {
            return lifeNote;
        }

        public String getMapUrl() {
            return mapUrl;
        }

        public String getNote() {
            return note;
        }

        public String getTrafficInfo() {
            return trafficInfo;
        }

        public String getNearInfo() {
            return nearInfo;
        }

        public List<PicEntity> getPicList() {
            return picList;
        }

        public List<FacilityEntity> getFactyList() {
            return factyList;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public void setDayPrice(String dayPrice) {
            this.dayPrice = dayPrice;
        }

        public void setLifeUrl(String lifeUrl) {
            this.lifeUrl = lifeUrl;
        }

        public void setLifeNote(String lifeNote) {
            this.lifeNote = lifeNote;
        }

        public void setMapUrl(String mapUrl) {
            this.mapUrl = mapUrl;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setTrafficInfo(String trafficInfo) {
            this.trafficInfo = trafficInfo;
        }

        public void setNearInfo(String nearInfo) {
            this.nearInfo = nearInfo;
        }

        public void setPicList(List<PicEntity> picList) {
            this.picList = picList;
        }

        public void setFactyList(List<FacilityEntity> factyList) {
            this.factyList = factyList;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        @Override
        public String toString() {
            // Prints fields in declaration order starting from apartId; string fields are quoted,
            // while the two lists print through their own toString without quotes.
            return "DataBean{" +
                    "apartId='" + apartId + '\'' +
                    ", apartName='" + apartName + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", address='" + address + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", minPrice='" + minPrice + '\'' +
                    ", dayPrice='" + dayPrice + '\'' +
                    ", lifeUrl='" + lifeUrl + '\'' +
                    ", lifeNote='" + lifeNote + '\'' +
                    ", mapUrl='" + mapUrl + '\'' +
                    ", note='" + note + '\'' +
                    ", trafficInfo='" + trafficInfo + '\'' +
                    ", nearInfo='" + nearInfo + '\'' +
                    ", picList=" + picList +
                    ", factyList=" + factyList +
                    '}';
        }
    }
}
