/*
 * Plain data holder for one bank card entry, filled through its setters and read back through its
 * getters. JSON.parseObject builds these objects when it fills BankCardResponse.DataBean.cardList
 * from a /bcard/list or /bcard/add reply. All ten fields are Strings that start as null, so any
 * key missing from the JSON stays null and every caller must allow for that.
 */
package com.velvetec.main.mvp.account.bankcard.bean;

public class BankCardBean {
    private String cardId; // 卡号id
    private String bankAccount; // 账户名称
    private String bankName; // 银行名称
    private String cardType; // 卡类型
    private String cardTypeMsg;
    /**
     * Card number as a plain String; this class neither masks nor reformats it, so getCardNo
     * returns exactly what the server sent.
     */
    private String cardNo;
    /**
     * Kept as an opaque String; nothing in this class compares or interprets its value.
     */
    private String state;
    private String noAgree; // 协议号
    private String userId;
    private String coverUrl;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeMsg() {
        return cardTypeMsg;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getNoAgree() {
        return noAgree;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeMsg(String cardTypeMsg) {
        this.cardTypeMsg = cardTypeMsg;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setNoAgree(String noAgree) {
        this.noAgree = noAgree;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes without a null check, so an unset field prints as
        // the text null inside quotes, for example cardId='null', and empty and null values can
        // still be told apart.
        return "BankCardBean{" +
                "cardId='" + cardId + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardTypeMsg='" + cardTypeMsg + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", state='" + state + '\'' +
                ", noAgree='" + noAgree + '\'' +
                ", userId='" + userId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }
}
