/*
 * Holds a result code and message plus a DataBean whose single list holds CouponListBean entries,
 * each made of fifteen String values. Accessors store and return references unchanged, so the list
 * passed to setCouponList is the one callers later read and mutate. All three classes implement
 * Serializable without a serialVersionUID, and none overrides toString.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyCouponListEntity implements Serializable {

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

    public static class DataBean implements Serializable {
        /**
         * Null until setCouponList runs, and may also be set to an empty list, so callers should
         * check for both before indexing.
         */
        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        public static class CouponListBean implements Serializable {

            private String billType;
            private String id;
            private String couponName;
            private String couponType;
            private String createDate;
            /**
             * disAmount, minAmount and minPayment are text. Any check such as whether a payment
             * reaches a minimum must parse them, and nothing here says which of the two minimum
             * fields applies.
             */
            private String disAmount;
            /**
             * Because the field is named getDate, its accessors are getGetDate and setGetDate, and
             * introspection names the property getDate. Renaming the field without renaming its
             * accessors splits the two.
             */
            private String getDate;
            private String loseDate;
            private String minAmount;
            private String minMonth;
            private String note;
            /**
             * overDay is a String, so comparing it as a count of days needs parsing first. As
             * text, "10" sorts before "9".
             */
            private String overDay;
            /**
             * state is free text with no allowed values defined here, so filtering coupons by
             * state depends on matching the exact strings received.
             */
            private String state;
            private String updateDate;
            private String minPayment;

            public String getBillType() {
                return billType;
            }

            public String getId() {
                return id;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getDisAmount() {
                return disAmount;
            }

            public String getGetDate() {
                return getDate;
            }

            public String getLoseDate() {
                return loseDate;
            }

            public String getMinAmount() {
                return minAmount;
            }

            public String getMinMonth() {
                return minMonth;
            }

            public String getNote() {
                return note;
            }

            public String getOverDay() {
                return overDay;
            }

            public String getState() {
                return state;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getMinPayment() {
                return minPayment;
            }

            public void setBillType(String billType) {
                this.billType = billType;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDisAmount(String disAmount) {
                this.disAmount = disAmount;
            }

            public void setGetDate(String getDate) {
                this.getDate = getDate;
            }

            public void setLoseDate(String loseDate) {
                this.loseDate = loseDate;
            }

            public void setMinAmount(String minAmount) {
                this.minAmount = minAmount;
            }

            public void setMinMonth(String minMonth) {
                this.minMonth = minMonth;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setOverDay(String overDay) {
                this.overDay = overDay;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setMinPayment(String minPayment) {
                this.minPayment = minPayment;
            }
        }
    }
}
