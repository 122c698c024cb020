/*
 * Models a bill-payment response: a result code and message plus one DataBean that gathers
 * contract, room and bill details with the list of payment channels on offer. Every field is a
 * String except payList, so amounts, dates, counts and states arrive as text, and any comparison
 * or arithmetic must parse them first. PayItemInfoListBean reuses this DataBean as its payload, so
 * changes here reach both wrappers. Getters and setters only store and return values, with no
 * defaults or checks.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field stops copies serialized before the change from reading back.
 */
public class RentBillPayEntity implements Serializable{

    private String resultCode;
    private String resultMessage;
    private DataBean data;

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

    @Override
    public String toString() {
        // data is appended through DataBean's toString, which is not overridden, so the output
        // shows a class name and hash such as RentBillPayEntity$DataBean@1b6d3586 rather than the
        // bill fields.
        return "RentBillPayEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested and Serializable. Serialization succeeds only if the runtime list in payList
     * is serializable, and PaymentTypeItem, its element type, is.
     */
    public static class DataBean implements Serializable{

        /**
         * contractId, contractNo, billId, billNo and billNum are separate strings; nothing here
         * ties them together, so each must be set on its own.
         */
        private String contractId;
        private String address;
        /**
         * The money-named fields (rent, totalAmount, disAmount, payAmount, earnest, serviceFee,
         * duePayAmount) are text, so parse them before adding or comparing. For example, new
         * BigDecimal("1200.00").subtract(new BigDecimal("200.00")) gives 1000.00, whereas plain
         * string comparison puts "900" after "1200".
         */
        private String rent;
        private String totalAmount;
        private String cardName;
        private String note;
        private String rentType;
        private String type;
        /**
         * monthNum is a string too, so a count like "12" needs Integer.parseInt before use, which
         * throws NumberFormatException on empty or non-numeric text.
         */
        private String monthNum;
        /**
         * startDate, endDate and lastPayDate hold dates as text in whatever format was supplied;
         * no parsing or range check happens here.
         */
        private String startDate;
        private String endDate;
        private String disAmount;
        private String lastPayDate;
        private String payAmount;
        private String contractNo;
        private String payType;
        private String coverUrl;
        private String billId;
        private String roomArea;
        private String nestState;
        private String toward;
        private String buildingName;
        private String styleTitle;
        private String floorNum;
        private String apartName;
        private String earnest;
        private String doorNo;
        private String serviceFee;
        private String billNum;
        /**
         * linkUrl, like coverUrl, is stored as given; nothing here checks that it is a well-formed
         * address.
         */
        private String linkUrl;
        private String duePayAmount;
        private String billNo;

        /**
         * getRentType sits ahead of the payList field but behaves like every other getter; its
         * setter is further down with the other fields.
         */
        public String getRentType() {
            return rentType;
        }

        /**
         * payList is the only non-String field. It is null until setPayList runs, and the getter
         * returns the field itself, so a caller's edits to that list change this bean's contents.
         */
        private List<PaymentTypeItem> payList;


        public String getDuePayAmount() {
            return duePayAmount;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getApartName() {
            return apartName;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public String getEarnest() {
            return earnest;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public String getNestState() {
            return nestState;
        }

        public void setNestState(String nestState) {
            this.nestState = nestState;
        }

        public String getToward() {
            return toward;
        }

        public void setToward(String toward) {
            this.toward = toward;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }


        public String getBillNum() {
            return billNum;
        }

        public void setBillNum(String billNum) {
            this.billNum = billNum;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRent() {
            return rent;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMonthNum() {
            return monthNum;
        }

        public void setMonthNum(String monthNum) {
            this.monthNum = monthNum;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDisAmount() {
            return disAmount;
        }

        public void setDisAmount(String disAmount) {
            this.disAmount = disAmount;
        }

        public String getLastPayDate() {
            return lastPayDate;
        }

        public void setLastPayDate(String lastPayDate) {
            this.lastPayDate = lastPayDate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public List<PaymentTypeItem> getPayList() {
            return payList;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getPayList.
         */
        public void setPayList(List<PaymentTypeItem> payList) {
            this.payList = payList;
        }


    }
}
