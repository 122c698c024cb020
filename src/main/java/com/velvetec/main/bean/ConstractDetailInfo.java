/*
 * Response for one contract's details, wrapping a Serializable DataBean. The DataBean holds
 * identifiers, the room and address, the lease dates, the money amounts, the payment and rent
 * modes, state codes with a display name, and two display flags. Every field is a String, so dates
 * and amounts must be parsed before any comparison or arithmetic. The DataBean can travel alone as
 * a Serializable extra, but the envelope cannot.
 */
package com.velvetec.main.bean;

import java.io.Serializable;

/**
 * 合同详情
 */
public class ConstractDetailInfo {

    private String resultCode;
    private String resultMessage;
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
     * Serializable so the contract detail can be passed to another page in a Bundle or Intent
     * extra without the envelope.
     */
    public static class DataBean implements Serializable {

        /**
         * Record identifier, kept in a separate field from contractNo.
         */
        private String contractId;
        private String contractNo;
        /**
         * Identifier of the room; the following fields carry the apartment name, style title, door
         * number and address as text.
         */
        private String roomId;
        private String apartName;
        private String styleTitle;
        private String doorNo;
        private String address;
        /**
         * startDate, endDate, nowDate and cancelDate are plain strings. To compare them, for
         * example nowDate against endDate, parse them with one format first, because string order
         * matches date order only for zero-padded, year-first text.
         */
        private String startDate;
        private String endDate;
        private String nowDate;
        private String cancelDate;
        /**
         * Amount as text, so parse it into a decimal type before adding or comparing. For example,
         * "800" sorts after "1500.00" as a string because "8" comes after "1", though 800 is the
         * smaller number.
         */
        private String rent;
        /**
         * Also text, and parsed the same way as rent.
         */
        private String earnest;
        /**
         * payType and rentType are text codes, so compare them with equals.
         */
        private String payType;
        private String rentType;
        private String renterName;
        /**
         * deliverSt, nestState and state are separate status codes and stateName is only the
         * display label, so logic should branch on the codes and not on stateName.
         */
        private String deliverSt;
        private String nestState;
        private String state;
        private String stateName;
        /**
         * isShowJy and isShowXy are text flags, not booleans, and each is read on its own.
         */
        private String isShowJy;
        private String isShowXy;

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getApartName() {
            return apartName;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getNowDate() {
            return nowDate;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public String getCancelDate() {
            return cancelDate;
        }

        public void setCancelDate(String cancelDate) {
            this.cancelDate = cancelDate;
        }

        public String getRent() {
            return rent;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public String getEarnest() {
            return earnest;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public String getRenterName() {
            return renterName;
        }

        public void setRenterName(String renterName) {
            this.renterName = renterName;
        }

        public String getDeliverSt() {
            return deliverSt;
        }

        public void setDeliverSt(String deliverSt) {
            this.deliverSt = deliverSt;
        }

        public String getNestState() {
            return nestState;
        }

        public void setNestState(String nestState) {
            this.nestState = nestState;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getIsShowJy() {
            return isShowJy;
        }

        public void setIsShowJy(String isShowJy) {
            this.isShowJy = isShowJy;
        }

        public String getIsShowXy() {
            return isShowXy;
        }

        public void setIsShowXy(String isShowXy) {
            this.isShowXy = isShowXy;
        }
    }
}
