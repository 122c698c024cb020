/*
 * Holds a home-service order response: a DataBean with an orderList of HomeServiceEntity and two
 * CommonTypeEntity lists, stateList and serviceList, inside the resultCode and resultMessage
 * wrapper. All parts are plain Serializable beans whose getters return the stored lists unchanged
 * and whose toString methods chain from wrapper to DataBean to each list.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID. The HomeServiceEntity and CommonTypeEntity elements
 * must be Serializable too, or writing this bean throws NotSerializableException.
 */
public class HomeServiceListBean implements Serializable {

    /**
     * Null until setData runs, so callers must test it before reaching any of the three lists.
     */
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
     * Prints data before resultCode and resultMessage, the reverse of the other wrappers in this
     * package, so log lines from this class start with the nested list contents.
     */
    @Override
    public String toString() {
        return "HomeServiceListBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * Null until setOrderList runs. The getter returns this same list object, so any change to
         * it is a change to the bean.
         */
        private List<HomeServiceEntity> orderList;
        /**
         * stateList and serviceList share the CommonTypeEntity element type, so the compiler won't
         * catch one being passed where the other is meant.
         */
        private List<CommonTypeEntity> stateList;
        private List<CommonTypeEntity> serviceList;

        public List<HomeServiceEntity> getOrderList() {
            return orderList;
        }

        public List<CommonTypeEntity> getStateList() {
            return stateList;
        }

        public List<CommonTypeEntity> getServiceList() {
            return serviceList;
        }

        public void setOrderList(List<HomeServiceEntity> orderList) {
            this.orderList = orderList;
        }

        public void setStateList(List<CommonTypeEntity> stateList) {
            this.stateList = stateList;
        }

        public void setServiceList(List<CommonTypeEntity> serviceList) {
            this.serviceList = serviceList;
        }

        /**
         * Each list prints through its own toString; any list never set prints as null, e.g.
         * DataBean{orderList=null, stateList=[...], serviceList=null}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "orderList=" + orderList +
                    ", stateList=" + stateList +
                    ", serviceList=" + serviceList +
                    '}';
        }
    }
}
