/*
 * Holds a result code, a result message and an identity record: card type and number, sex, mobile
 * number, real name and picture addresses. The outer class and its DataBean both implement
 * Serializable but declare no serialVersionUID. Java therefore computes the id from the class
 * shape, and copies serialized before a field change no longer read back afterwards.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

public class RealNameAuthInfo implements Serializable{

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

    public static class DataBean implements Serializable{

        /**
         * cardType and sex are ints, so a value that was never set reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int cardType;
        private int sex;
        private String mobileNo;
        private String realName;
        private String cardNo;
        /**
         * pictureUrl is null until set; the list's runtime class must itself be serializable for
         * DataBean to serialize.
         */
        private List<String> pictureUrl;

        public String getCardNo() {
            return cardNo;
        }

        public int getCardType() {
            return cardType;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public List<String> getPictureUrl() {
            return pictureUrl;
        }

        public String getRealName() {
            return realName;
        }

        public int getSex() {
            return sex;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setPictureUrl(List<String> pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

    }
}
