/*
 * Models the reply to a trade-list request. resultCode and resultMessage carry the server's
 * status, and data wraps the page of entries. DataBean.waterList holds the RedBeanItem records,
 * and totalCount holds the overall count as text. Every field stays null until it is set, so
 * readers check data and waterList before using them.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.bean;

import java.util.List;

public class RedBeanItemResponse {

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
     * Page body of the reply. It keeps the count separately from the list, so the count can differ
     * from the number of entries on this page.
     */
    public static class DataBean {

        private String totalCount;
        private List<RedBeanItem> waterList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<RedBeanItem> getWaterList() {
            return waterList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setWaterList(List<RedBeanItem> waterList) {
            this.waterList = waterList;
        }
    }
}
