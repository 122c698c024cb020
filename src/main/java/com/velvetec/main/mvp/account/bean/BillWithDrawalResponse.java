/*
 * Wraps a list of withdrawal records in a resultCode, resultMessage and data envelope. data holds
 * a totalCount string and the list of BillWithDrawal items.
 */
package com.velvetec.main.mvp.account.bean;

import java.util.List;

public class BillWithDrawalResponse {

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
        // Prints data through its own toString, which prints each BillWithDrawal, so one call logs
        // the whole list.
        return "BillWithDrawalResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * totalCount is a String kept apart from waterList; nothing here ties it to the list size,
         * and either may be null when unset.
         */
        private String totalCount;
        private List<BillWithDrawal> waterList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<BillWithDrawal> getWaterList() {
            return waterList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setWaterList(List<BillWithDrawal> waterList) {
            this.waterList = waterList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", waterList=" + waterList +
                    '}';
        }
    }
}
