/*
 * Holds one payment plan for a room, with deposit, rent, service fee, pay type and month count as
 * in the sample JSON below, plus a selection flag. Every field except isSelected is a String, so
 * amounts that arrive as JSON numbers must be parsed before arithmetic.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/**
 * description：房型租金费用列表实体
 */


public class RoomPayEntity implements Serializable {
    /**
     * {
     * "payAlias": "年付",
     * "payDeposit": 2324,
     * "payRent": 3498,
     * "payType": 1,
     * "payTypeName": "年付",
     * "roomId": "4",
     * "roomPayId": "21",
     * "serviceFee": 234,
     * "payMonth": "12"
     * }
     */
    private String payAlias;           //付款别名
    /**
     * With the sample values, payRent 3498 plus serviceFee 234 gives 3732 only after both strings
     * are parsed; concatenating them gives "3498234".
     */
    private String payDeposit;        //押金
    private String payRent;            //租金
    private String payType;           //付款类型
    private String payTypeName;
    private String roomId;
    private String roomPayId;          //房间付款ID号
    private String serviceFee;         //服务费
    /**
     * Month count as text, e.g. "12" for the sample's yearly plan.
     */
    private String payMonth;

    /**
     * Defaults to false; it is not part of the sample JSON and is not printed by toString.
     */
    private boolean isSelected;


    public String getPayAlias() {
        return payAlias;
    }

    public String getPayDeposit() {
        return payDeposit;
    }

    public String getPayMonth() {
        return payMonth;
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

    public String getRoomId() {
        return roomId;
    }

    public String getRoomPayId() {
        return roomPayId;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPayAlias(String payAlias) {
        this.payAlias = payAlias;
    }

    public void setPayDeposit(String payDeposit) {
        this.payDeposit = payDeposit;
    }

    public void setPayMonth(String payMonth) {
        this.payMonth = payMonth;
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

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomPayId(String roomPayId) {
        this.roomPayId = roomPayId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Output is labelled RoomPayListBean rather than the class name, and isSelected is left out.
     */
    @Override
    public String toString() {
        return "RoomPayListBean{" +
                "payAlias='" + payAlias + '\'' +
                ", payDeposit='" + payDeposit + '\'' +
                ", payRent='" + payRent + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomPayId='" + roomPayId + '\'' +
                ", serviceFee='" + serviceFee + '\'' +
                ", payMonth='" + payMonth + '\'' +
                '}';
    }
}
