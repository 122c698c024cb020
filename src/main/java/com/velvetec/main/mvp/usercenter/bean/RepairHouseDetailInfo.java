/*
 * Holds a result code and message plus a DataBean of six String values, each read and written
 * through plain accessors with no checks or conversions. Neither class implements Serializable, so
 * Java object serialization of an instance throws NotSerializableException. Neither overrides
 * toString, so logging shows only the class name and hash code.
 */
package com.velvetec.main.mvp.usercenter.bean;

public class RepairHouseDetailInfo {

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

        /**
         * applyOrderNo and repairAppointOrderId are separate fields, and no link between them is
         * enforced. Confirm which one a given request expects before passing it on.
         */
        private String applyOrderNo;
        /**
         * appointDoorTimeStr and updateTimeStr are kept as preformatted text. Sorting or comparing
         * them as strings is only correct if the format orders its fields from largest unit to
         * smallest, which nothing here guarantees.
         */
        private String appointDoorTimeStr;
        /**
         * contactMobile is stored as given, with no format or length check.
         */
        private String contactMobile;
        private String processName;
        private String repairAppointOrderId;
        private String updateTimeStr;

        public String getApplyOrderNo() {
            return applyOrderNo;
        }

        public String getAppointDoorTimeStr() {
            return appointDoorTimeStr;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getProcessName() {
            return processName;
        }

        public String getRepairAppointOrderId() {
            return repairAppointOrderId;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }

        public void setApplyOrderNo(String applyOrderNo) {
            this.applyOrderNo = applyOrderNo;
        }

        public void setAppointDoorTimeStr(String appointDoorTimeStr) {
            this.appointDoorTimeStr = appointDoorTimeStr;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setRepairAppointOrderId(String repairAppointOrderId) {
            this.repairAppointOrderId = repairAppointOrderId;
        }

        public void setUpdateTimeStr(String updateTimeStr) {
            this.updateTimeStr = updateTimeStr;
        }
    }
}
