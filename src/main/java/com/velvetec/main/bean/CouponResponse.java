/*
 * Holds one coupon's data as String fields plus a boolean selection flag, with plain getters and
 * setters and no logic or validation.
 */
package com.velvetec.main.bean;

/**
 * Unlike several beans in this package, it neither implements Serializable nor overrides toString.
 * Printing an instance therefore shows only the class name and hash code, and passing it to Java
 * serialization throws NotSerializableException.
 */
public class CouponResponse {

    /**
     * 优惠券Id
     */
    private String userCouponId;

    /**
     * 优惠券类型
     */
    private String couponType;

    /**
     * 优惠券状态
     */
    private String state;

    /**
     * 优惠券状态名称
     */
    private String stateMsg;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 备 注
     */
    private String note;

    /**
     * 优惠券核心规则
     */
    private String ruleMsg;

    /**
     * 优惠券开始时间
     */
    private String startDate;

    /**
     * 优惠券结束时间
     */
    private String endDate;

    /**
     * 优惠券门槛金额(元)
     */
    private String startAmount;

    /**
     * 优惠券面额（元）
     */
    private String disAmount;

    /**
     * 发放主体类型
     */
    private String productType;

    /**
     * 优惠范围类型
     */
    private String rangeType;

    /**
     * 是否选择
     */
    private boolean isSelected;

    public String getUserCouponId() {
        return userCouponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getNote() {
        return note;
    }

    public String getRuleMsg() {
        return ruleMsg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The threshold comes back as text, so a check such as whether an order total reaches it needs
     * both values parsed first. A null here means setStartAmount was never called.
     */
    public String getStartAmount() {
        return startAmount;
    }

    /**
     * Like startAmount, the face value is a String with no conversion. Subtracting it from a price
     * requires parsing it and handling null.
     */
    public String getDisAmount() {
        return disAmount;
    }

    public String getProductType() {
        return productType;
    }

    public String getRangeType() {
        return rangeType;
    }

    /**
     * Under JavaBeans naming, this accessor and setSelected form a property called selected, even
     * though the field is named isSelected. It is the only primitive field, so it reads false
     * until setSelected(true) runs and is never null.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRuleMsg(String ruleMsg) {
        this.ruleMsg = ruleMsg;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    public void setDisAmount(String disAmount) {
        this.disAmount = disAmount;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * The parameter is named selected rather than after the field, so the bare assignment reaches
     * isSelected without a this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
