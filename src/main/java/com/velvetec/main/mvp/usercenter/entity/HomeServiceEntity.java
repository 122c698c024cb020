/*
 * Holds one home-service or shop order as serializable get/set properties, with no behaviour
 * beyond assignment and a debug string. Most values are Strings passed through unchanged; the
 * exceptions are an int icon id, a boolean countdown flag and a list of item strings. The list is
 * stored and returned by reference, so a caller that changes it after setItems or getItems changes
 * what this entity holds.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 居家服务信息
 */

public class HomeServiceEntity implements Serializable{
    /**
     * These six Strings, like the other String fields, start as null and change only through their
     * setters.
     */
    private String coverUrl;
    private String name;
    private String orderId;
    private String orderNo;
    private String overDate;
    private String serviceTime;
    /**0:已下单；1：已完成；2：已派单（ 派工 ）
     * 3:已申请退款4:退款失败5:退款成功6:取消待退款7:待派单
     * 8:待接单 9：已预约 10:已支付
    **/
    private String state;
    /**
     * Stored separately from the state code; nothing here keeps the two consistent.
     */
    private String stateMsg;
    private String telephone;
    /**
     * Price text, unparsed; compare or sum only after converting it, for example with new
     * BigDecimal, which rejects both null and "".
     */
    private String totalPrice;
    /**
     * Primitive, so false until setCheckCountDown is called; the is-prefixed getter and
     * set-prefixed setter form a bean property named checkCountDown.
     */
    private boolean isCheckCountDown;
    /**
     * 账单类型（2：维修订单3：绿洲公寓 4：好送意清洁
     *  5：别墅保洁）
     */
    private String type;
    /**
     * 0是其它订单 1是商品订单
     */
    private String orderType;
    /**
     * 所属小区
     */
    private String apartName;
    /**
     * 好送意清洁：备注
     */
    private String note;
    /**
     * 好送意清洁：客户idArea_costumer_id
     */
    private String homeId;
    /** 小区计划 停车费 待缴费人数**/
    private String payAmount;
    /**
     * 当前时间
     */
    private String nowDate;

    /**门锁类型：0 无套房；1 有套房**/
    private String signScope;

    /**对话框图标**/
    private int dialogDrawable;

    /**************商城订单相关属性***************/
    /**商品列表**/
    private List<String> items;
    /**支付金额**/
    private String duePayAmount;
    /**实际支付**/
    private String orderAmount;
    /**开始时间**/
    private String startDate;
    /**截止时间**/
    private String endDate;
    /**服务时间节点**/
    private String timeSlices;



    public String getApartName() {
        return apartName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int, so 0 is what an entity with no
     * assigned icon reports.
     */
    public int getDialogDrawable() {
        return dialogDrawable;
    }

    public String getDuePayAmount() {
        return duePayAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHomeId() {
        return homeId;
    }

    /**
     * Returns the stored list itself, or null if setItems was never called, so callers must check
     * for null before iterating.
     */
    public List<String> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getSignScope() {
        return signScope;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns the raw code; the ten codes listed on the field are text, so comparisons need
     * equals, and "7".equals(getState()) gives false rather than throwing when the state is null.
     */
    public String getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTimeSlices() {
        return timeSlices;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public boolean isCheckCountDown() {
        return isCheckCountDown;
    }

    public String getType() {
        return type;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public void setCheckCountDown(boolean checkCountDown) {
        isCheckCountDown = checkCountDown;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDialogDrawable(int dialogDrawable) {
        this.dialogDrawable = dialogDrawable;
    }

    public void setDuePayAmount(String duePayAmount) {
        this.duePayAmount = duePayAmount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * Keeps the caller's list as given; for Java serialization of this entity to succeed, the
     * list's own class must be serializable, as ArrayList is.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setSignScope(String signScope) {
        this.signScope = signScope;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTimeSlices(String timeSlices) {
        this.timeSlices = timeSlices;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists only part of the fields: payAmount and the whole mall-order group (items,
        // duePayAmount, orderAmount, startDate, endDate, timeSlices) are absent from the string.
        // Unset Strings print as 'null', and the flag and icon id print unquoted, e.g.
        // dialogDrawable=0 when never set.
        return "HomeServiceEntity{" +
                "coverUrl='" + coverUrl + '\'' +
                ", name='" + name + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", overDate='" + overDate + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", state='" + state + '\'' +
                ", stateMsg='" + stateMsg + '\'' +
                ", telephone='" + telephone + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", isCheckCountDown=" + isCheckCountDown +
                ", type='" + type + '\'' +
                ", orderType='" + orderType + '\'' +
                ", apartName='" + apartName + '\'' +
                ", note='" + note + '\'' +
                ", homeId='" + homeId + '\'' +
                ", nowDate='" + nowDate + '\'' +
                ", signScope='" + signScope + '\'' +
                ", dialogDrawable=" + dialogDrawable +
                '}';
    }
}
