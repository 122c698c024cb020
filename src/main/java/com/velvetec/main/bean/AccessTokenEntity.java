/*
 * Response envelope for login or registration, with resultCode and resultMessage as in
 * BaseResponse and data typed as a DataBean that holds only the session key.
 */
package com.velvetec.main.bean;

/**
 * 登录/注册结果，data.sessionKey 为会话
 */
public class AccessTokenEntity {

    private String resultCode;
    private String resultMessage;
    /**
     * Null until set, so check it before calling getSessionKey on it.
     */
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

    public static class DataBean {

        private String sessionKey;

        public String getSessionKey() {
            return sessionKey;
        }

        public void setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
        }
    }
}
