/*
 * Models the reply to a real-name authentication request: a result code and message plus a
 * DataBean of five strings (appId, params, certifyUrl, bizNo and merchantId). Unlike
 * RealNameAuthInfo, it does not implement Serializable, so it cannot pass through Java object
 * serialization as it stands.
 */
package com.velvetec.main.bean;

public class RealNameAuthEntity {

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
        // data prints through DataBean.toString below, so one call shows every field, e.g.
        // RealNameAuthEntity{data=DataBean{appId='a', ...}, resultCode='0', ...}. A null data
        // prints as data=null.
        return "RealNameAuthEntity{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * Static nested class, so it is created without an outer instance; all five fields stay null
     * until their setters run.
     */
    public static class DataBean {

        private String appId;
        private String params;
        private String certifyUrl;
        private String bizNo;
        private String merchantId;

        public String getAppId() {
            return appId;
        }

        public String getBizNo() {
            return bizNo;
        }

        public String getCertifyUrl() {
            return certifyUrl;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getParams() {
            return params;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBizNo(String bizNo) {
            this.bizNo = bizNo;
        }

        public void setCertifyUrl(String certifyUrl) {
            this.certifyUrl = certifyUrl;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "appId='" + appId + '\'' +
                    ", params='" + params + '\'' +
                    ", certifyUrl='" + certifyUrl + '\'' +
                    ", bizNo='" + bizNo + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    '}';
        }
    }
}
