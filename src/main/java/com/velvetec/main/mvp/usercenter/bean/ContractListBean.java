/*
 * Holds a contract-list response: a DataBean with a totalCount string, a list of ContractEntity
 * and a stateList of CommonTypeEntity, inside the usual resultCode and resultMessage wrapper.
 * Getters return the stored lists themselves. Both toString methods chain down to each list's own
 * toString.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID. The lists must hold Serializable ContractEntity
 * and CommonTypeEntity elements, or writing this bean throws NotSerializableException.
 */
public class ContractListBean implements Serializable {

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
     * A null data prints as data=null. Otherwise DataBean.toString supplies the nested text.
     */
    @Override
    public String toString() {
        return "ContractListBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable{

        /**
         * A String, not a number, and set independently of list. It need not match list.size(),
         * for example when only one page of a larger total is held.
         */
        private String totalCount;
        /**
         * Null until setList runs. getList returns this same list object, so adding to or clearing
         * it changes the bean's contents.
         */
        private List<ContractEntity> list;
        private List<CommonTypeEntity> stateList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<ContractEntity> getList() {
            return list;
        }

        public List<CommonTypeEntity> getStateList() {
            return stateList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setList(List<ContractEntity> list) {
            this.list = list;
        }

        public void setStateList(List<CommonTypeEntity> stateList) {
            this.stateList = stateList;
        }

        /**
         * Relies on each list's toString, which for standard collections prints elements in
         * brackets, e.g. list=[...]. A null list prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", list=" + list +
                    ", stateList=" + stateList +
                    '}';
        }
    }
}
