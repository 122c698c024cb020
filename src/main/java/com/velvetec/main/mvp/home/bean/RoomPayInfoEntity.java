/*
 * Holds one set of payment figures for a room, plus the chosen payment method. Every field is
 * plain text. Nothing is computed from another field, and each getter returns exactly what its
 * setter last stored, or null if it was never set.
 */
package com.velvetec.main.mvp.home.bean;

public class RoomPayInfoEntity {
    /**
     * Every amount is kept as a String, so any sum or comparison between them needs parsing first.
     */
    private String payDeposit;//押金
    private String payRent;//租金
    private String payType;//支付方式
    private String payTypeName;//支付名称
    private String serviceFee;//服务费
    private String totalAmount;//总租金

    public String getPayDeposit() {
        return payDeposit;
    }

    public String getPayRent() {
        return payRent;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setPayDeposit(String payDeposit) {
        this.payDeposit = payDeposit;
    }

    public void setPayRent(String payRent) {
        this.payRent = payRent;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        // Null fields print as the text null. For example, with only payDeposit "500" set the
        // result reads payDeposit='500', payRent='null' and so on for the rest.
        return "RoomPayInfoEntity{" +
                "payDeposit='" + payDeposit + '\'' +
                ", payRent='" + payRent + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", serviceFee='" + serviceFee + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                '}';
    }
}
