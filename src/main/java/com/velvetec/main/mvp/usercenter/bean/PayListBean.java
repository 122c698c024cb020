/*
 * Holds a result code and message plus a DataBean wrapping one list of PaymentTypeItem; accessors
 * keep and return references unchanged. Both classes implement Serializable, so writing an
 * instance also writes each PaymentTypeItem, which must be serializable at that moment.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.bean.PaymentTypeItem;

import java.io.Serializable;
import java.util.List;

public class PayListBean implements Serializable {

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
        // data is printed via DataBean.toString, which prints payList through List.toString, so
        // what each entry shows depends on PaymentTypeItem's own toString.
        return "PayListBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class DataBean implements Serializable{
        private List<PaymentTypeItem> payList;

        public List<PaymentTypeItem> getPayList() {
            return payList;
        }

        public void setPayList(List<PaymentTypeItem> payList) {
            this.payList = payList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "payList=" + payList +
                    '}';
        }
    }
}
