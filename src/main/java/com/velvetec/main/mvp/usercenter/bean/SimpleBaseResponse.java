/*
 * Plain holder that pairs a result code and a result message with one nested DataBean. The
 * DataBean has a flat set of string and boolean fields covering balances, bill counts, contract
 * and room details, passwords and links. Every value is set and read only through its matching
 * setter and getter, with no validation, conversion or synchronization. Each field therefore stays
 * null, or false for the three booleans, until something assigns it. DataBean is Serializable on
 * its own, so the data part can pass through Java serialization without the outer wrapper, which
 * is not Serializable.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.bean.PaymentTypeItem;

import java.io.Serializable;

/**
 * Not Serializable, unlike DataBean, so writing this wrapper through Java serialization throws
 * NotSerializableException; only the object from getData() can travel that way.
 */
public class SimpleBaseResponse {
    /**
     * Null until setData is called; nothing here creates a default DataBean, so callers reading
     * fields through getData() have to check for null first.
     */
    private DataBean data;
    /**
     * Kept as a String, so any success test is a string comparison made by the caller; this class
     * gives no meaning to any code value.
     */
    private String resultCode;
    /**
     * Returned exactly as stored, and null if it was never set.
     */
    private String resultMessage;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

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
     * Serialization covers every field here, including password, passwordId and wifiPwd. No
     * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * removing a field makes older serialized copies fail to load with InvalidClassException.
     */
    public static class DataBean implements Serializable {
        private String activateCode;
        private String address;
        /**
         * Balances, counts and dates are all Strings, so arithmetic or comparison needs parsing by
         * the caller, and a null or non-numeric value fails there rather than here.
         */
        private String balance;
        private String billId;
        private String cardNum;
        private String code;
        private String contractId;
        private String couponCount;
        private String endDate;
        private String expireTime;
        private String linkUrl;
        private String lockStatusName;
        /**
         * Boolean fields default to false, so an absent value and an explicit false look the same
         * to callers.
         */
        private boolean isMatch;
        private String messageCount;
        private String mobile;
        private String noPayBillCount;
        private String onOffLine;
        private String operateName;
        private String password;
        private String passwordId;
        /**
         * The list is written along with the rest of the bean, so serializing a DataBean also
         * needs this list object and each PaymentTypeItem in it to be serializable.
         */
        private java.util.List<PaymentTypeItem> payList;
        private String picUrl;
        private String power;
        private String powerDecimal;
        private String powerPercentage;
        private String resetMsg;
        private String roomNo;
        private String serviceMobile;
        private boolean isSetSuccess;
        private String startDate;
        private boolean isSuccess;
        private String tdBalance;
        private String unpaidBillCount;
        private String unpaidContractCount;
        private String unpaidHomeServiceCount;
        private String unpaidSportServiceCount;
        private String useBalance;
        private String wifiPwd;

        public String getActivateCode() {
            return activateCode;
        }

        public String getAddress() {
            return address;
        }

        public String getBalance() {
            return balance;
        }

        public String getBillId() {
            return billId;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getCode() {
            return code;
        }

        public String getContractId() {
            return contractId;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getLockStatusName() {
            return lockStatusName;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNoPayBillCount() {
            return noPayBillCount;
        }

        public String getOnOffLine() {
            return onOffLine;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getPassword() {
            return password;
        }

        public String getPasswordId() {
            return passwordId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
         * this bean.
         */
        public java.util.List<PaymentTypeItem> getPayList() {
            return payList;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPower() {
            return power;
        }

        public String getPowerDecimal() {
            return powerDecimal;
        }

        public String getPowerPercentage() {
            return powerPercentage;
        }

        public String getResetMsg() {
            return resetMsg;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getServiceMobile() {
            return serviceMobile;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTdBalance() {
            return tdBalance;
        }

        public String getUnpaidBillCount() {
            return unpaidBillCount;
        }

        public String getUnpaidContractCount() {
            return unpaidContractCount;
        }

        public String getUnpaidHomeServiceCount() {
            return unpaidHomeServiceCount;
        }

        public String getUnpaidSportServiceCount() {
            return unpaidSportServiceCount;
        }

        public String getUseBalance() {
            return useBalance;
        }

        public String getWifiPwd() {
            return wifiPwd;
        }


        /**
         * The accessor drops the field's is prefix: bean-based tools see a property named match,
         * while field-based tools see isMatch.
         */
        public boolean isMatch() {
            return isMatch;
        }

        /**
         * Same naming split as isMatch(): the bean property is setSuccess, while the field is
         * isSetSuccess.
         */
        public boolean isSetSuccess() {
            return isSetSuccess;
        }

        /**
         * The bean property is success, while the field is isSuccess.
         */
        public boolean isSuccess() {
            return isSuccess;
        }

        public void setActivateCode(String activateCode) {
            this.activateCode = activateCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setLockStatusName(String lockStatusName) {
            this.lockStatusName = lockStatusName;
        }

        /**
         * Writes isMatch; it is named setMatch to pair with isMatch() under bean naming rules.
         */
        public void setMatch(boolean isMatch) {
            this.isMatch = isMatch;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNoPayBillCount(String noPayBillCount) {
            this.noPayBillCount = noPayBillCount;
        }

        public void setOnOffLine(String onOffLine) {
            this.onOffLine = onOffLine;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        /**
         * Stores the value as given in a plain String field; nothing here clears or masks it.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public void setPasswordId(String passwordId) {
            this.passwordId = passwordId;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are visible through
         * getPayList.
         */
        public void setPayList(java.util.List<PaymentTypeItem> payList) {
            this.payList = payList;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public void setPowerDecimal(String powerDecimal) {
            this.powerDecimal = powerDecimal;
        }

        public void setPowerPercentage(String powerPercentage) {
            this.powerPercentage = powerPercentage;
        }

        public void setResetMsg(String resetMsg) {
            this.resetMsg = resetMsg;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public void setServiceMobile(String serviceMobile) {
            this.serviceMobile = serviceMobile;
        }

        /**
         * Writes isSetSuccess, pairing with isSetSuccess() as the property setSuccess.
         */
        public void setSetSuccess(boolean isSetSuccess) {
            this.isSetSuccess = isSetSuccess;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        /**
         * Writes isSuccess, pairing with isSuccess() as the property success.
         */
        public void setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setTdBalance(String tdBalance) {
            this.tdBalance = tdBalance;
        }

        public void setUnpaidBillCount(String unpaidBillCount) {
            this.unpaidBillCount = unpaidBillCount;
        }

        public void setUnpaidContractCount(String unpaidContractCount) {
            this.unpaidContractCount = unpaidContractCount;
        }

        public void setUnpaidHomeServiceCount(String unpaidHomeServiceCount) {
            this.unpaidHomeServiceCount = unpaidHomeServiceCount;
        }

        public void setUnpaidSportServiceCount(String unpaidSportServiceCount) {
            this.unpaidSportServiceCount = unpaidSportServiceCount;
        }

        public void setUseBalance(String useBalance) {
            this.useBalance = useBalance;
        }

        /**
         * Like every setter here, assigns without checks, so null or empty text replaces the
         * previous value as is.
         */
        public void setWifiPwd(String wifiPwd) {
            this.wifiPwd = wifiPwd;
        }

    }
}
