/*
 * Parsed reply of the balance request. WaterElectricPresenterImpl turns the body into this with
 * fastjson, checks resultCode for "10003" and "0000" and data for null, then passes the whole
 * object to showWaterElectricInfo. The nested DataBean pairs the fee category list with the list
 * of payment methods.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.bean;

import com.velvetec.main.bean.PaymentTypeItem;

import java.util.List;

public class WaterElectricResponse {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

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

    @Override
    public String toString() {
        return "WaterElectricResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }


    public static class DataBean {
        /**
         * This field names PrepaidCategoryItem by its full package name, though it is in the same
         * package; both forms refer to the class used by the getter and setter.
         */
        private List<com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidCategoryItem> balanceList;
        private List<PaymentTypeItem> payList;

        public List<PrepaidCategoryItem> getBalanceList() {
            return balanceList;
        }

        public List<PaymentTypeItem> getPayList() {
            return payList;
        }

        public void setBalanceList(List<PrepaidCategoryItem> balanceList) {
            this.balanceList = balanceList;
        }

        public void setPayList(List<PaymentTypeItem> payList) {
            this.payList = payList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "balanceList=" + balanceList +
                    ", payList=" + payList +
                    '}';
        }
    }
}
