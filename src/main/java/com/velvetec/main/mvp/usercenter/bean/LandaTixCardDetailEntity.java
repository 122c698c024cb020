/*
 * Holds a result code and message plus a nested DataBean of seven String values about one card,
 * read and written through plain accessors with no checks or conversions. Both classes implement
 * Serializable with a JVM-computed serialVersionUID, so changing the field set stops older
 * serialized copies from being read back.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;

/**
 * 红堂会详情
 */

public class LandaTixCardDetailEntity implements Serializable {

    private String resultCode;
    private String resultMessage;
    /**
     * Stays null until setData runs; toString then prints data=null rather than failing.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LandaTixCardDetailEntity{" +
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
         * startDate and endDate are plain text with no ordering check between them, so an end
         * earlier than the start is kept as given. Their accessors are declared after the setters
         * of the other fields.
         */
        private String startDate;
        private String endDate;
        /**
         * cardPrice is text, not a number, so parse it before any arithmetic and allow for null or
         * an empty value.
         */
        private String cardPrice;
        private String rule;

        public String getCardId() {
            return cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardSpecieDesc() {
            return cardSpecieDesc;
        }

        public String getCardPrice() {
            return cardPrice;
        }

        public String getRule() {
            return rule;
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

        public void setCardPrice(String cardPrice) {
            this.cardPrice = cardPrice;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }
        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        @Override
        public String toString() {
            // Prints all seven DataBean fields, each in quotes, so unset fields appear as 'null'.
            return "DataBean{" +
                    "cardId='" + cardId + '\'' +
                    ", cardName='" + cardName + '\'' +
                    ", cardSpecieDesc='" + cardSpecieDesc + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", cardPrice='" + cardPrice + '\'' +
                    ", rule='" + rule + '\'' +
                    '}';
        }
    }
}
