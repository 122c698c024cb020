/*
 * Holds a payment-mode response: a result code and message around a DataBean with the current
 * date, a sell price, a sign scope and two lists, one of RentPriceEntity and one of RoomPayEntity.
 * RentalPayTypeBean declares the same DataBean shape field for field, yet the two are distinct
 * types, so an instance of one cannot be assigned to the other. Accessors keep values as given,
 * with no checks.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.entity.RoomPayEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式
 */
public class PayModeListBean implements Serializable {

    /**
     * Null until set, so guard getData() before reading the lists or prices.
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
        return "PayModeListBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * With no explicit serialVersionUID, Java derives one from these fields, so changing them
     * makes copies serialized earlier fail to load.
     */
    public static class DataBean  implements Serializable{

        /**
         * nowDate, sellPrice and signScope are raw strings; no date or number parsing happens
         * here, so a caller must convert them and handle null.
         */
        private String nowDate;
        private String sellPrice;
        private String signScope;
        private List<RentPriceEntity> rentList;
        private List<RoomPayEntity> roomPayList;

        public String getNowDate() {
            return nowDate;
        }

        /**
         * Returns the stored list reference, so changes made by a caller are visible to every
         * holder of this bean.
         */
        public List<RentPriceEntity> getRentList() {
            return rentList;
        }

        public List<RoomPayEntity> getRoomPayList() {
            return roomPayList;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getSignScope() {
            return signScope;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public void setRentList(List<RentPriceEntity> rentList) {
            this.rentList = rentList;
        }

        public void setRoomPayList(List<RoomPayEntity> roomPayList) {
            this.roomPayList = roomPayList;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setSignScope(String signScope) {
            this.signScope = signScope;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "nowDate='" + nowDate + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", signScope='" + signScope + '\'' +
                    ", rentList=" + rentList +
                    ", roomPayList=" + roomPayList +
                    '}';
        }

    }
}
