/*
 * Response for the cleaning appointment order list, whose DataBean holds one ListBean per order.
 * Every order field is a String, including the visit time and the modify flag, so callers parse or
 * compare text rather than numbers or booleans. Only ListBean is Serializable, so a single order
 * can be passed as a Serializable extra but the whole response cannot.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 保洁预约订单列表
 */
public class CleanHouseOrderEntity {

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

    public static class DataBean {

        /**
         * Null until set, so guard it before iterating or reading its size.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable so one order can be written into a Bundle or Intent extra; every field is a
         * String, so the whole entry serializes with no extra work.
         */
        public static class ListBean implements Serializable {

            /**
             * Identifier of the appointment itself, kept in a separate field from applyOrderNo.
             */
            private String cleanAppointOrderId;
            private String applyOrderNo;
            private String cleanTypeName;
            private String apartName;
            private String doorNo;
            /**
             * Contact number kept as text, which preserves leading zeros and a plus sign.
             */
            private String contactMobile;
            /**
             * Visit time as a text string in whatever format the server sends, so parse it before
             * comparing two times.
             */
            private String appointDoorTime;
            /**
             * Display label of the order's current step.
             */
            private String processName;
            /**
             * Text flag, not a boolean, so compare it with equals against the expected value.
             */
            private String isShowModify;

            public String getCleanAppointOrderId() {
                return cleanAppointOrderId;
            }

            public void setCleanAppointOrderId(String cleanAppointOrderId) {
                this.cleanAppointOrderId = cleanAppointOrderId;
            }

            public String getApplyOrderNo() {
                return applyOrderNo;
            }

            public void setApplyOrderNo(String applyOrderNo) {
                this.applyOrderNo = applyOrderNo;
            }

            public String getCleanTypeName() {
                return cleanTypeName;
            }

            public void setCleanTypeName(String cleanTypeName) {
                this.cleanTypeName = cleanTypeName;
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

            public String getContactMobile() {
                return contactMobile;
            }

            public void setContactMobile(String contactMobile) {
                this.contactMobile = contactMobile;
            }

            public String getAppointDoorTime() {
                return appointDoorTime;
            }

            public void setAppointDoorTime(String appointDoorTime) {
                this.appointDoorTime = appointDoorTime;
            }

            public String getProcessName() {
                return processName;
            }

            public void setProcessName(String processName) {
                this.processName = processName;
            }

            public String getIsShowModify() {
                return isShowModify;
            }

            public void setIsShowModify(String isShowModify) {
                this.isShowModify = isShowModify;
            }
        }
    }
}
