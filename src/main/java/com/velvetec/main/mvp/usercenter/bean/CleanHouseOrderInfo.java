/*
 * Holds a cleaning-appointment order response: a DataBean payload plus resultCode and
 * resultMessage strings, all plain fields with getters and setters and no checks. Unlike the other
 * wrappers in this package, neither this class nor its DataBean implements Serializable. They
 * therefore cannot go through Java serialization; writing one, or any Serializable object that
 * holds it, throws NotSerializableException.
 */
package com.velvetec.main.mvp.usercenter.bean;

/**
 * Not Serializable; adding the interface later also requires it on DataBean, or serialization
 * still fails on the nested object.
 */
public class CleanHouseOrderInfo {

    /**
     * Null until setData runs, so check it before reading any DataBean field.
     */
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

    /**
     * Eight String fields and nothing else. No toString is declared, so logging an instance shows
     * only the class name and hash code.
     */
    public static class DataBean {

        private String applyOrderNo;
        /**
         * Date and time of the visit are kept as two separate strings, and serviceDateTimePeriod
         * as a third. Nothing here keeps them in step when one changes.
         */
        private String appointDoorDateStr;
        private String appointDoorTimeStr;
        private String cleanAppointOrderId;
        private String cleanTypeName;
        private String contactMobile;
        private String processName;
        private String serviceDateTimePeriod;

        public String getApplyOrderNo() {
            return applyOrderNo;
        }

        public String getAppointDoorDateStr() {
            return appointDoorDateStr;
        }

        public String getAppointDoorTimeStr() {
            return appointDoorTimeStr;
        }

        public String getCleanAppointOrderId() {
            return cleanAppointOrderId;
        }

        public String getCleanTypeName() {
            return cleanTypeName;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getProcessName() {
            return processName;
        }

        public String getServiceDateTimePeriod() {
            return serviceDateTimePeriod;
        }

        /**
         * Setters only assign; null and empty strings are stored as given.
         */
        public void setApplyOrderNo(String applyOrderNo) {
            this.applyOrderNo = applyOrderNo;
        }

        public void setAppointDoorDateStr(String appointDoorDateStr) {
            this.appointDoorDateStr = appointDoorDateStr;
        }

        public void setAppointDoorTimeStr(String appointDoorTimeStr) {
            this.appointDoorTimeStr = appointDoorTimeStr;
        }

        public void setCleanAppointOrderId(String cleanAppointOrderId) {
            this.cleanAppointOrderId = cleanAppointOrderId;
        }

        public void setCleanTypeName(String cleanTypeName) {
            this.cleanTypeName = cleanTypeName;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setServiceDateTimePeriod(String serviceDateTimePeriod) {
            this.serviceDateTimePeriod = serviceDateTimePeriod;
        }
    }
}
