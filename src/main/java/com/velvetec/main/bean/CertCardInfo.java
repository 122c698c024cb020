/*
 * Response for the certificate type list. The envelope wraps a DataBean whose cardList holds one
 * CardListBean per type, and each entry pairs a code with a display name.
 */
package com.velvetec.main.bean;

import java.util.List;

/**
 * 证件类型列表（/user/cardList）
 */
public class CertCardInfo {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so guard it before iterating.
         */
        private List<CardListBean> cardList;

        public List<CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        public static class CardListBean {

            // 证件类型："10" 身份证，"20" 港澳通行证，"30" 护照，"40" 台胞证
            private String cardType;
            /**
             * Display text only; logic should branch on cardType, which is a String and must be
             * compared with equals.
             */
            private String cardName;

            /**
             * Lets an entry be created empty and filled through the setters.
             */
            public CardListBean() {
            }

            /**
             * Builds an entry in one step, e.g. new CardListBean("30", name) for the passport code
             * listed above.
             */
            public CardListBean(String cardType, String cardName) {
                this.cardType = cardType;
                this.cardName = cardName;
            }

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }
        }
    }
}
