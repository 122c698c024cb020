/*
 * Holds a response carrying one person's identity record: realName, mobileNo, card number, card
 * type and its description, wrapped with resultCode and resultMessage. Both classes are plain
 * Serializable beans with no validation. Their toString methods chain, so printing the wrapper
 * also prints the nested DataBean's fields in full.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;

public class ContenantInfo implements Serializable {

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

    /**
     * Builds the text by string concatenation, so a null data prints as data=null. A set one calls
     * DataBean.toString, e.g. ContenantInfo{resultCode='0', resultMessage='ok',
     * data=DataBean{realName='A', ...}}.
     */
    @Override
    public String toString() {
        return "ContenantInfo{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Serializable so it can be written along with the outer object; with no serialVersionUID, any
     * field change breaks reading previously written data.
     */
    public static class DataBean implements Serializable{

        private String cardNo;
        private String cardType;
        private String cardTypeDesc;
        private String mobileNo;
        private String realName;

        /**
         * Returns the card number exactly as stored; no masking happens in this class.
         */
        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getRealName() {
            return realName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCardTypeDesc(String cardTypeDesc) {
            this.cardTypeDesc = cardTypeDesc;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Lists the fields in reverse of their declaration order, realName first. It prints cardNo
         * and mobileNo unmasked, so any log line built from this object carries them verbatim.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "realName='" + realName + '\'' +
                    ", mobileNo='" + mobileNo + '\'' +
                    ", cardTypeDesc='" + cardTypeDesc + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    '}';
        }
    }
}
