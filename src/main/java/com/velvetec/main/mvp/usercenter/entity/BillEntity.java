/*
 * Holds one bill record as a serializable set of plain get/set properties, with no logic beyond
 * assignment and a debug string. Every value, including amounts, meter readings, dates and status
 * codes, is stored as a String and handed back exactly as set, so any parsing or arithmetic is
 * left to callers. The only non-String field is the countdown flag, a primitive boolean that reads
 * false until setCheckCountDown is called.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * 账单信息
 *
 */
public class BillEntity implements Serializable{

    /**
     * 账单ID
     */
    private String billId;
    /**
     * 账单编号
     */
    private String billNo;
    /**
     * 下个月账单名称
     */
    private String billNumName;
    /**
     * 账单月份（服务费时间）
     */
    private String billNum;
    /**
     * 账单类型
     */
    private String itemType;
    /**
     * 账单类型名称
     */
    private String itemTypeDesc;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * 支付时间
     */
    private String payDate;
    /**
     * 支付状态（0未支付1已经支付 2待确认）
     */
    private String payStatus;
    /**
     * 支付状态描述
     */
    private String payStatusMsg;
    /**
     * 转圆租金金额
     */
    private String rent;
    /**
     * 服务费
     */
    private String serviceFee;
    /**
     * 押金
     */
    private String deposit;
    /**
     * 实际应付款金额（元）
     */
    private String dueAmountYuan;
    /**
     * 本期应付（包含历史未支付）
     */
    private String duePayAmount;
    /**
     * 已支付金额（元）
     */
    private String payAmountYuan;
    /**
     * 优惠券金额（元）
     */
    private String couponAmountYuan;
    /**
     * 上期水表数（能耗）
     */
    private String preNum;
    /**
     * 本期水表数（能耗）
     */
    private String nowNum;
    /**
     * 单价（能耗）
     */
    private String unitPrice;
    /**
     * 报修类型
     */
    private String repairType;
    /**
     * 报修项目
     */
    private String repairItem;
    /**
     * 报修时间
     */
    private String repairTime;
    /**
     * 房间号码
     */
    private String doorNo;
    /**
     * 卡号
     */
    private String cardName;
    /**
     * 生成时间
     */
    private String billDate;
    /**
     * 逾期时间
     */
    private String overDate;
    /**
     * 门卡使用时间
     */
    private String usePay;
    /**
     * 合同id
     */
    private String contractId;
    /**
     * 3：短租公寓，4:尚品名舍，5:商圈公寓，6:商圈公寓公共部分
     */
    private String rentType;
    /**
     * 逾期时间处理 true:需要处理
     */
    private boolean isCheckCountDown;
    /**
     * 用于区分物业费、水费、电费、维修费/购物费
     */
    private String billType;

    /**
     * 商圈房源名称
     */
    private String apartName;
    /**
     * 维修房源名称
     */
    private String type;

