/*
 * Holds one response as plain state: a result code and message next to a nested DataBean, which
 * carries an order's details as text plus a list of ReserveItem entries. No method here computes,
 * checks or converts anything. Each getter returns its field as stored and each setter overwrites
 * it, so a read gives back exactly the last value set, or null. Both classes implement
 * Serializable without declaring serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field therefore makes copies serialized before the change fail to
 * deserialize.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.excluservice.entity.ReserveItem;

import java.io.Serializable;
import java.util.List;

public class HomeServiceOrderDetailBean implements Serializable {

    /**
     * Stays null until setData runs. getData hands out this same reference, so edits made through
     * it change this response. Serializing the response also writes this object, so every
     * ReserveItem in its itemList must be serializable at that moment.
     */
    private DataBean data;
    /**
     * The result code and message are kept as raw text. Nothing here compares resultCode against
     * any value, so deciding whether a response succeeded is left to the caller.
     */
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

    /**
     * Replaces the previous DataBean outright; passing null clears it, and the next toString
     * prints data=null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null. An unset field therefore
        // prints as 'null' in quotes, which looks the same as a field holding that literal word.
        // For example, data null, resultCode "X" and no message give
        // HomeServiceOrderDetailBean{data=null, resultCode='X', resultMessage='null'}.
        return "HomeServiceOrderDetailBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * Each value here, including those named as prices, amounts, dates and times, is an unparsed
     * String. No format or range is checked, so code that adds amounts or compares dates must
     * parse them itself and cope with null, empty or malformed text.
     */
    public static class DataBean implements Serializable {

        /**
         * No field has a default or an initializer, so everything reads as null until its setter
         * runs, and nothing requires any field to be set.
         */
        private String address;
        private String apartName;
        private String chargeTypeMsg;
        private String contacter;
        private String disAmount;
        private String duePayAmount;
        private String duration;
        private String endDate;
        private String itemType;
        private String mobile;
        private String orderId;
        private String orderNo;
        private String orderType;
        private String overDate;
        /**
         * As text, totalPrice sorts by characters, not by value: "100" comes before "9" because
         * '1' is less than '9'. Parse it before comparing or adding.
         */
        private String totalPrice;
        private String type;
        private String serviceTime;
        private String timeSlices;
        private String state;
        private String stateMsg;
        private String nowDate;
        private String payAmount;
        private String payDate;
        private String signScope;
        private String startDate;
        private String orderAmount;
        private String originId;
        private String orderCat;
        private String telephone;
        private String orderName;
        private String orderDate;
        /**
         * The only field that is not a String: a list of ReserveItem, null until setItemList runs.
         */
        private List<ReserveItem> itemList;

        public String getAddress() {
            return address;
        }

        public String getApartName() {
            return apartName;
        }

        public String getChargeTypeMsg() {
            return chargeTypeMsg;
        }

        public String getContacter() {
            return contacter;
        }

        public String getDisAmount() {
            return disAmount;
        }

        public String getDuePayAmount() {
            return duePayAmount;
        }

        public String getDuration() {
            return duration;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getItemType() {
            return itemType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOverDate() {
            return overDate;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getType() {
            return type;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getTimeSlices() {
            return timeSlices;
        }

        public String getState() {
            return state;
        }

        public String getStateMsg() {
            return stateMsg;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean. It is null when never set, so callers that iterate over it
         * need a null check.
         */
        public List<ReserveItem> getItemList() {
            return itemList;
        }

        public String getNowDate() {
            return nowDate;
        }

        public String getOrderCat() {
            return orderCat;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getOriginId() {
            return originId;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getSignScope() {
            return signScope;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setChargeTypeMsg(String chargeTypeMsg) {
            this.chargeTypeMsg = chargeTypeMsg;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public void setDisAmount(String disAmount) {
            this.disAmount = disAmount;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOverDate(String overDate) {
            this.overDate = overDate;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public void setTimeSlices(String timeSlices) {
            this.timeSlices = timeSlices;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateMsg(String stateMsg) {
            this.stateMsg = stateMsg;
        }

        /**
         * Keeps the caller's list reference as given, so later changes the caller makes to that
         * list show up here too. Passing null clears it.
         */
        public void setItemList(List<ReserveItem> itemList) {
            this.itemList = itemList;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public void setOrderCat(String orderCat) {
            this.orderCat = orderCat;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setSignScope(String signScope) {
            this.signScope = signScope;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        @Override
        public String toString() {
            // Prints only some of the fields. chargeTypeMsg, disAmount, duePayAmount, duration,
            // endDate, itemType, payAmount, payDate, startDate, orderAmount, originId and
            // orderDate do not appear, so a logged DataBean shows none of them. timeSlices is
            // printed without quotes. itemList goes through List.toString, which calls each
            // ReserveItem's toString in list order.
            return "DataBean{" +
                    "address='" + address + '\'' +
                    ", apartName='" + apartName + '\'' +
                    ", contacter='" + contacter + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", orderType='" + orderType + '\'' +
                    ", overDate='" + overDate + '\'' +
                    ", totalPrice='" + totalPrice + '\'' +
                    ", type='" + type + '\'' +
                    ", serviceTime='" + serviceTime + '\'' +
                    ", timeSlices=" + timeSlices +
                    ", state='" + state + '\'' +
                    ", stateMsg='" + stateMsg + '\'' +
                    ", itemList=" + itemList +
                    ", nowDate='" + nowDate + '\'' +
                    ", signScope='" + signScope + '\'' +
                    ", orderCat='" + orderCat + '\'' +
                    ", orderName='" + orderName + '\'' +
                    ", telephone='" + telephone + '\'' +
                    '}';
        }
    }
}
