/*
 * Wraps a result code and message around a DataBean describing a card by id, name and
 * cardSpecieDesc. The DataBean also holds a start and end date, a pay amount and a coupon list. No
 * date range or amount is validated, so an end date earlier than the start date is stored
 * unchanged. Both classes are Serializable and print their fields through toString.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建入住单返回参数实体类
 */

public class ToDoCreateOrderEntity implements Serializable {

    /**
     * Without a declared serialVersionUID the runtime derives one from the class shape, so adding
     * or removing a field breaks reading previously serialized copies.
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
        return "ToDoCreateOrderEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private String cardId;
        private String cardName;
        private String cardSpecieDesc;
        /**
         * Dates are plain strings with no format applied. Comparing them as text gives date order
         * only when both share a fixed-width, year-first layout.
         */
        private String startDate;
        private String endDate;
        private String payAmount;
        /**
         * The wildcard type means elements can only be read as Object, and nothing but null can be
         * added through this reference. Java serialization also requires each element to be
         * Serializable.
         */
        private List<?> couponList;

        public String getCardId() {
            return cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardSpecieDesc() {
            return cardSpecieDesc;
        }

        public List<?> getCouponList() {
            return couponList;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setCardSpecieDesc(String cardSpecieDesc) {
            this.cardSpecieDesc = cardSpecieDesc;
        }

        public void setCouponList(List<?> couponList) {
            this.couponList = couponList;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        @Override
        public String toString() {
            // Null fields print as null. For example, with only payAmount "99.00" set the output
            // reads payAmount='99.00' and shows every other field as null.
            return "DataBean{" +
                    "cardId='" + cardId + '\'' +
                    ", cardName='" + cardName + '\'' +
                    ", cardSpecieDesc='" + cardSpecieDesc + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", payAmount='" + payAmount + '\'' +
                    ", couponList=" + couponList +
                    '}';
        }
    }
}
