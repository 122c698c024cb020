/*
 * Response envelope for identity credential data. Its DataBean carries name, sex, phone, card type
 * and number, a list of picture URLs, and a nested CerOtherInfo holding the remaining profile
 * details.
 */
package com.velvetec.main.mvp.account.bean;

import java.util.List;

public class CredentialEntity {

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

    public static class DataBean {

        /**
         * info is a separate object that is null unless set, so callers must check it before
         * reading company or education fields.
         */
        private CerOtherInfo info;
        private String cardNo;
        private String mobileNo;
        private String realName;
        private String sex;
        private String cardType;
        /**
         * The setter stores the list it is given and the getter returns that same list, so changes
         * made through either side are visible in this bean.
         */
        private List<String> pictureUrl;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public CerOtherInfo getInfo() {
            return info;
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

        public String getSex() {
            return sex;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setInfo(CerOtherInfo info) {
            this.info = info;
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

        public void setSex(String sex) {
            this.sex = sex;
        }

        @Override
        public String toString() {
            // Leaves out info, so a logged DataBean shows only the top-level identity fields.
            return "DataBean{" +
                    "realName='" + realName + '\'' +
                    ", sex='" + sex + '\'' +
                    ", mobileNo='" + mobileNo + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", pictureUrl=" + pictureUrl +
                    '}';
        }
    }
}
