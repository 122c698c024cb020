/*
 * Models a list of cards returned with a result code and message: the outer class wraps a DataBean
 * holding a total count and a list of ListBean entries, each describing one card by id, dates,
 * name, type, quantity, usage period, price, discount and state. Every field, numeric-looking ones
 * included, is a String, so all parsing is left to callers. All three classes are Serializable,
 * which works for the whole tree only when each list and its elements are serializable at runtime.
 * Accessors store and return values unchanged.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;
import java.util.List;

public class OnLineBuyCardListEntity implements Serializable {

    /**
     * Stays null when no data was set, so check it before calling getData().getList().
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
        // Puts code and message first and the data last, rendered through DataBean.toString and
        // then ListBean.toString for each entry.
        return "OnLineBuyCardListEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * Text rather than a number: Integer.parseInt("25") yields 25, but a null value makes
         * parseInt throw NumberFormatException, so check before parsing.
         */
        private String totalCount;
        private List<ListBean> list;

        /**
         * Returns the stored list reference, not a copy, so edits by a caller are seen by every
         * holder of this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            // The list prints through its own toString, which calls ListBean.toString for each
            // entry, so the output can get long for many cards.
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", list=" + list +
                    '}';
        }

        /**
         * Declares no serialVersionUID, so Java computes one from the field layout; renaming or
         * adding a field such as cardPrice changes it and entries serialized earlier stop
         * deserializing.
         */
        public static class ListBean implements Serializable {

            /**
             * id and the two date fields are opaque strings; no parsing or format check happens
             * here, so whatever format is set passes through as is.
             */
            private String id;
            private String createDate;
            private String updateDate;
            private String cardName;
            private String cardType;
            /**
             * The field, its getter and its setter all use the spelling cartTypeDesc, and toString
             * prints that name, so keep all of them consistent when changing any one.
             */
            private String cartTypeDesc;
            private String cardSpecie;
            private String cardNum;
            /**
             * useTime and useDays are text; Integer.parseInt("30") turns a useDays of "30" into
             * 30, while non-digit text makes parseInt throw NumberFormatException.
             */
            private String useTime;
            private String useDays;
            /**
             * cardPrice and discount are strings, so any price arithmetic needs parsing first; new
             * BigDecimal("99.00") keeps the decimal exactly, whereas a null value makes that
             * constructor throw NullPointerException.
             */
            private String cardPrice;
            private String discount;
            /**
             * state and sellFlag are passed through uninterpreted; this class defines no constants
             * for their values, so their meaning is set by the code that reads them.
             */
            private String state;
            private String sellFlag;
            /**
             * sellNum and cardNum are strings like the rest, so comparing them as text orders "9"
             * after "10"; parse them before comparing as quantities.
             */
            private String sellNum;
            private String note;

            public String getCardName() {
                return cardName;
            }

            public String getCardNum() {
                return cardNum;
            }

            public String getCardPrice() {
                return cardPrice;
            }

            public String getCardSpecie() {
                return cardSpecie;
            }

            public String getCardType() {
                return cardType;
            }

            public String getCartTypeDesc() {
                return cartTypeDesc;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getDiscount() {
                return discount;
            }

            public String getId() {
                return id;
            }

            public String getNote() {
                return note;
            }

            public String getSellFlag() {
                return sellFlag;
            }

            public String getSellNum() {
                return sellNum;
            }

            public String getState() {
                return state;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getUseDays() {
                return useDays;
            }

            public String getUseTime() {
                return useTime;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public void setCardNum(String cardNum) {
                this.cardNum = cardNum;
            }

            public void setCardPrice(String cardPrice) {
                this.cardPrice = cardPrice;
            }

            public void setCardSpecie(String cardSpecie) {
                this.cardSpecie = cardSpecie;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public void setCartTypeDesc(String cartTypeDesc) {
                this.cartTypeDesc = cartTypeDesc;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setSellFlag(String sellFlag) {
                this.sellFlag = sellFlag;
            }

            public void setSellNum(String sellNum) {
                this.sellNum = sellNum;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setUseDays(String useDays) {
                this.useDays = useDays;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }

            @Override
            public String toString() {
                // Prints every field in declaration order, quoting each string, so a null cardName
                // appears as cardName='null'.
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", createDate='" + createDate + '\'' +
                        ", updateDate='" + updateDate + '\'' +
                        ", cardName='" + cardName + '\'' +
                        ", cardType='" + cardType + '\'' +
                        ", cartTypeDesc='" + cartTypeDesc + '\'' +
                        ", cardSpecie='" + cardSpecie + '\'' +
                        ", cardNum='" + cardNum + '\'' +
                        ", useTime='" + useTime + '\'' +
                        ", useDays='" + useDays + '\'' +
                        ", cardPrice='" + cardPrice + '\'' +
                        ", discount='" + discount + '\'' +
                        ", state='" + state + '\'' +
                        ", sellFlag='" + sellFlag + '\'' +
                        ", sellNum='" + sellNum + '\'' +
                        ", note='" + note + '\'' +
                        '}';
            }
        }
    }
}
