/*
 * Holds one withdrawal record, the element type of BillWithDrawalResponse.DataBean's waterList.
 * Every field is a String, including money and payDate, so no amount or date is parsed or checked
 * here.
 */
package com.velvetec.main.mvp.account.bean;

public class BillWithDrawal {

    private String money;
    private String payDate;
    /**
     * payType and state each have a separate Msg field; the fields are set independently, so
     * nothing keeps a value and its message consistent.
     */
    private String payType;
    private String payTypeMsg;
    private String state;
    private String stateMsg;
    private String title;

    public String getMoney() {
        return money;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeMsg() {
        return payTypeMsg;
    }

    public String getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeMsg(String payTypeMsg) {
        this.payTypeMsg = payTypeMsg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints every field in quotes, so an unset field shows as 'null'.
        return "BillWithDrawal{" +
                "money='" + money + '\'' +
                ", payDate='" + payDate + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeMsg='" + payTypeMsg + '\'' +
                ", state='" + state + '\'' +
                ", stateMsg='" + stateMsg + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
