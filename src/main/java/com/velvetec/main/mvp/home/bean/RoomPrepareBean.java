/*
 * Holds the apartment, door, style, rent type and sell price for one room, with the list of rent
 * durations to choose from, all under a result code and message. Both the outer bean and its
 * DataBean implement Serializable, so the whole object can pass through Java serialization as one
 * unit. Every value is stored and returned as given, with no checks or derived fields.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentDurationEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 订房前置信息
 */

public class RoomPrepareBean implements Serializable {

    /**
     * Neither class declares serialVersionUID, so the runtime computes one from the class shape.
     * Adding, removing or retyping a field changes it, and data serialized before then fails to
     * deserialize.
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

    public static class DataBean implements Serializable{

        private String apartId;
        private String apartName;
        private String doorNo;
        private String rentType;
        private String sellPrice;
        private String styleId;
        private String styleTitle;
        /**
         * Serializing this DataBean also serializes each element of this list, so every
         * RentDurationEntity in it must itself be Serializable, or writing fails with
         * NotSerializableException.
         */
        private List<RentDurationEntity> rentDurationList;

        public String getApartId() {
            return apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public List<RentDurationEntity> getRentDurationList() {
            return rentDurationList;
        }

        public String getRentType() {
            return rentType;
        }

        /**
         * Returns the raw string stored. Parse it before any arithmetic, since this class checks
         * no number format.
         */
        public String getSellPrice() {
            return sellPrice;
        }

        public String getStyleId() {
            return styleId;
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

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setRentDurationList(List<RentDurationEntity> rentDurationList) {
            this.rentDurationList = rentDurationList;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        @Override
        public String toString() {
            // Prints the fields in a different order from their declarations, with apartId first
            // and rentDurationList last.
            return "DataBean{" +
                    "apartId='" + apartId + '\'' +
                    ", apartName='" + apartName + '\'' +
                    ", styleId='" + styleId + '\'' +
                    ", styleTitle='" + styleTitle + '\'' +
                    ", doorNo='" + doorNo + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", rentDurationList=" + rentDurationList +
                    '}';
        }
    }
}
