/*
 * Holds one bill-detail response: a DataBean payload next to resultCode and resultMessage strings,
 * each read and written through plain getters and setters. Nothing here validates, parses or
 * derives a value. Every field keeps exactly what was last set, and stays null until then. The
 * outer object and its nested DataBean are both Serializable, so the whole object graph can be
 * written out as one unit. There is no toString, so printing either object gives only the class
 * name and hash code.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * shape. Adding, removing or retyping a field here or in DataBean changes it, and an object
 * written before the change then fails to read back.
 */
public class BillDetailBean implements Serializable {

    /**
     * Null until setData is called. getData hands back this same instance, so edits made through
     * it are visible to anyone else holding the wrapper.
     */
    private DataBean data;
    /**
     * Kept as text; nothing here compares it to a success value, so that check rests with the
     * caller.
     */
    private String resultCode;
    private String resultMessage;

    /**
     * Can return null, so read getData() into a local and test it before calling any DataBean
     * getter.
     */
    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Stores the reference without copying, and null is accepted and simply clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Static nested, so it can be built and filled without an outer instance. It implements
     * Serializable on its own because writing the outer object also writes this one.
     */
    public static class DataBean implements Serializable{

        private String address;//地址
        private String apartName;//公寓
        private String billDate;//到账时间
        private String billId;//账单ID
        private String billName;//账单名称
        private String billNo;//账单号
        /**
         * Held beside billNo and billId as a separate value; nothing here links the three or keeps
         * them consistent.
         */
        private String billNum;
        private String billType;//账单类型
        private String billTypeMsg;
        private String cancelDate;
        private String contractId;//合同ID
        private String coverUrl;
        /**
         * Every amount and ratio in this class is a String, so no rounding or arithmetic happens
         * here. A caller that parses one must handle null, empty or non-numeric text itself.
         */
        private String disAmount;//优惠金额
        private String discount;//优惠比例
        private String doorNo;//门牌号
        private String duePayAmount;//本期应付
        private String duePayTime;//应付时间
        private String earnest;//定金
        private String endDate;
        private String floorNum;//楼栋
        /**
         * Typed as String, not boolean, which is why its getter is getIsShowFp rather than an
         * is-prefixed one. Its value is whatever text was set.
         */
        private String isShowFp;
        private String leaseTime;//租期
        private String mobile;//手机号
        /**
         * nowDate, overDate, startDate and endDate are free text; nothing here parses them or
         * checks their order, so format and sequence are up to whoever fills them.
         */
        private String nowDate;
        private String overDate;
        private String payAmount;//支付金额
        private String payDate;//支付时间
        private String payStatus;//支付状态
        private String payStatusMsg;
        private String payType;//付款方式
        private String pid;
        private String refundTotal;//退款总计
        private String rent;//月租
        private String rentType;//租金方式
        private String roomArea;//面积
        private String serviceFee;//服务费
        private String startDate;
        private String styleTitle;//房型名称
        private String totalAmount;
        private String toward;//朝向
        private String type;

        /**
         * Each getter below returns the stored reference unchanged, which is null for any field
         * never set.
         */
        public String getAddress() {
            return address;
        }

        public String getApartName() {
            return apartName;
        }

        public String getBillDate() {
            return billDate;
        }

        public String getBillId() {
            return billId;
        }

        public String getBillName() {
            return billName;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getBillNum() {
            return billNum;
        }

        public String getBillType() {
            return billType;
        }

        public String getBillTypeMsg() {
            return billTypeMsg;
        }

        public String getCancelDate() {
            return cancelDate;
        }

        public String getContractId() {
            return contractId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDisAmount() {
            return disAmount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public String getDuePayAmount() {
            return duePayAmount;
        }

        public String getDuePayTime() {
            return duePayTime;
        }

        public String getEarnest() {
            return earnest;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getIsShowFp() {
            return isShowFp;
        }

        public String getLeaseTime() {
            return leaseTime;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNowDate() {
            return nowDate;
        }

        public String getOverDate() {
            return overDate;
        }

        public String getPayAmount() {
            return payAmount;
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

        public String getPayType() {
            return payType;
        }

        public String getPid() {
            return pid;
        }

        public String getRefundTotal() {
            return refundTotal;
        }

        public String getRent() {
            return rent;
        }

        public String getRentType() {
            return rentType;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getToward() {
            return toward;
        }

        public String getType() {
            return type;
        }

        /**
         * Each setter below accepts any string, including null or empty, and overwrites the
         * previous value with no check.
         */
        public void setAddress(String address) {
            this.address = address;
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

        public void setBillName(String billName) {
            this.billName = billName;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public void setBillNum(String billNum) {
            this.billNum = billNum;
        }

        public void setBillType(String billType) {
            this.billType = billType;
        }

        public void setBillTypeMsg(String billTypeMsg) {
            this.billTypeMsg = billTypeMsg;
        }

        public void setCancelDate(String cancelDate) {
            this.cancelDate = cancelDate;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDisAmount(String disAmount) {
            this.disAmount = disAmount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public void setDuePayTime(String duePayTime) {
            this.duePayTime = duePayTime;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        /**
         * Does not compare against startDate, so an end before the start is stored as given.
         */
        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setIsShowFp(String isShowFp) {
            this.isShowFp = isShowFp;
        }

        public void setLeaseTime(String leaseTime) {
            this.leaseTime = leaseTime;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public void setOverDate(String overDate) {
            this.overDate = overDate;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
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

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRefundTotal(String refundTotal) {
            this.refundTotal = refundTotal;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setToward(String toward) {
            this.toward = toward;
        }

        /**
         * Last of the setters. Like the rest it only assigns, so the bean imposes no required
         * order of calls.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
