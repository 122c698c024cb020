/*
 * Holds one row of the prepaid bill list. Every field is a String, so amounts, dates and status
 * codes are stored exactly as the server sends them, and any parsing or arithmetic is left to
 * callers. fastjson builds it through the implicit no-argument constructor and the setters when
 * PrepaidRecordPresenterImpl parses the list reply, matching JSON keys to the setter names. Unlike
 * PrepaidCategoryItem, it does not implement Serializable.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.bean;

/**
 * 代缴账单 对象
 */
public class PrepaidRechargeItem {

    /**
     * Nothing here checks that identifier fields are present or unique, so null or duplicate ids
     * pass through unchanged.
     */
    private String billId;
    private String contractId;
    private String apartId;
    private String billNo;
    private String billNumName;
    private String billNum;
    /**
     * itemType and itemTypeDesc are set independently, and nothing keeps the two consistent.
     */
    private String itemType;
    private String itemTypeDesc;
    /**
     * Dates are plain text and no format is enforced, so comparing or sorting them needs parsing
     * by the caller.
     */
    private String startDate;
    private String endDate;
    /**
     * payStatus and payStatusMsg are independent fields, so a status without its message, or the
     * reverse, is accepted.
     */
    private String payStatus;
    private String payStatusMsg;
    /**
     * The amount is text, so "12.50" stays "12.50" with no rounding, and a non-numeric value is
     * stored as it is.
     */
    private String payAmountYuan;
    private String billDate;
    private String overDate;
    private String payDate;
    private String rentType;
    /**
     * Also kept as text, like payAmountYuan, with no numeric check.
     */
    private String tdAmount;

    public String getApartId() {
        return apartId;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getBillNumName() {
        return billNumName;
    }

    public String getContractId() {
        return contractId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemTypeDesc() {
        return itemTypeDesc;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getPayAmountYuan() {
        return payAmountYuan;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayStatusMsg() {
        return payStatusMsg;
    }

    public String getRentType() {
        return rentType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTdAmount() {
        return tdAmount;
    }

    /**
     * Setters store the argument as given, including null or empty strings, with no trimming or
     * validation.
     */
    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setBillNumName(String billNumName) {
        this.billNumName = billNumName;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemTypeDesc(String itemTypeDesc) {
        this.itemTypeDesc = itemTypeDesc;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayAmountYuan(String payAmountYuan) {
        this.payAmountYuan = payAmountYuan;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusMsg(String payStatusMsg) {
        this.payStatusMsg = payStatusMsg;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTdAmount(String tdAmount) {
        this.tdAmount = tdAmount;
    }

    /**
     * Every field is printed inside quotes, so a null field shows as 'null' and cannot be told
     * apart from the text null.
     */
    @Override
    public String toString() {
        return "PrepaidRechargeItem{" +
                "billId='" + billId + '\'' +
                ", contractId='" + contractId + '\'' +
                ", apartId='" + apartId + '\'' +
                ", billNo='" + billNo + '\'' +
                ", billNumName='" + billNumName + '\'' +
                ", billNum='" + billNum + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemTypeDesc='" + itemTypeDesc + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payStatusMsg='" + payStatusMsg + '\'' +
                ", payAmountYuan='" + payAmountYuan + '\'' +
                ", billDate='" + billDate + '\'' +
                ", overDate='" + overDate + '\'' +
                ", payDate='" + payDate + '\'' +
                ", rentType='" + rentType + '\'' +
                ", tdAmount='" + tdAmount + '\'' +
                '}';
    }
}
