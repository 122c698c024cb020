/*
 * Holds the apartment list reply in three levels. An envelope carries the result code and message,
 * a DataBean carries a total and a list, and each ApartListBean entry carries summary fields for
 * one apartment. Every level is Serializable and holds only strings and lists, so the whole reply
 * can be serialized in one piece. toString calls down through all three levels and returns one
 * line that includes every entry.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公寓列表返回数据
 */

public class ApartmentEntity implements Serializable {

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

    @Override
    public String toString() {
        // data is not quoted because it is an object; its text comes from DataBean.toString, which
        // in turn lists each ApartListBean.
        return "ApartmentEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * The total is text and independent of apartList; a value of "20" alongside a list of five
         * entries is accepted as is.
         */
        private String totalAccount;
        /**
         * Stored and returned by reference; null when never set, which differs from an empty list
         * for callers that iterate without a check.
         */
        private List<ApartListBean> apartList;

        public String getTotalAccount() {
            return totalAccount;
        }

        public List<ApartListBean> getApartList() {
            return apartList;
        }

        public void setTotalAccount(String totalAccount) {
            this.totalAccount = totalAccount;
        }

        public void setApartList(List<ApartListBean> apartList) {
            this.apartList = apartList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "totalAccount='" + totalAccount + '\'' +
                    ", apartList=" + apartList +
                    '}';
        }

        /**
         * One summary row per apartment; as a static nested class, rows can be built without a
         * DataBean instance.
         */
        public static class ApartListBean implements Serializable {

            private String apartId;
            private String coverUrl;
            private String apartName;
            private String address;
            /**
             * The lowest price is text with no parsing or check, so an empty string or null is
             * stored unchanged.
             */
            private String minPrice;

            public String getApartId() {
                return apartId;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getApartName() {
                return apartName;
            }

            public String getAddress() {
                return address;
            }

            public String getMinPrice() {
                return minPrice;
            }

            public void setApartId(String apartId) {
                this.apartId = apartId;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setApartName(String apartName) {
                this.apartName = apartName;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setMinPrice(String minPrice) {
                this.minPrice = minPrice;
            }

            @Override
            public String toString() {
                // All five fields print in quotes, so absent values show as 'null'.
                return "ApartListBean{" +
                        "apartId='" + apartId + '\'' +
                        ", coverUrl='" + coverUrl + '\'' +
                        ", apartName='" + apartName + '\'' +
                        ", address='" + address + '\'' +
                        ", minPrice='" + minPrice + '\'' +
                        '}';
            }
        }
    }
}