    /**
     * Like every getter here, returns the field as last set, or null if its setter was never
     * called; none of them fill in defaults or derive a value from another field.
     */
    public String getApartName() {
        return apartName;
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

    public String getBillType() {
        return billType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getContractId() {
        return contractId;
    }

    /**
     * This amount and the other money fields (rent, serviceFee, deposit, dueAmountYuan,
     * duePayAmount, payAmountYuan) are text, so a caller must parse them before any sum; new
     * BigDecimal("12.50") works, while null throws NullPointerException and "" throws
     * NumberFormatException.
     */
    public String getCouponAmountYuan() {
        return couponAmountYuan;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public String getDueAmountYuan() {
        return dueAmountYuan;
    }

    public String getDuePayAmount() {
        return duePayAmount;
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

    /**
     * nowNum, preNum and unitPrice are also kept as text, and this class derives no usage or
     * charge from them, so a caller that wants a figure such as the difference of the two readings
     * has to parse both first.
     */
    public String getNowNum() {
        return nowNum;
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

    /**
     * Returns the raw status code string, so compare with the literal first, as in
     * "1".equals(getPayStatus()), which gives false for a null status, whereas
     * getPayStatus().equals("1") throws NullPointerException when the field was never set.
     */
    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Set independently of payStatus; nothing here keeps the message in step with the code, so
     * calling only one of the two setters can leave them describing different states.
     */
    public String getPayStatusMsg() {
        return payStatusMsg;
    }

    public String getPreNum() {
        return preNum;
    }

    public String getRent() {
        return rent;
    }

    /**
     * Returned as the raw code string; this class does no mapping from the code to a label.
     */
    public String getRentType() {
        return rentType;
    }

    public String getRepairItem() {
        return repairItem;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getRepairType() {
        return repairType;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getType() {
        return type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUsePay() {
        return usePay;
    }


    /**
     * The is-prefixed getter paired with setCheckCountDown follows the JavaBeans boolean pattern,
     * so bean-based tools see a property named checkCountDown, while the field itself keeps the is
     * prefix.
     */
    public boolean isCheckCountDown() {
        return isCheckCountDown;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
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

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Writes the field directly because the parameter name differs from it; the value is a
     * primitive, so it can never be null.
     */
    public void setCheckCountDown(boolean checkCountDown) {
        isCheckCountDown = checkCountDown;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setCouponAmountYuan(String couponAmountYuan) {
        this.couponAmountYuan = couponAmountYuan;
    }

    /**
     * Setters store the given text unchecked, so null, "" or non-numeric values are accepted here
     * and only surface as errors where a caller parses them.
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setDueAmountYuan(String dueAmountYuan) {
        this.dueAmountYuan = dueAmountYuan;
    }

    public void setDuePayAmount(String duePayAmount) {
        this.duePayAmount = duePayAmount;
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

    public void setNowNum(String nowNum) {
        this.nowNum = nowNum;
    }

    /**
     * Dates are kept as free text with no format check; comparing them as strings only orders them
     * in time when every value uses the same zero-padded layout.
     */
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

    public void setPreNum(String preNum) {
        this.preNum = preNum;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setRepairItem(String repairItem) {
        this.repairItem = repairItem;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUsePay(String usePay) {
        this.usePay = usePay;
    }

    @Override
    public String toString() {
        // Builds a debug string naming each field with its value in single quotes, except the
        // boolean flag, which is unquoted; unset fields print as 'null'. For example, with only
        // billId set to "B1" the result starts BillEntity{billId='B1', billNo='null' and later
        // shows isCheckCountDown=false. billType and type are not part of the string, so they
        // never show up in output built from it.
        return "BillEntity{" +
                "billId='" + billId + '\'' +
                ", billNo='" + billNo + '\'' +
                ", billNumName='" + billNumName + '\'' +
                ", billNum='" + billNum + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemTypeDesc='" + itemTypeDesc + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", payDate='" + payDate + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payStatusMsg='" + payStatusMsg + '\'' +
                ", rent='" + rent + '\'' +
                ", serviceFee='" + serviceFee + '\'' +
                ", deposit='" + deposit + '\'' +
                ", dueAmountYuan='" + dueAmountYuan + '\'' +
                ", payAmountYuan='" + payAmountYuan + '\'' +
                ", couponAmountYuan='" + couponAmountYuan + '\'' +
                ", preNum='" + preNum + '\'' +
                ", nowNum='" + nowNum + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", repairType='" + repairType + '\'' +
                ", repairItem='" + repairItem + '\'' +
                ", repairTime='" + repairTime + '\'' +
                ", doorNo='" + doorNo + '\'' +
                ", cardName='" + cardName + '\'' +
                ", billDate='" + billDate + '\'' +
                ", overDate='" + overDate + '\'' +
                ", usePay='" + usePay + '\'' +
                ", contractId='" + contractId + '\'' +
                ", rentType='" + rentType + '\'' +
                ", isCheckCountDown=" + isCheckCountDown +
                ", apartName='" + apartName + '\'' +
                ", duePayAmount='" + duePayAmount + '\'' +
                '}';
    }
}
