/*
 * A Serializable settlement result for a service order. It carries identifying names, a duration
 * and a time range, and several money fields, each kept as a String exactly as stored.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;

/**
 * 智能设备服务结算结果（/home_order/liquidate、/home_order/disburse）
 */
public class FinishServiceResponse implements Serializable {
    /**
     * orderId is a String and the only identifier in this class.
     */
    private String orderId;
    private String apartName;
    private String itemName;
    /**
     * duration and timeRange carry no unit or format here; they are stored as received and never
     * parsed.
     */
    private String duration;
    private String timeRange;
    /**
     * payAmount, duePayAmount, disAmount, deduction and balance are all strings. Arithmetic on
     * them needs parsing, and this class enforces no relation among them, such as a due amount
     * minus a discount equalling the paid amount.
     */
    private String payAmount;
    private String duePayAmount;
    private String disAmount;
    /**
     * cardName and deduction are independent strings; nothing here requires one to be set when the
     * other is.
     */
    private String cardName;
    private String deduction;
    private String balance;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getApartName() {
        return apartName;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getDuePayAmount() {
        return duePayAmount;
    }

    public void setDuePayAmount(String duePayAmount) {
        this.duePayAmount = duePayAmount;
    }

    public String getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(String disAmount) {
        this.disAmount = disAmount;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
