/*
 * A plain mutable bean holding a result code and message plus a nested holder for the uploaded
 * picture's URL. Each getter returns whatever its setter stored, or null if it was never set.
 */
package com.velvetec.main.entity;

/**
 * 图片上传结果
 */
public class UploadPicUrlEntity {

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
     * A nested holder whose only field is the URL. Callers read getData().getPicUrl(), so
     * getData() needs a null check first.
     */
    public static class DataBean {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
