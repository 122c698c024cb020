/*
 * Envelope with only resultCode and resultMessage and no data field, so the outcome of the signing
 * check is read from resultCode alone.
 */
package com.velvetec.main.bean;

/**
 * 签约校验结果
 */
public class VerifySignEntify {

    private String resultCode;
    private String resultMessage;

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
}
