/*
 * Holds one reply of orders as ShortOrderEntity items, a list of state options as CommonTypeEntity
 * and a total count, wrapped with a result code and message; values are only stored and returned.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

/**短租订单列表bean
 */
public class ShortOrderListBean implements Serializable{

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
     * Prints data in Object's default form, since DataBean declares no toString, so the order list
     * itself does not appear in this output.
     */
    @Override
    public String toString() {
        return "ShortOrderListBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class DataBean implements Serializable{
        private List<ShortOrderEntity> list;
        private List<CommonTypeEntity> stateList;
        /**
         * Text, and set separately from list, so it is not tied to list.size(); callers must parse
         * it before comparing it with the row count.
         */
        private String totalCount;

        public List<ShortOrderEntity> getList() {
            return list;
        }

        public List<CommonTypeEntity> getStateList() {
            return stateList;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setList(List<ShortOrderEntity> list) {
            this.list = list;
        }

        public void setStateList(List<CommonTypeEntity> stateList) {
            this.stateList = stateList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

    }

}
