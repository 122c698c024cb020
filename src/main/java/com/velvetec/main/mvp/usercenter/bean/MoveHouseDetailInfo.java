/*
 * Holds a result code and message plus a DataBean of seven String values about one move, each read
 * and written through plain accessors with no checks. Neither class implements Serializable, so
 * Java object serialization of an instance throws NotSerializableException. Neither overrides
 * toString, so a logged instance shows only its class name and hash code.
 */
package com.velvetec.main.mvp.usercenter.bean;

public class MoveHouseDetailInfo {

    private DataBean data;
    private String resultCode;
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

    public static class DataBean {

        private String contactMobile;
        /**
         * moveInAddr and moveOutAddr are independent; nothing requires them to differ or to be
         * non-empty.
         */
        private String moveInAddr;
        private String moveOutAddr;
        /**
         * moveTimeStr is stored as text with no parsing, so any date handling and its format rules
         * belong to the caller.
         */
        private String moveTimeStr;
        private String processName;
        /**
         * The order id is a String, so leading zeros and non-digit characters survive unchanged.
         * Compare ids as text, not as numbers.
         */
        private String movingOrderId;
        private String note;

        public String getContactMobile() {
            return contactMobile;
        }

        public String getMoveInAddr() {
            return moveInAddr;
        }

        public String getMoveOutAddr() {
            return moveOutAddr;
        }

        public String getMoveTimeStr() {
            return moveTimeStr;
        }

        public String getProcessName() {
            return processName;
        }

        public String getMovingOrderId() {
            return movingOrderId;
        }

        public String getNote() {
            return note;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public void setMoveInAddr(String moveInAddr) {
            this.moveInAddr = moveInAddr;
        }

        public void setMoveOutAddr(String moveOutAddr) {
            this.moveOutAddr = moveOutAddr;
        }

        public void setMoveTimeStr(String moveTimeStr) {
            this.moveTimeStr = moveTimeStr;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setMovingOrderId(String movingOrderId) {
            this.movingOrderId = movingOrderId;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
