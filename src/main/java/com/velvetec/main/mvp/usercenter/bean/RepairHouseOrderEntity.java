/*
 * Holds a repair-appointment order list reply in three layers: the outer object keeps a result
 * code and message beside a DataBean, the DataBean wraps a list, and each ListBean row keeps
 * thirteen text fields for one order. Nothing here computes or checks values; each setter stores
 * what it is given and each getter returns that same reference. Every field stays null until set,
 * and the three toString methods nest, so printing the outer object walks down into every row.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class RepairHouseOrderEntity implements Serializable {

    /**
     * Kept as text, so checking for a success value is a string comparison left to the caller;
     * null until set.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Null until set; callers reading getData().getList() must check both levels for null, as no
     * default list is built.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Prints null fields as the word null, and prints data through DataBean.toString, which in
     * turn prints each row through ListBean.toString.
     */
    @Override
    public String toString() {
        return "RepairHouseOrderEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared static, so a DataBean can be created on its own without an outer
     * RepairHouseOrderEntity instance.
     */
    public static class DataBean  implements Serializable {
        /**
         * Shares its reference with callers both ways: setList stores the list passed in and
         * getList returns that same list, so edits to it are seen through this bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * An empty list prints as list=[], a missing one as list=null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

        /**
         * Static and Serializable; Java serialization of the outer object reaches these rows
         * through the list, so each row class must be serializable.
         */
        public static class ListBean implements Serializable {

            private String repairAppointOrderId;
            private String applyOrderNo;
            private String processName;
            private String contactMobile;
            private String appointDoorTimeStr;
            private String apartName;
            private String doorNo;
            /**
             * Both a stamp and a display string are stored; the bean derives neither from the
             * other, so they can disagree if set separately.
             */
            private String updateTimeStamp;
            private String updateTimeStr;
            /**
             * A String, not a boolean, so deciding whether to offer cancelling means comparing
             * this text in calling code; null when unset.
             */
            private String isShowCancel;
            /**
             * Spelled the same in field, getter and setter; by JavaBeans naming the property is
             * reapairTypeName, so renaming only one of these would split it.
             */
            private String reapairTypeName;
            private String repairItemName;
            private String repairDetail;

            public String getRepairAppointOrderId() {
                return repairAppointOrderId;
            }

            public String getApplyOrderNo() {
                return applyOrderNo;
            }

            public String getProcessName() {
                return processName;
            }

            public String getContactMobile() {
                return contactMobile;
            }

            public String getAppointDoorTimeStr() {
                return appointDoorTimeStr;
            }

            public String getApartName() {
                return apartName;
            }

            public String getDoorNo() {
                return doorNo;
            }

            public String getUpdateTimeStamp() {
                return updateTimeStamp;
            }

            public String getUpdateTimeStr() {
                return updateTimeStr;
            }

            public String getIsShowCancel() {
                return isShowCancel;
            }

            public String getReapairTypeName() {
                return reapairTypeName;
            }

            public String getRepairItemName() {
                return repairItemName;
            }

            public String getRepairDetail() {
                return repairDetail;
            }

            public void setRepairAppointOrderId(String repairAppointOrderId) {
                this.repairAppointOrderId = repairAppointOrderId;
            }

            public void setApplyOrderNo(String applyOrderNo) {
                this.applyOrderNo = applyOrderNo;
            }

            public void setProcessName(String processName) {
                this.processName = processName;
            }

            public void setContactMobile(String contactMobile) {
                this.contactMobile = contactMobile;
            }

            public void setAppointDoorTimeStr(String appointDoorTimeStr) {
                this.appointDoorTimeStr = appointDoorTimeStr;
            }

            public void setApartName(String apartName) {
                this.apartName = apartName;
            }

            public void setDoorNo(String doorNo) {
                this.doorNo = doorNo;
            }

            public void setUpdateTimeStamp(String updateTimeStamp) {
                this.updateTimeStamp = updateTimeStamp;
            }

            public void setUpdateTimeStr(String updateTimeStr) {
                this.updateTimeStr = updateTimeStr;
            }

            public void setIsShowCancel(String isShowCancel) {
                this.isShowCancel = isShowCancel;
            }

            public void setReapairTypeName(String reapairTypeName) {
                this.reapairTypeName = reapairTypeName;
            }

            public void setRepairItemName(String repairItemName) {
                this.repairItemName = repairItemName;
            }

            public void setRepairDetail(String repairDetail) {
                this.repairDetail = repairDetail;
            }

            /**
             * Each string field is wrapped in single quotes, so a null shows as 'null' and an
             * empty string as ''.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "repairAppointOrderId='" + repairAppointOrderId + '\'' +
                        ", applyOrderNo='" + applyOrderNo + '\'' +
                        ", processName='" + processName + '\'' +
                        ", contactMobile='" + contactMobile + '\'' +
                        ", appointDoorTimeStr='" + appointDoorTimeStr + '\'' +
                        ", apartName='" + apartName + '\'' +
                        ", doorNo='" + doorNo + '\'' +
                        ", updateTimeStamp='" + updateTimeStamp + '\'' +
                        ", updateTimeStr='" + updateTimeStr + '\'' +
                        ", isShowCancel='" + isShowCancel + '\'' +
                        ", reapairTypeName='" + reapairTypeName + '\'' +
                        ", repairItemName='" + repairItemName + '\'' +
                        ", repairDetail='" + repairDetail + '\'' +
                        '}';
            }
        }
    }
}
