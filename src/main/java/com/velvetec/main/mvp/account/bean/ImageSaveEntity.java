/*
 * Response envelope for a saved image. Its DataBean identifies the image by picId and userId,
 * gives a full URL and a thumbnail URL, and carries cardType and delFlag, all as Strings.
 */
package com.velvetec.main.mvp.account.bean;

public class ImageSaveEntity {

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
        // Prints data through DataBean's own toString, so one call logs every image field.
        return "ImageSaveEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private String cardType;
        /**
         * delFlag is a String, not a boolean, so whatever the reply sends is kept as text.
         */
        private String delFlag;
        private String picId;
        /**
         * picUrl and thumbPicUrl are independent; either may be set without the other.
         */
        private String picUrl;
        private String thumbPicUrl;
        private String userId;

        public String getCardType() {
            return cardType;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getPicId() {
            return picId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getThumbPicUrl() {
            return thumbPicUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setThumbPicUrl(String thumbPicUrl) {
            this.thumbPicUrl = thumbPicUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            // Quotes every field, so a missing URL or id shows as 'null'.
            return "DataBean{" +
                    "cardType='" + cardType + '\'' +
                    ", delFlag='" + delFlag + '\'' +
                    ", picId='" + picId + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", thumbPicUrl='" + thumbPicUrl + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
