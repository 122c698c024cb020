/*
 * Response for the current user's profile. The envelope wraps a DataBean whose fields are all
 * text, covering the names, mobile number, sex, avatar URL, identity document type and number, and
 * the real-name status.
 */
package com.velvetec.main.bean;

/**
 * 用户信息（/user/info）; nameAuth "1"/"3" 为已实名
 */
public class UserEntity {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null until set, so check it before reading any profile field.
     */
    public static class DataBean {

        /**
         * userName, nickName and realName are three separate fields, and any of them may be null,
         * so choose the one to show explicitly.
         */
        private String userName;
        private String nickName;
        private String realName;
        private String mobileNo;
        /**
         * Sex as a text code, so compare it with equals.
         */
        private String sex;
        /**
         * Avatar location as text; check it for null or empty before handing it to an image
         * loader.
         */
        private String picUrl;
        private String cardType;
        /**
         * Document number kept as text so leading zeros and letters survive.
         */
        private String cardNo;
        /**
         * Text status that counts as verified for both "1" and "3", so a check must accept either;
         * "3".equals(nameAuth) alone would miss "1".
         */
        private String nameAuth;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getNameAuth() {
            return nameAuth;
        }

        public void setNameAuth(String nameAuth) {
            this.nameAuth = nameAuth;
        }
    }
}
