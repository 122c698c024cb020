/*
 * Holds a room detail response: a result code and message wrapping a DataBean that describes one
 * room by identifiers, building and floor data, prices, status strings, timestamps, mobile
 * numbers, rent type, start and end hours, and lists of pictures and facilities. Every scalar is a
 * String, so numeric and time values reach callers as unparsed text. Accessors only store and
 * return values, lists are handed out by reference, and any field is null until set.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.FacilityEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 房间详情
 */
public class RoomDetailBean implements Serializable {

    /**
     * Null until set; guard getData() before reading any room field.
     */
    private DataBean data;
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
        // Prints code and message first and then the data through DataBean.toString; a null data
        // shows as data=null.
        return "RoomDetailBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declares no serialVersionUID, so Java derives one from this long field list; adding or
     * renaming any field breaks deserialization of instances stored earlier.
     */
    public static class DataBean implements Serializable {

        /**
         * roomNo and roomId are separate strings, and nothing here keeps them consistent with each
         * other.
         */
        private String roomNo;
        /**
         * apartId and styleId are plain strings naming other records; this class does not check
         * that they are present or valid.
         */
        private String apartId;
        private String styleTitle;
        private String styleSubtitle;
        private String styleNote;
        private String doorNo;
        /**
         * floorNum, stockNum and roomArea are numeric-looking text: Integer.parseInt("3") gives 3,
         * but a value with a decimal point makes parseInt throw NumberFormatException, so an area
         * like "25.5" needs Double.parseDouble or BigDecimal instead.
         */
        private String floorNum;
        private String stockNum;
        private String liveState;
        private String roomArea;
        private String buildNo;
        private String note;
        /**
         * Free text, stored and returned unchanged.
         */
        private String toward;
        private String styleId;
        private String coverUrl;
        /**
         * sellPrice and activityPrice are kept side by side as strings; this class does not choose
         * between them, so a caller must parse and null-check both, and new
         * BigDecimal("2999").compareTo(new BigDecimal("2599")) returns 1.
         */
        private String sellPrice;
        private String activityPrice;
        /**
         * state, liveState and contractState are three independent status strings with no
         * constants defined here, so each is interpreted by the reading code.
         */
        private String state;
        /**
         * Timestamps stay as strings; converting one with Long.parseLong gives a number whose unit
         * this class does not fix.
         */
        private String createTimeStamp;
        private String updateTimeStamp;
        /**
         * houseKeeperMobile and mobile are two separate number fields; the class holds both and
         * prefers neither.
         */
        private String houseKeeperMobile;
        private String roomId;
        private String contractState;
        private String title;
        /**
         * rentType and sexType are opaque strings with no constants defined here, so any
         * comparison must match the exact text.
         */
        private String rentType;
        private String mobile;
        private String sexType;
        /**
         * startHour and endHour are unparsed strings, so nothing here makes sure the start comes
         * before the end.
         */
        private String startHour;
        private String endHour;

        /**
         * Getters return these stored list references directly, and either may be null, so iterate
         * only after a null check.
         */
        private List<PicEntity> picList;
        private List<FacilityEntity> facilityList;

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getApartId() {
            return apartId;
        }

        public String getBuildNo() {
            return buildNo;
        }

        public String getContractState() {
            return contractState;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCreateTimeStamp() {
            return createTimeStamp;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public List<FacilityEntity> getFacilityList() {
            return facilityList;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getHouseKeeperMobile() {
            return houseKeeperMobile;
        }

        public String getLiveState() {
            return liveState;
        }

        public String getNote() {
            return note;
        }

        public List<PicEntity> getPicList() {
            return picList;
        }

        public String getRentType() {
            return rentType;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getState() {
            return state;
        }

        public String getStockNum() {
            return stockNum;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getStyleNote() {
            return styleNote;
        }

        public String getStyleSubtitle() {
            return styleSubtitle;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getToward() {
            return toward;
        }

        public String getUpdateTimeStamp() {
            return updateTimeStamp;
        }

        public String getEndHour() {
            return endHour;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSexType() {
            return sexType;
        }

        public String getStartHour() {
            return startHour;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public void setBuildNo(String buildNo) {
            this.buildNo = buildNo;
        }

        public void setContractState(String contractState) {
            this.contractState = contractState;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateTimeStamp(String createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setFacilityList(List<FacilityEntity> facilityList) {
            this.facilityList = facilityList;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setHouseKeeperMobile(String houseKeeperMobile) {
            this.houseKeeperMobile = houseKeeperMobile;
        }

        public void setLiveState(String liveState) {
            this.liveState = liveState;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPicList(List<PicEntity> picList) {
            this.picList = picList;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStockNum(String stockNum) {
            this.stockNum = stockNum;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setStyleNote(String styleNote) {
            this.styleNote = styleNote;
        }

        public void setStyleSubtitle(String styleSubtitle) {
            this.styleSubtitle = styleSubtitle;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToward(String toward) {
            this.toward = toward;
        }

        public void setUpdateTimeStamp(String updateTimeStamp) {
            this.updateTimeStamp = updateTimeStamp;
        }

        public void setEndHour(String endHour) {
            this.endHour = endHour;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSexType(String sexType) {
            this.sexType = sexType;
        }

        public void setStartHour(String startHour) {
            this.startHour = startHour;
        }

        @Override
        public String toString() {
            // Builds the text field by field, quoting each string so a null shows as 'null', and
            // renders the two lists through their own toString.
            return "DataBean{" +
                    "roomNo='" + roomNo + '\'' +
                    ", apartId='" + apartId + '\'' +
                    ", styleTitle='" + styleTitle + '\'' +
                    ", styleSubtitle='" + styleSubtitle + '\'' +
                    ", styleNote='" + styleNote + '\'' +
                    ", doorNo='" + doorNo + '\'' +
                    ", floorNum='" + floorNum + '\'' +
                    ", stockNum='" + stockNum + '\'' +
                    ", liveState='" + liveState + '\'' +
                    ", roomArea='" + roomArea + '\'' +
                    ", buildNo='" + buildNo + '\'' +
                    ", note='" + note + '\'' +
                    ", toward='" + toward + '\'' +
                    ", styleId='" + styleId + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", activityPrice='" + activityPrice + '\'' +
                    ", state='" + state + '\'' +
                    ", createTimeStamp='" + createTimeStamp + '\'' +
                    ", updateTimeStamp='" + updateTimeStamp + '\'' +
                    ", houseKeeperMobile='" + houseKeeperMobile + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", contractState='" + contractState + '\'' +
                    ", title='" + title + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", picList=" + picList +
                    ", facilityList=" + facilityList +
                    '}';
        }
    }
}
