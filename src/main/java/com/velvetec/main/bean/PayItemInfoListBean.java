/*
 * Wraps a response made of a result code, a result message and a data payload. The payload is the
 * bill type RentBillPayEntity.DataBean, not the nested DataBean declared here.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

public class PayItemInfoListBean  implements Serializable {

    private String resultCode;
    private String resultMessage;
    private RentBillPayEntity.DataBean data;
    public RentBillPayEntity.DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(RentBillPayEntity.DataBean data) {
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
        // data is appended through its own toString, which RentBillPayEntity.DataBean does not
        // override, so it prints as a class name and hash code, or as null when unset.
        return "RentBillPayEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds only a list of PaymentTypeItem, which stays null until setPayList runs.
     */
    public static class DataBean implements Serializable{
        private List<PaymentTypeItem> payList;

        public List<PaymentTypeItem> getPayList() {
            return payList;
        }

        public void setPayList(List<PaymentTypeItem> payList) {
            this.payList = payList;
        }
    }
}
