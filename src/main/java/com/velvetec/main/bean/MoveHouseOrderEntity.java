/*
 * Holds an order listing: a result code and message around a DataBean with one list of ListBean
 * rows, each a set of String fields. All three classes implement Serializable and override
 * toString, so printing the outer object renders every row through List.toString. Accessors only
 * store and return references, with no validation or conversion.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime computes one from the class structure. Adding or
 * removing a field at any of the three levels changes it and makes earlier serialized instances
 * unreadable.
 */
public class MoveHouseOrderEntity implements Serializable {

    private String resultCode;
    private String resultMessage;
    /**
     * Null until setData runs, so getData().getList() needs a null check on each step.
     */
    private DataBean data;


    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MoveHouseOrderEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean  implements Serializable{
        /**
         * The getter returns this same reference, uncopied, and it is null if setList was never
         * called. Callers should check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

        /**
         * Has no constructor and no field initialisers, so all thirteen String fields start null
         * until their setters run.
         */
        public static class ListBean  implements Serializable{
            private String apartName;
            private String applyOrderNo;
            private String contactMobile;
            private String doorNo;
            /**
             * Stored as a String rather than a boolean, so any test must compare text. Calling
             * equals on a string literal with this value as the argument returns false for null
             * instead of throwing NullPointerException.
             */
            private String isShowCancel;
            private String moveInAddr;
            private String moveOutAddr;
            private String movingAppointOrderId;
            private String movingTimeStr;
            private String note;
            private String processName;
            /**
             * updateTimeStamp and updateTimeStr are set separately, and nothing keeps the text
             * form in step with the stamp. Sorting rows by time requires parsing the stamp, since
             * comparing the Strings directly orders them by characters, not numerically.
             */
            private String updateTimeStamp;
            private String updateTimeStr;

            /**
             * Lists all thirteen fields, but in an order of its own, starting with
             * movingAppointOrderId and applyOrderNo rather than following the declarations. Null
             * fields print as the text null.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "movingAppointOrderId='" + movingAppointOrderId + '\'' +
                        ", applyOrderNo='" + applyOrderNo + '\'' +
                        ", processName='" + processName + '\'' +
                        ", contactMobile='" + contactMobile + '\'' +
                        ", movingTimeStr='" + movingTimeStr + '\'' +
                        ", moveOutAddr='" + moveOutAddr + '\'' +
                        ", moveInAddr='" + moveInAddr + '\'' +
                        ", note='" + note + '\'' +
                        ", apartName='" + apartName + '\'' +
                        ", doorNo='" + doorNo + '\'' +
                        ", updateTimeStamp='" + updateTimeStamp + '\'' +
                        ", updateTimeStr='" + updateTimeStr + '\'' +
                        ", isShowCancel='" + isShowCancel + '\'' +
                        '}';
            }

            public String getApartName() {
                return apartName;
            }

            public String getApplyOrderNo() {
                return applyOrderNo;
            }

            public String getContactMobile() {
                return contactMobile;
            }

            public String getDoorNo() {
                return doorNo;
            }

            public String getIsShowCancel() {
                return isShowCancel;
            }

            public String getMoveInAddr() {
                return moveInAddr;
            }

            public String getMoveOutAddr() {
                return moveOutAddr;
            }

            public String getMovingAppointOrderId() {
                return movingAppointOrderId;
            }

            public String getMovingTimeStr() {
                return movingTimeStr;
            }

            public String getNote() {
                return note;
            }

            public String getProcessName() {
                return processName;
            }

            public String getUpdateTimeStamp() {
                return updateTimeStamp;
            }

            public String getUpdateTimeStr() {
                return updateTimeStr;
            }

            /**
             * The setters mirror the getters one for one and assign without checks, so any value
             * given, including null, is what the matching getter later returns.
             */
            public void setApartName(String apartName) {
                this.apartName = apartName;
            }

            public void setApplyOrderNo(String applyOrderNo) {
                this.applyOrderNo = applyOrderNo;
            }

            public void setContactMobile(String contactMobile) {
                this.contactMobile = contactMobile;
            }

            public void setDoorNo(String doorNo) {
                this.doorNo = doorNo;
            }

            public void setIsShowCancel(String isShowCancel) {
                this.isShowCancel = isShowCancel;
            }

            public void setMoveInAddr(String moveInAddr) {
                this.moveInAddr = moveInAddr;
            }

            public void setMoveOutAddr(String moveOutAddr) {
                this.moveOutAddr = moveOutAddr;
            }

            public void setMovingAppointOrderId(String movingAppointOrderId) {
                this.movingAppointOrderId = movingAppointOrderId;
            }

            public void setMovingTimeStr(String movingTimeStr) {
                this.movingTimeStr = movingTimeStr;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setProcessName(String processName) {
                this.processName = processName;
            }

            public void setUpdateTimeStamp(String updateTimeStamp) {
                this.updateTimeStamp = updateTimeStamp;
            }

            public void setUpdateTimeStr(String updateTimeStr) {
                this.updateTimeStr = updateTimeStr;
            }
        }
    }
}
