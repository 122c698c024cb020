/*
 * Envelope for bank-card replies. JSON.parseObject fills resultCode, resultMessage and the nested
 * DataBean. The presenter checks resultCode against "10003" and then "0000" before it hands the
 * object to the view. The same type carries both the card-list reply and the add-card reply, and
 * any absent key leaves its field null.
 */
package com.velvetec.main.mvp.account.bankcard.bean;

import java.util.List;

public class BankCardResponse {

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
        return "BankCardResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Payload under the data key: cardList holds BankCardBean entries, and cardId, llpay and
     * mobile are carried alongside it as Strings.
     */
    public static class DataBean {

        private String cardId;
        private String llpay;
        private String mobile;
        private List<BankCardBean> cardList;

        public String getCardId() {
            return cardId;
        }

        public List<BankCardBean> getCardList() {
            return cardList;
        }

        public String getLlpay() {
            return llpay;
        }

        public String getMobile() {
            return mobile;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCardList(List<BankCardBean> cardList) {
            this.cardList = cardList;
        }

        public void setLlpay(String llpay) {
            this.llpay = llpay;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            // Prints only cardList, so cardId, llpay and mobile never appear in
            // BankCardResponse.toString output.
            return "DataBean{" +
                    "cardList=" + cardList +
                    '}';
        }
    }



}
