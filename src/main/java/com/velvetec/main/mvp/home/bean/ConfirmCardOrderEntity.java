/*
 * Holds the reply for confirming a card order in three levels. An envelope carries the result code
 * and message. A DataBean carries the bill id, card name, note, start and end times, and three
 * amounts. A list of PayListBean entries describes the payment channels. Every value is a string,
 * so amounts and times are never parsed, compared or related to one another here. All three
 * classes are Serializable, and their toString output chains from the envelope down to each
 * channel entry.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认卡类订单信息接口返回的json
 */

public class ConfirmCardOrderEntity implements Serializable {

    /**
     * Payload of the reply; null until set, so callers must test it before reading bill fields.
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

    @Override
    public String toString() {
        return "ConfirmCardOrderEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * The bill id is stored as given and never validated, so an empty string is kept as is.
         */
        private String billId;
        private String cardName;
        private String note;
        /**
         * Start and end times are separate strings; their format is not checked, and nothing
         * ensures startTime comes before endTime.
         */
        private String startTime;
        private String endTime;
        /**
         * The three amounts are text, so any arithmetic needs parsing first; with "100.00" and
         * "20.00", duePayAmount + disAmount in Java yields "100.0020.00" rather than a sum.
         */
        private String duePayAmount;
        private String disAmount;
        private String payAmount;
        /**
         * Channel entries are kept by reference; the list is null when never set and is not copied
         * by the getter or the setter.
         */
        private List<PayListBean> payList;

        public String getBillId() {
            return billId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getNote() {
            return note;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDuePayAmount() {
            return duePayAmount;
        }

        public String getDisAmount() {
            return disAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public List<PayListBean> getPayList() {
            return payList;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public void setDisAmount(String disAmount) {
            this.disAmount = disAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayList(List<PayListBean> payList) {
            this.payList = payList;
        }

        @Override
        public String toString() {
            // Prints the bill fields in quotes and the channel list through each entry's own
            // toString.
            return "DataBean{" +
                    "billId='" + billId + '\'' +
                    ", cardName='" + cardName + '\'' +
                    ", note='" + note + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", duePayAmount='" + duePayAmount + '\'' +
                    ", disAmount='" + disAmount + '\'' +
                    ", payAmount='" + payAmount + '\'' +
                    ", payList=" + payList +
                    '}';
        }

        /**
         * One payment channel entry made of six plain strings with no checks; it is static, so
         * entries can be built without a DataBean.
         */
        public static class PayListBean implements Serializable {

            private String id;
            private String payId;
            private String channelName;
            private String channelCode;
            /**
             * State is kept as a string and not interpreted here; callers decide what each value
             * means.
             */
            private String state;
            private String iconUrl;

            public String getId() {
                return id;
            }

            public String getPayId() {
                return payId;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getChannelCode() {
                return channelCode;
            }

            public String getState() {
                return state;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPayId(String payId) {
                this.payId = payId;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setChannelCode(String channelCode) {
                this.channelCode = channelCode;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            @Override
            public String toString() {
                // Each of the six fields is quoted, so null values print as 'null'.
                return "PayItemInfoListBean{" +
                        "id='" + id + '\'' +
                        ", payId='" + payId + '\'' +
                        ", channelName='" + channelName + '\'' +
                        ", channelCode='" + channelCode + '\'' +
                        ", state='" + state + '\'' +
                        ", iconUrl='" + iconUrl + '\'' +
                        '}';
            }
        }
    }
}
