/*
 * Bundles a result code and message with a DataBean. The DataBean mixes single-value fields for
 * the apartment, building, floor, room, door, style, rent type, price, nowDate, signScope and
 * billId with three lists: rent durations, rooms and room styles. The outer bean and DataBean are
 * Serializable, so the whole tree can be written with Java serialization as long as every list
 * element is serializable too. Each getter returns what its setter stored, and null for anything
 * never set.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentDurationEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in DataBean, so changing any field alters the computed
 * value and breaks reading older serialized copies.
 */
public class RoomReserveBean implements Serializable {

    private DataBean data;
    private String resultMessage;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        // Prints data before the code and message. A null data prints as data=null.
        return "RoomReserveBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * Nothing here ties the single-value fields to the lists. For example, roomId need not match
     * any entry of roomList, and styleId need not match any entry of styleList.
     */
    public static class DataBean implements Serializable {

        private String apartId;
        private String apartName;
        private String doorNo;
        private String rentType;
        /**
         * sellPrice, floorNum and nowDate are strings, and this class checks no format, so any
         * numeric or date use requires parsing by the caller.
         */
        private String sellPrice;
        private String styleId;
        private String styleTitle;
        private String buildId;
        private String floorNum;
        private String nowDate;
        private String signScope;
        private String roomId;
        private String buildingName;
        private String billId;
        /**
         * Each list is held by reference: the setter stores the caller's list and the getter
         * returns that same list, so changes through either side show up in this bean.
         */
        private List<RentDurationEntity> rentDurationList;
        private List<RoomEntity> roomList;//房间列表
        /**
         * For Java serialization, every element of the three lists must be Serializable, or
         * writing this bean throws NotSerializableException.
         */
        private List<RoomStyleEntity> styleList;//房型列表

        public String getApartId() {
            return apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public String getBillId() {
            return billId;
        }

        public String getBuildId() {
            return buildId;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getNowDate() {
            return nowDate;
        }

        public List<RentDurationEntity> getRentDurationList() {
            return rentDurationList;
        }

        public String getRentType() {
            return rentType;
        }

        public String getRoomId() {
            return roomId;
        }

        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getSignScope() {
            return signScope;
        }

        public String getStyleId() {
            return styleId;
        }

        public List<RoomStyleEntity> getStyleList() {
            return styleList;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public void setRentDurationList(List<RentDurationEntity> rentDurationList) {
            this.rentDurationList = rentDurationList;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setSignScope(String signScope) {
            this.signScope = signScope;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setStyleList(List<RoomStyleEntity> styleList) {
            this.styleList = styleList;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        @Override
        public String toString() {
            // Prints every field except roomId, buildingName and billId, so read those three
            // through their getters when debugging. For example, a bean with only roomId "12" set
            // prints every listed field as null and shows no 12 at all.
            return "DataBean{" +
                    "apartId='" + apartId + '\'' +
                    ", apartName='" + apartName + '\'' +
                    ", doorNo='" + doorNo + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", styleId='" + styleId + '\'' +
                    ", styleTitle='" + styleTitle + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", floorNum='" + floorNum + '\'' +
                    ", rentDurationList=" + rentDurationList +
                    ", roomList=" + roomList +
                    ", styleList=" + styleList +
                    ", nowDate='" + nowDate + '\'' +
                    ", signScope='" + signScope + '\'' +
                    '}';
        }
    }
}
