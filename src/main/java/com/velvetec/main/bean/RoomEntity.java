/*
 * Models a room-list response: a result code and message wrap a DataBean that holds a totalCount
 * string and a list of RoomListBean records. Each record describes one room by ids, location,
 * prices, states, lock and contact fields, plus an isSelected flag. The types only store values.
 * Calling toString on the outer object cascades through DataBean into each RoomListBean and prints
 * the whole tree. The class is marked @Deprecated, so code still using it compiles with a
 * deprecation warning.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class RoomEntity implements Serializable{

    /**
     * resultCode and resultMessage are kept as text; nothing here interprets them, so any success
     * check compares resultCode in the caller.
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

    @Override
    public String toString() {
        // Appends data through DataBean.toString, so the text grows with every room in the list.
        return "RoomEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable{
        /**
         * totalCount is text and is set independently of roomList, so it need not equal
         * roomList.size(); parse it with Integer.parseInt when a number is needed.
         */
        private String totalCount;
        private List<RoomListBean> roomList;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public List<RoomListBean> getRoomList() {
            return roomList;
        }

        public void setRoomList(List<RoomListBean> roomList) {
            this.roomList = roomList;
        }

        @Override
        public String toString() {
            // roomList prints through the list's own toString. For standard lists this gives
            // [RoomListBean{...}, RoomListBean{...}], an empty list prints as [], and an unset
            // list prints as null.
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", roomList=" + roomList +
                    '}';
        }

        /**
         * Static nested twice over, so instances are made as new
         * RoomEntity.DataBean.RoomListBean() with no outer objects; being Serializable, it is
         * written along with its DataBean.
         */
        public static class RoomListBean implements Serializable{
            /**
             * id and roomId are separate fields with separate setters; nothing here copies one
             * into the other, so callers read whichever one the source filled.
             */
            private String id;
            private String roomId;
            private String roomNo;
            private String apartId;
            private String doorNo;
            private String floorNum;
            /**
             * floorNum, stockNum and roomArea look numeric but are kept as text; arithmetic on
             * them needs parsing, which throws NumberFormatException on empty or non-numeric
             * input.
             */
            private String stockNum;
            private String roomArea;
            private String buildNo;
            private String note;
            private String toward;
            private String styleId;
            private String coverUrl;
            /**
             * sellPrice and activityPrice are strings, so convert them before comparing. new
             * BigDecimal("88").compareTo(new BigDecimal("100")) is negative, while
             * "88".compareTo("100") is positive.
             */
            private String sellPrice;
            private String activityPrice;
            /**
             * state, liveState and contractState are independent text fields; no code here derives
             * one from another or limits their values.
             */
            private String state;
            private String address;
            /**
             * lockUuid, mobile and houseKeeperMobile are stored as given, with no format check.
             */
            private String lockUuid;
            private String liveState;
            private String constellation;
            private String mobile;
            private String houseKeeperMobile;
            private String contractState;
            /**
             * isSelected defaults to false and changes only through setSelected. Each RoomListBean
             * keeps its own flag, so any single-selection rule across the list is up to the
             * caller.
             */
            private boolean isSelected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getRoomNo() {
                return roomNo;
            }

            public void setRoomNo(String roomNo) {
                this.roomNo = roomNo;
            }

            public String getApartId() {
                return apartId;
            }

            public void setApartId(String apartId) {
                this.apartId = apartId;
            }

            public String getDoorNo() {
                return doorNo;
            }

            public void setDoorNo(String doorNo) {
                this.doorNo = doorNo;
            }

            public String getFloorNum() {
                return floorNum;
            }

            public void setFloorNum(String floorNum) {
                this.floorNum = floorNum;
            }

            public String getStockNum() {
                return stockNum;
            }

            public void setStockNum(String stockNum) {
                this.stockNum = stockNum;
            }

            public String getRoomArea() {
                return roomArea;
            }

            public void setRoomArea(String roomArea) {
                this.roomArea = roomArea;
            }

            public String getBuildNo() {
                return buildNo;
            }

            public void setBuildNo(String buildNo) {
                this.buildNo = buildNo;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getToward() {
                return toward;
            }

            public void setToward(String toward) {
                this.toward = toward;
            }

            public String getStyleId() {
                return styleId;
            }

            public void setStyleId(String styleId) {
                this.styleId = styleId;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(String activityPrice) {
                this.activityPrice = activityPrice;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLockUuid() {
                return lockUuid;
            }

            public void setLockUuid(String lockUuid) {
                this.lockUuid = lockUuid;
            }

            public String getLiveState() {
                return liveState;
            }

            public void setLiveState(String liveState) {
                this.liveState = liveState;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getHouseKeeperMobile() {
                return houseKeeperMobile;
            }

            public void setHouseKeeperMobile(String houseKeeperMobile) {
                this.houseKeeperMobile = houseKeeperMobile;
            }

            public String getContractState() {
                return contractState;
            }

            public void setContractState(String contractState) {
                this.contractState = contractState;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            @Override
            public String toString() {
                // Prints every String field but leaves out isSelected, so two rooms that differ
                // only in selection print the same. A room with id 7 and nothing else set prints
                // RoomListBean{id='7', roomId='null', ...}.
                return "RoomListBean{" +
                        "id='" + id + '\'' +
                        ", roomId='" + roomId + '\'' +
                        ", roomNo='" + roomNo + '\'' +
                        ", apartId='" + apartId + '\'' +
                        ", doorNo='" + doorNo + '\'' +
                        ", floorNum='" + floorNum + '\'' +
                        ", stockNum='" + stockNum + '\'' +
                        ", roomArea='" + roomArea + '\'' +
                        ", buildNo='" + buildNo + '\'' +
                        ", note='" + note + '\'' +
                        ", toward='" + toward + '\'' +
                        ", styleId='" + styleId + '\'' +
                        ", coverUrl='" + coverUrl + '\'' +
                        ", sellPrice='" + sellPrice + '\'' +
                        ", activityPrice='" + activityPrice + '\'' +
                        ", state='" + state + '\'' +
                        ", address='" + address + '\'' +
                        ", lockUuid='" + lockUuid + '\'' +
                        ", liveState='" + liveState + '\'' +
                        ", constellation='" + constellation + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", houseKeeperMobile='" + houseKeeperMobile + '\'' +
                        ", contractState='" + contractState + '\'' +
                        '}';
            }
        }
    }

}
