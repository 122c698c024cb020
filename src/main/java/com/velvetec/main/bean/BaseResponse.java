/*
 * Generic response envelope whose data is an untyped Object, for replies where the caller does not
 * need a typed payload.
 */
package com.velvetec.main.bean;

/**
 * 接口返回的外层结构：resultCode "0000" 为成功，data 为返回数据
 */
public class BaseResponse {
    private String resultCode;
    private String resultMessage;
    /**
     * Plain Object, so a caller must cast or convert it before reading any field.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
