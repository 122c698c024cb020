/*
 * Wraps a message-category response: a result code and message plus a DataBean carrying the list
 * of MessageTypeBean entries. MessageView.onMessageTypesLoaded receives the whole object, so
 * callers read data first and then msgTypeList.
 */
package com.velvetec.main.mvp.usercenter.msg.bean;

import java.util.List;

/**
 * Describe: 消息类型列表bean
 */

public class MessageTypesResponse {
    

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
         * Either data or msgTypeList can be null when not set, so callers must check both before
         * iterating.
         */
        public static class DataBean {
            private List<MessageTypeBean> msgTypeList;

            public List<MessageTypeBean> getMsgTypeList() {
                return msgTypeList;
            }

            public void setMsgTypeList(List<MessageTypeBean> msgTypeList) {
                this.msgTypeList = msgTypeList;
            }

        }
    

}
