/*
 * Envelope for the bank list reply. The presenter parses it and requires both resultCode "0000"
 * and a non-null data before it passes the whole object to showItemTypes. The nested DataBean only
 * wraps the list of ItemTypePickerBean entries.
 */
package com.velvetec.main.mvp.account.bankcard.bean;

import java.util.List;

public class ItemTypePickerBeanResponse {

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
        // The text starts with the same label that BankCardResponse uses, so log lines are told
        // apart by the banks part of the data.
        return "BankCardResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Can be null or empty even on success, because the presenter checks only that data itself
         * is present.
         */
        private List<ItemTypePickerBean> banks;

        public List<ItemTypePickerBean> getBanks() {
            return banks;
        }

        public void setBanks(List<ItemTypePickerBean> banks) {
            this.banks = banks;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "banks=" + banks +
                    '}';
        }
    }
}
