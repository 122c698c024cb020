/*
 * Holds rent-term fee rules and deposit payment options, going by the class comment, as a result
 * code and message plus a DataBean with the current date, a sell price, a sign scope, a list of
 * RentPriceEntity and a list of RoomPayEntity. Its structure matches PayModeListBean member for
 * member, but the nested DataBean is a separate class, so converting between the two means copying
 * each field.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.entity.RoomPayEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 租期费用相关规定、支付押金方式bean
 */

public class RentalPayTypeBean implements Serializable {

    /**
     * Null until set; callers must check it before reading rentList or roomPayList.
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
     * Serializable like the outer class; with no explicit serialVersionUID the id is derived from
     * the fields, so changing them invalidates copies serialized earlier.
     */
    public static class DataBean  implements Serializable{

        /**
         * Strings throughout: a sellPrice of "1500" needs Integer.parseInt or new BigDecimal
         * before arithmetic, and a null value must be checked first, since both throw on null.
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
         * Returns the same list reference that was set, not a copy, and null if the setter never
         * ran.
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
