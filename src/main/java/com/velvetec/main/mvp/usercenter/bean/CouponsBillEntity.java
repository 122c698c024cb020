/*
 * Holds a paged bill list response: a DataBean carrying an int totalCount and a list of ListBean
 * rows, inside the resultCode and resultMessage wrapper. Each ListBean is one bill row with about
 * two dozen String fields covering amounts, dates, meter readings and repair details, plus a
 * boolean isCheckCountDown flag. All three levels are Serializable and have toString methods that
 * chain from the wrapper down to each row. Nothing here computes or checks values; everything is
 * stored as set.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID at any of the three levels, so changing fields in any
 * nested class breaks reading objects written before the change.
 */
public class CouponsBillEntity implements Serializable {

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
     * Concatenates the fields; a null data prints as data=null, otherwise DataBean.toString is
     * used.
     */
    @Override
    public String toString() {
        return "CouponsBillEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * A primitive int, so it reads 0 when never set, unlike the String totalCount in
         * ContractListBean, which reads null. It is stored independently of list and is not
         * derived from list.size().
         */
        private int totalCount;
        /**
         * Null until setList runs, while totalCount may already read 0, so test list for null
         * rather than relying on the count.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Prints totalCount unquoted because it is an int, then the list via its own toString,
         * e.g. DataBean{totalCount=2, list=[ListBean{...}, ListBean{...}]}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "totalCount=" + totalCount +
                    ", list=" + list +
                    '}';
        }

        /**
         * One bill row. The same class carries rent, service-fee, meter-reading and repair fields,
         * so for any given row some fields can stay null.
         */
        public static class ListBean implements Serializable {

            private String billId;
            private String billNo;
            private String billNumName;
            private String billNum;
            private String itemType;
            private String itemTypeDesc;
            private String startDate;
            private String endDate;
            private String payDate;
            private String payStatus;
            private String payStatusMsg;
            private String rent;
            private String serviceFee;
            private String deposit;
            /**
             * The three Yuan amounts are Strings with no arithmetic here. Summing or comparing
             * them needs parsing by the caller, who must handle null or non-numeric text.
             */
            private String dueAmountYuan;
            private String payAmountYuan;
            private String couponAmountYuan;
            /**
             * preNum, nowNum and unitPrice are kept as separate strings; no difference or product
             * is calculated from them in this class.
             */
            private String preNum;
            private String nowNum;
            private String unitPrice;
            private String repairType;
            private String repairItem;
            private String repairTime;
            private String doorNo;
            private String cardName;
            private String billDate;
            private String overDate;
            /**
             * The only non-String field in the row. As a primitive it defaults to false, is
             * written during serialization, and is set only through setCheckCountDown.
             */
            private boolean isCheckCountDown;

            public String getBillId() {
                return billId;
            }

            public String getBillNo() {
                return billNo;
            }

            public String getBillNumName() {
                return billNumName;
            }

            public String getBillNum() {
                return billNum;
            }

            public String getItemType() {
                return itemType;
            }

            public String getItemTypeDesc() {
                return itemTypeDesc;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getPayDate() {
                return payDate;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPayStatusMsg() {
                return payStatusMsg;
            }

            public String getRent() {
                return rent;
            }

            public String getServiceFee() {
                return serviceFee;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getDueAmountYuan() {
                return dueAmountYuan;
            }

            public String getPayAmountYuan() {
                return payAmountYuan;
            }

            public String getCouponAmountYuan() {
                return couponAmountYuan;
            }

            public String getPreNum() {
                return preNum;
            }

            public String getNowNum() {
                return nowNum;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public String getRepairType() {
                return repairType;
            }

            public String getRepairItem() {
                return repairItem;
            }

            public String getRepairTime() {
                return repairTime;
            }

            public String getDoorNo() {
                return doorNo;
            }

            public String getCardName() {
                return cardName;
            }

            public String getBillDate() {
                return billDate;
            }

            public String getOverDate() {
                return overDate;
            }

            /**
             * Getter named after the field rather than the usual is-plus-property form, so bean
             * tools see the property as checkCountDown.
             */
            public boolean isCheckCountDown() {
                return isCheckCountDown;
            }

            public void setBillId(String billId) {
                this.billId = billId;
            }

            public void setBillNo(String billNo) {
                this.billNo = billNo;
            }

            public void setBillNumName(String billNumName) {
                this.billNumName = billNumName;
            }

            public void setBillNum(String billNum) {
                this.billNum = billNum;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public void setItemTypeDesc(String itemTypeDesc) {
                this.itemTypeDesc = itemTypeDesc;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public void setPayStatus(String payStatus) {
                this.payStatus = payStatus;
            }

            public void setPayStatusMsg(String payStatusMsg) {
                this.payStatusMsg = payStatusMsg;
            }

            public void setRent(String rent) {
                this.rent = rent;
            }

            public void setServiceFee(String serviceFee) {
                this.serviceFee = serviceFee;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public void setDueAmountYuan(String dueAmountYuan) {
                this.dueAmountYuan = dueAmountYuan;
            }

            public void setPayAmountYuan(String payAmountYuan) {
                this.payAmountYuan = payAmountYuan;
            }

            public void setCouponAmountYuan(String couponAmountYuan) {
                this.couponAmountYuan = couponAmountYuan;
            }

            public void setPreNum(String preNum) {
                this.preNum = preNum;
            }

            public void setNowNum(String nowNum) {
                this.nowNum = nowNum;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public void setRepairType(String repairType) {
                this.repairType = repairType;
            }

            public void setRepairItem(String repairItem) {
                this.repairItem = repairItem;
            }

            public void setRepairTime(String repairTime) {
                this.repairTime = repairTime;
            }

            public void setDoorNo(String doorNo) {
                this.doorNo = doorNo;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public void setBillDate(String billDate) {
                this.billDate = billDate;
            }

            public void setOverDate(String overDate) {
                this.overDate = overDate;
            }
            /**
             * Assigns the field without this. because the parameter name differs from it,
             * checkCountDown versus isCheckCountDown.
             */
            public void setCheckCountDown(boolean checkCountDown) {
                isCheckCountDown = checkCountDown;
            }

            /**
             * Lists all 27 String fields in declaration order but leaves out isCheckCountDown.
             * Null values appear as quoted text; for a row with only billId "B1" set, the output
             * begins ListBean{billId='B1', billNo='null', billNumName='null', ...}.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "billId='" + billId + '\'' +
                        ", billNo='" + billNo + '\'' +
                        ", billNumName='" + billNumName + '\'' +
                        ", billNum='" + billNum + '\'' +
                        ", itemType='" + itemType + '\'' +
                        ", itemTypeDesc='" + itemTypeDesc + '\'' +
                        ", startDate='" + startDate + '\'' +
                        ", endDate='" + endDate + '\'' +
                        ", payDate='" + payDate + '\'' +
                        ", payStatus='" + payStatus + '\'' +
                        ", payStatusMsg='" + payStatusMsg + '\'' +
                        ", rent='" + rent + '\'' +
                        ", serviceFee='" + serviceFee + '\'' +
                        ", deposit='" + deposit + '\'' +
                        ", dueAmountYuan='" + dueAmountYuan + '\'' +
                        ", payAmountYuan='" + payAmountYuan + '\'' +
                        ", couponAmountYuan='" + couponAmountYuan + '\'' +
                        ", preNum='" + preNum + '\'' +
                        ", nowNum='" + nowNum + '\'' +
                        ", unitPrice='" + unitPrice + '\'' +
                        ", repairType='" + repairType + '\'' +
                        ", repairItem='" + repairItem + '\'' +
                        ", repairTime='" + repairTime + '\'' +
                        ", doorNo='" + doorNo + '\'' +
                        ", cardName='" + cardName + '\'' +
                        ", billDate='" + billDate + '\'' +
                        ", overDate='" + overDate + '\'' +
                        '}';
            }
        }
    }
}
