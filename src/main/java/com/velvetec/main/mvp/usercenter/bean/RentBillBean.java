/*
 * Holds a result code and message plus a DataBean with a count kept as text, a list of BillEntity
 * and a list of CommonTypeEntity. Accessors store and return the references given, with no copying
 * or checks. The outer class has no toString, so logging it shows only its class name and hash
 * code, while DataBean prints its three fields.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

public class RentBillBean implements Serializable {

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
         * totalCount is stored separately from list and never derived from it, so it may differ
         * from list.size(). Serializing writes both lists, so every BillEntity and CommonTypeEntity
         * must be serializable at that moment.
         */
        private String totalCount;
        /**
         * Null until setList runs; getList returns this same list, so callers that modify it
         * change this bean.
         */
        private List<BillEntity> list;
        /**
         * stateList is independent of list, and nothing here links an entry in one to an entry in
         * the other, so any matching between them is done by the caller.
         */
        private List<CommonTypeEntity> stateList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<BillEntity> getList() {
            return list;
        }

        public List<CommonTypeEntity> getStateList() {
            return stateList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setList(List<BillEntity> list) {
            this.list = list;
        }

        public void setStateList(List<CommonTypeEntity> stateList) {
            this.stateList = stateList;
        }

        @Override
        public String toString() {
            // totalCount is quoted, but both lists are printed unquoted through List.toString, so
            // a null list shows as list=null and an empty one as list=[].
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", list=" + list +
                    ", stateList=" + stateList +
                    '}';
        }
    }
}
