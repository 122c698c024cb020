/*
 * Wraps the reply listing an apartment's room styles: a result code, a message, and a DataBean
 * with a count and a list of RoomStyleEntity. The classes are plain mutable holders with no
 * checks. Only DataBean overrides toString.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.List;

/**
 * 公寓所有户型数据
 */

public class ApartStyleResponse {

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

    public static class DataBean {

        /**
         * The count is kept as a string and is not tied to styleList; nothing here makes it equal
         * styleList.size().
         */
        private String totalCount;
        private List<RoomStyleEntity> styleList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<RoomStyleEntity> getStyleList() {
            return styleList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setStyleList(List<RoomStyleEntity> styleList) {
            this.styleList = styleList;
        }

        @Override
        public String toString() {
            // totalCount is quoted, while styleList prints through the list's own toString, or as
            // null.
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", styleList=" + styleList +
                    '}';
        }
    }
}
