/*
 * Holds a bill listing: a result code and message around a DataBean that carries a totalCount and
 * a list of ListBean rows, each row a flat set of String fields. None of the three classes
 * implements Serializable or overrides toString. Handing an instance to Java serialization throws
 * NotSerializableException, and printing one shows only the class name and hash code. Every
 * accessor stores or returns a reference directly, with no validation, defaults or conversion.
 */
package com.velvetec.main.bean;

import java.util.List;

public class LivingBillEntity {

    private String resultCode;
    private String resultMessage;
    /**
     * Null until setData runs. Reaching a row needs null checks at each level: getData(), then
     * getList(), then each element.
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

    public static class DataBean {
        /**
         * Stored as text, not a number, and nothing in this class ties it to list.size(). A caller
         * working out whether more pages exist must parse it, and cannot assume it equals the
         * number of rows present.
         */
        private String totalCount;
        /**
         * Keeps the reference passed to setList as is, so changes made to that list afterwards
         * show through getList.
         */
        private List<ListBean> list;

        public String getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String with no initial value, so each starts null and none is computed
         * from another. For example, dueAmountYuan is not derived here from payAmountYuan or
         * couponAmountYuan, and any such arithmetic must parse every operand and handle null or
         * non-numeric text.
         */
        public static class ListBean {
            private String cardName;
            private String billNo;
            private String doorNo;
            private String payAmountYuan;
            private String usePay;
            private String deposit;
            private String billId;
            private String billNum;
            /**
             * preNum and nowNum are independent Strings. A value computed from them, such as their
             * difference, needs both parsed first, and either may be null when its setter was
             * never called.
             */
            private String preNum;
            private String nowNum;
            private String startDate;
            private String endDate;
            private String overDate;
            private String repairItem;
            private String payDate;
            private String repairType;
            private String couponAmountYuan;
            private String billNumName;
            private String serviceFee;
            private String rent;
            private String itemTypeDesc;
            /**
             * itemType and itemTypeDesc are set separately, so this class does nothing to keep the
             * description in step with the type.
             */
            private String itemType;
            private String repairTime;
            private String dueAmountYuan;
            /**
             * payStatus and payStatusMsg are likewise independent. A row can carry a status with
             * no message, or a message that no longer matches the status, if a caller updates only
             * one of them.
             */
            private String payStatus;
            private String payStatusMsg;
            private String billDate;
            private String unitPrice;

            /**
             * Each getter here returns its field unchanged, or null if the matching setter was
             * never called. No getter formats or converts its value.
             */
            public String getCardName() {
                return cardName;
            }

            public String getBillNo() {
                return billNo;
            }

            public String getDoorNo() {
                return doorNo;
            }

            public String getPayAmountYuan() {
                return payAmountYuan;
            }

            public String getUsePay() {
                return usePay;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getBillId() {
                return billId;
            }

            public String getBillNum() {
                return billNum;
            }

            public String getPreNum() {
                return preNum;
            }

            public String getNowNum() {
                return nowNum;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getOverDate() {
                return overDate;
            }

            public String getRepairItem() {
                return repairItem;
            }

            public String getPayDate() {
                return payDate;
            }

            public String getRepairType() {
                return repairType;
            }

            public String getCouponAmountYuan() {
                return couponAmountYuan;
            }

            public String getBillNumName() {
                return billNumName;
            }

            public String getServiceFee() {
                return serviceFee;
            }

            public String getRent() {
                return rent;
            }

            public String getItemTypeDesc() {
                return itemTypeDesc;
            }

            public String getItemType() {
                return itemType;
            }

            public String getRepairTime() {
                return repairTime;
            }

            public String getDueAmountYuan() {
                return dueAmountYuan;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPayStatusMsg() {
                return payStatusMsg;
            }

            public String getBillDate() {
                return billDate;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            /**
             * Each setter stores its argument as given, including null or an empty string. No
             * trimming or format check happens, so bad input surfaces only where the value is
             * later parsed or shown.
             */
            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public void setBillNo(String billNo) {
                this.billNo = billNo;
            }

            public void setDoorNo(String doorNo) {
                this.doorNo = doorNo;
            }

            public void setPayAmountYuan(String payAmountYuan) {
                this.payAmountYuan = payAmountYuan;
            }

            public void setUsePay(String usePay) {
                this.usePay = usePay;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public void setBillId(String billId) {
                this.billId = billId;
            }

            public void setBillNum(String billNum) {
                this.billNum = billNum;
            }

            public void setPreNum(String preNum) {
                this.preNum = preNum;
            }

            public void setNowNum(String nowNum) {
                this.nowNum = nowNum;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setOverDate(String overDate) {
                this.overDate = overDate;
            }

            public void setRepairItem(String repairItem) {
                this.repairItem = repairItem;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public void setRepairType(String repairType) {
                this.repairType = repairType;
            }

            public void setCouponAmountYuan(String couponAmountYuan) {
                this.couponAmountYuan = couponAmountYuan;
            }

            public void setBillNumName(String billNumName) {
                this.billNumName = billNumName;
            }

            public void setServiceFee(String serviceFee) {
                this.serviceFee = serviceFee;
            }

            public void setRent(String rent) {
                this.rent = rent;
            }

            public void setItemTypeDesc(String itemTypeDesc) {
                this.itemTypeDesc = itemTypeDesc;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public void setRepairTime(String repairTime) {
                this.repairTime = repairTime;
            }

            public void setDueAmountYuan(String dueAmountYuan) {
                this.dueAmountYuan = dueAmountYuan;
            }

            public void setPayStatus(String payStatus) {
                this.payStatus = payStatus;
            }

            public void setPayStatusMsg(String payStatusMsg) {
                this.payStatusMsg = payStatusMsg;
            }

            public void setBillDate(String billDate) {
                this.billDate = billDate;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }
        }
    }
}
