/*
 * Wraps a reply that returns reasons as a list of CommonTypeEntity items beside a result code and
 * message; it only stores and returns values and prints them through nested toString calls.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.io.Serializable;
import java.util.List;

public class RescindReasonBean implements Serializable{

    private String resultCode;
    private String resultMessage;
    /**
     * Null until set, so getData().getReasons() needs a null check at both levels.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RescindReasonBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        /**
         * The setter keeps the caller's list itself, not a copy.
         */
        private List<CommonTypeEntity> reasons;

        public List<CommonTypeEntity> getReasons() {
            return reasons;
        }

        public void setReasons(List<CommonTypeEntity> reasons) {
            this.reasons = reasons;
        }

        /**
         * Prints the list through List.toString, which uses each CommonTypeEntity's own toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "reasons=" + reasons +
                    '}';
        }
    }

}
