/*
 * The outer class has no fields of its own and only scopes the nested DataBean. DataBean holds the
 * pre-order reply: order identifiers, an amount, contact details, a ReserveItem list and date
 * strings. DataBean is Serializable while the outer class is not.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import java.io.Serializable;
import java.util.List;

/**
 * 预下单结果（/home_order/prepare、/sport/prepare）
 */
public class PrepareOrderBean {

    /**
     * Every field apart from itemList is a String. Nothing is validated or converted, so null or
     * empty values reach readers unchanged.
     */
    public static class DataBean implements Serializable {
        private String homeId;
        /**
         * homeId, orderNo and commodityId have the same names and String type as fields in
         * PlaceOrderSubmitBean, and itemList uses the same ReserveItem list type, so all four can
         * be copied across with direct assignment.
         */
        private String orderNo;
        private String productType;
        /**
         * payAmount is a String, so numeric use needs parsing. A malformed value fails at that
         * parse, not when the bean is filled.
         */
        private String payAmount;
        private String address;
        private String contacter;
        private String mobile;
        /**
         * The getter returns the stored list itself without copying, so edits through it change
         * this bean, and it is null until set.
         */
        private List<ReserveItem> itemList;
        /**
         * nowDate, startDate and endDate are unparsed strings; the bean checks neither their
         * format nor their order.
         */
        private String nowDate;
        private String signScope;
        /**
         * signScope and chargeType are free strings; no set of allowed values is enforced here.
         */
        private String chargeType;
        private String commodityId;
        private String apartName;
        private String startDate;
        private String endDate;

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<ReserveItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<ReserveItem> itemList) {
            this.itemList = itemList;
        }

        public String getNowDate() {
            return nowDate;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public String getSignScope() {
            return signScope;
        }

        public void setSignScope(String signScope) {
            this.signScope = signScope;
        }

        public String getChargeType() {
            return chargeType;
        }

        public void setChargeType(String chargeType) {
            this.chargeType = chargeType;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getApartName() {
            return apartName;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
