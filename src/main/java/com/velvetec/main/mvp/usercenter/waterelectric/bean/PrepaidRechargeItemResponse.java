/*
 * Top-level reply for the prepaid bill list. fastjson fills resultCode, resultMessage and data
 * from the body, and PrepaidRecordPresenterImpl checks resultCode ("10003", then "0000") and that
 * data is non-null before handing the whole object to the view.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.bean;

import java.util.List;

public class PrepaidRechargeItemResponse {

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
        return "WaterElectricResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }




    /**
     * Wraps the bill array under the key list. getList can return null or an empty list, since
     * nothing here checks it.
     */
    public static class DataBean {

        private List<PrepaidRechargeItem> list;

        public List<PrepaidRechargeItem> getList() {
            return list;
        }

        public void setList(List<PrepaidRechargeItem> list) {
            this.list = list;
        }
    }
}
