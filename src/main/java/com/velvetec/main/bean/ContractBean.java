/*
 * Holds a contract result: a result code, a result message and one nested DataBean, which carries
 * a flat set of String fields and a list of PaymentTypeItem entries. No method computes anything.
 * Each setter stores its argument and each getter returns the stored reference, so values come
 * back exactly as they were put in. Both classes implement Serializable, so a whole instance can
 * be written with Java serialization when everything it references is serializable too. The two
 * toString methods chain, with the outer text embedding DataBean's text.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes serialized before the change then
 * fail to read with InvalidClassException.
 */
public class ContractBean implements Serializable {
    /**
     * Stays null until setResultCode runs. Nothing in this class checks or interprets the value,
     * so any success test is left to the caller.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Null until setData runs, so a chained call such as getData().getContractId() needs a null
     * check on getData() first.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * String concatenation prints a null field as the text null, so in this output an unset field
     * looks the same as one holding the string "null". The data part is rendered by
     * DataBean.toString.
     */
    @Override
    public String toString() {
        return "ContractBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Being a static nested class, it can be created without a ContractBean instance. It
     * implements Serializable on its own, which is needed because serializing a ContractBean also
     * writes this object. It has no constructor and no field initialisers, so every String field
     * starts as null.
     */
    public static class DataBean implements Serializable {
        private String coverUrl;
        private String floorNum;
        private String roomArea;
        private String toward;
        private String type;
        private String rentType;
        private String apartName;
        private String styleTitle;
        private String doorNo;
        private String startDate;
        private String endDate;
        private String contractId;
        private String earnest;
        private String nestState;
        private String billId;
        private String billNum;
        private String contractNo;
        private String billNo;
        private String address;
        /**
         * Like every scalar here, totalAmount, disAmount, duePayAmount and payAmount are stored as
         * text and no arithmetic happens in this class. Code that adds or compares them must parse
         * each value first and handle null or non-numeric text.
         */
        private String totalAmount;
        private String disAmount;
        private String duePayAmount;
        private String payAmount;
        private String lastPayDate;
        private String monthNum;
        private String startTime;
        private String endTime;
        private String note;
        private String cardName;
        private String linkUrl;
        /**
         * The value stored here does not appear in the text built by DataBean.toString. Read it
         * through getRent when inspecting an instance.
         */
        private String rent;

        public void setRent(String rent) {
            this.rent = rent;
        }

        public String getRent() {
            return rent;
        }

        /**
         * Holds whatever List reference setPayList received, without copying it, so later changes
         * the caller makes to that list show through here. When the bean is serialized, this list
         * is written too. That works only if the list and each PaymentTypeItem are serializable;
         * otherwise writeObject throws NotSerializableException.
         */
        private List<PaymentTypeItem> payList;

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public void setToward(String toward) {
            this.toward = toward;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public void setNestState(String nestState) {
            this.nestState = nestState;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBillNum(String billNum) {
            this.billNum = billNum;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setDisAmount(String disAmount) {
            this.disAmount = disAmount;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setLastPayDate(String lastPayDate) {
            this.lastPayDate = lastPayDate;
        }

        public void setMonthNum(String monthNum) {
            this.monthNum = monthNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setPayList(List<PaymentTypeItem> payList) {
            this.payList = payList;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getToward() {
            return toward;
        }

        public String getType() {
            return type;
        }

        public String getRentType() {
            return rentType;
        }

        public String getApartName() {
            return apartName;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getContractId() {
            return contractId;
        }

        public String getEarnest() {
            return earnest;
        }

        public String getNestState() {
            return nestState;
        }

        public String getBillId() {
            return billId;
        }

        public String getBillNum() {
            return billNum;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getAddress() {
            return address;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getDisAmount() {
            return disAmount;
        }

        public String getDuePayAmount() {
            return duePayAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getLastPayDate() {
            return lastPayDate;
        }

        public String getMonthNum() {
            return monthNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getNote() {
            return note;
        }

        public String getCardName() {
            return cardName;
        }

        /**
         * Returns the very list held in the field, so adding or removing entries through the
         * returned list changes this bean's state. The result is null if setPayList was never
         * called.
         */
        public List<PaymentTypeItem> getPayList() {
            return payList;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        /**
         * Each String field is quoted as name='value'. payList is printed through List.toString,
         * which in turn calls toString on each PaymentTypeItem, so this output depends on that
         * class's own formatting.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "coverUrl='" + coverUrl + '\'' +
                    ", floorNum='" + floorNum + '\'' +
                    ", roomArea='" + roomArea + '\'' +
                    ", toward='" + toward + '\'' +
                    ", type='" + type + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", apartName='" + apartName + '\'' +
                    ", styleTitle='" + styleTitle + '\'' +
                    ", doorNo='" + doorNo + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", contractId='" + contractId + '\'' +
                    ", earnest='" + earnest + '\'' +
                    ", nestState='" + nestState + '\'' +
                    ", billId='" + billId + '\'' +
                    ", billNum='" + billNum + '\'' +
                    ", contractNo='" + contractNo + '\'' +
                    ", billNo='" + billNo + '\'' +
                    ", address='" + address + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", disAmount='" + disAmount + '\'' +
                    ", duePayAmount='" + duePayAmount + '\'' +
                    ", payAmount='" + payAmount + '\'' +
                    ", lastPayDate='" + lastPayDate + '\'' +
                    ", monthNum='" + monthNum + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", note='" + note + '\'' +
                    ", cardName='" + cardName + '\'' +
                    ", payList=" + payList +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }
}
