/*
 * Holds one short-stay bill as serializable get/set properties, every value a String except the
 * boolean countdown flag. Nothing is parsed, checked or derived; each getter returns what the
 * matching setter stored, or null. It defines no toString, so printing one yields the Object
 * default of class name and hash code.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * @描 述 短租公寓账单返回实体类（中间显示类）
 */

public class ShortOrderEntity implements Serializable {
    /**账单id**/
	private String billId ;
	/**账单编号**/
	private String billNo ;
    /**账单类型**/
    private String billType;
    /**item_type 账单类型描述-标题(物业费、维修费...)**/
    private  String billTypeMsg;
    /**合同号**/
    private  String contractId;
    /**房间图片**/
    private String coverUrl;
    /**房间号**/
    private String doorNo;
    /**应付金额**/
    private String duePayAmount;
    /**开始时间**/
    private String startDate;
    /**结束时间**/
    private String endDate;
    /**生成逾期时间，如已生成**/
    private String overDate;
    /**实际应付款金额（元）**/
    private String payAmountYuan;
    /**付款状态**/
    private String payStatus;
    /**付款状态描述**/
    private String payStatusMsg;
    /**当前系统时间**/
    private String nowDate;
    /**退租倒计时**/
    private boolean isCheckCountDown;
    /**公寓名称**/
    private String styleTitle;
    /**是否可以开发票(0:不可以1可以且未开，2可以但已开)**/
    private String isShowFp;



    public String getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillTypeMsg() {
        return billTypeMsg;
    }

    public String getContractId() {
        return contractId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDoorNo() {
        return doorNo;
    }

    /**
     * Amount text such as this and payAmountYuan must be parsed before arithmetic; new
     * BigDecimal("") throws NumberFormatException and a null value throws NullPointerException.
     */
    public String getDuePayAmount() {
        return duePayAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * One of three codes per the field comment, compared as strings; "1".equals(getIsShowFp())
     * stays false for null, whereas getIsShowFp().equals("1") would throw.
     */
    public String getIsShowFp() {
        return isShowFp;
    }

    /**
     * Returns the time the caller stored, not the current clock, so any countdown computed from it
     * is only as fresh as the last setNowDate.
     */
    public String getNowDate() {
        return nowDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getPayAmountYuan() {
        return payAmountYuan;
    }

    /**
     * Raw code kept apart from payStatusMsg; setting one does not update the other.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public String getPayStatusMsg() {
        return payStatusMsg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStyleTitle() {
        return styleTitle;
    }

    /**
     * Together with setCheckCountDown this forms a bean property named checkCountDown; it is
     * primitive, so false until set.
     */
    public boolean isCheckCountDown() {
        return isCheckCountDown;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBillTypeMsg(String billTypeMsg) {
        this.billTypeMsg = billTypeMsg;
    }

    public void setCheckCountDown(boolean checkCountDown) {
        isCheckCountDown = checkCountDown;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setDuePayAmount(String duePayAmount) {
        this.duePayAmount = duePayAmount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIsShowFp(String isShowFp) {
        this.isShowFp = isShowFp;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayAmountYuan(String payAmountYuan) {
        this.payAmountYuan = payAmountYuan;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusMsg(String payStatusMsg) {
        this.payStatusMsg = payStatusMsg;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Accepts null or empty text unchanged, as every setter in this class does.
     */
    public void setStyleTitle(String styleTitle) {
        this.styleTitle = styleTitle;
    }
}
