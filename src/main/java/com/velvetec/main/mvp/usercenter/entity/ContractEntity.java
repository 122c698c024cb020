/*
 * Carries one rental contract as serializable get/set properties plus four String constants for
 * the button-visibility codes. All data fields except the countdown flag are Strings returned
 * exactly as set, and the class performs no parsing or validation. The constants hold "0" and "1",
 * the same codes stored in isShowJy and isShowXy, so callers decide visibility by comparing
 * strings against them.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * @description: 合同信息
 */

public class ContractEntity implements Serializable{
    /**不显示打开卡均按钮*/
    public static final String SHOWJY_NO = "0";
    /**显示打开卡均按钮*/
    public static final String SHOWJY_YES = "1";
    /**不显示查看协议按钮*/
    public static final String SHOWXY_NO = "0";
    /**显示查看协议按钮*/
    public static final String SHOWXY_YES = "1";
    /**
     * 合同id
     */
    private String contractId;
    /**
     * 合同编号
     */
    private String contractNo;
    /**
     * 图片url
     */
    private String coverUrl;
    /**
     * 门牌号
     */
    private String doorNo;
    /**
     * 约定结束时间
     */
    private String endDate;
    /**
     *  是否显示开锁按钮 1显示0不显示
     */
    private String isShowJy;
    /**
     * 是否显示查看协议按钮 1显示
     */
    private String isShowXy;
    /**
     * 入住状态（未入住:a notCheckIn/已入住:a checkedIn/离租流程:a outProcess）
     */
    private String nestState;
    /**当前日期**/
    private String nowDate;
    /**
     * 逾期时间
     */
    private String overDate;
    /**
     * 付款方式
     */
    private String payTypeName;
    /**
     * 租金
     */
    private String rentYuan;
    /**
     * 实际入住时间
     */
    private String startDate;
    /**
     * 合同状态（生效 1 终止2）
     */
    private String state;
    /**
     * 合同状态名称
     */
    private String stateName;
    /**
     * 公寓类型(尚品 4，经典3)
     */
    private String styleName;
    /**
     * 房间ID
     */
    private String roomId;
    /**
     * 判断t_rentalhouse_contract  rental_type
     * 3：短租公寓，4:经典公寓，5:尚品公寓,6 蓝海普集
     */
    private String rentType;
    /**
     *tb_lssue_prepaymint是否可以显示
     *是否可以开发票(0:不可以1可以且未开，2可以但已开)
     */
    private String isShowFp;
    /**
     *退租倒计时
     */
    private boolean isCheckCountDown;
    /**
     * 小区名称
     */
    private String apartName;

    /**
     * Returns null until setApartName is called, as do all getters here; no value is filled in
     * from another field.
     */
    public String getApartName() {
        return apartName;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Three codes are in use per the field comment, and this class defines no constants for them,
     * so "0", "1" and "2" must be compared as literal strings.
     */
    public String getIsShowFp() {
        return isShowFp;
    }

    /**
     * Compare the result with the constants using SHOWJY_YES.equals(getIsShowJy()); that form
     * gives false for a null field, whereas calling equals on the returned value throws
     * NullPointerException when it is null.
     */
    public String getIsShowJy() {
        return isShowJy;
    }

    /**
     * SHOWXY_NO and SHOWJY_NO are both "0" and the two YES constants are both "1", so either pair
     * gives the same result against either field.
     */
    public String getIsShowXy() {
        return isShowXy;
    }

    /**
     * Raw state text as set; no check limits it to the three states named on the field.
     */
    public String getNestState() {
        return nestState;
    }

    /**
     * nowDate is whatever the caller stored, not read from the clock, so comparisons with endDate
     * or overDate use the supplied value.
     */
    public String getNowDate() {
        return nowDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getRentType() {
        return rentType;
    }

    /**
     * Rent is text; parse before arithmetic, since null or "" would fail in new BigDecimal.
     */
    public String getRentYuan() {
        return rentYuan;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStyleName() {
        return styleName;
    }

    /**
     * With setCheckCountDown this forms a JavaBeans boolean property named checkCountDown; the
     * primitive field reads false until set.
     */
    public boolean isCheckCountDown() {
        return isCheckCountDown;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public void setCheckCountDown(boolean checkCountDown) {
        isCheckCountDown = checkCountDown;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIsShowFp(String isShowFp) {
        this.isShowFp = isShowFp;
    }

    public void setIsShowJy(String isShowJy) {
        this.isShowJy = isShowJy;
    }

    public void setIsShowXy(String isShowXy) {
        this.isShowXy = isShowXy;
    }

    public void setNestState(String nestState) {
        this.nestState = nestState;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setRentYuan(String rentYuan) {
        this.rentYuan = rentYuan;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public String toString() {
        // Lists each field as name='value', with the flag unquoted and unset fields as 'null';
        // apartName is not included. With only contractId set to "C1", the output begins
        // ContractEntity{contractId='C1', contractNo='null'.
        return "ContractEntity{" +
                "contractId='" + contractId + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", doorNo='" + doorNo + '\'' +
                ", endDate='" + endDate + '\'' +
                ", isShowJy='" + isShowJy + '\'' +
                ", isShowXy='" + isShowXy + '\'' +
                ", nestState='" + nestState + '\'' +
                ", overDate='" + overDate + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", rentYuan='" + rentYuan + '\'' +
                ", startDate='" + startDate + '\'' +
                ", state='" + state + '\'' +
                ", stateName='" + stateName + '\'' +
                ", styleName='" + styleName + '\'' +
                ", roomId='" + roomId + '\'' +
                ", rentType='" + rentType + '\'' +
                ", nowDate='" + nowDate + '\'' +
                ", isShowFp='" + isShowFp + '\'' +
                ", isCheckCountDown=" + isCheckCountDown +
                '}';
    }
}
