/*
 * Wraps a message-detail response: a result code and message sit beside a DataBean whose msgList
 * holds the MessageContentBean entries, and MessageView.onMessagesLoaded is handed that inner
 * DataBean rather than the whole wrapper.
 */
package com.velvetec.main.mvp.usercenter.msg.bean;

import java.util.List;

/**
 * Describe: 消息详細内容bean
 */

public class MessageContentBeanResponse {
    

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
         * Static nested, so it can be created without an outer instance; msgList stays null until
         * it is set, so callers must check it before iterating.
         */
        public static class DataBean {
            private List<MessageContentBean> msgList;

            public List<MessageContentBean> getMsgList() {
                return msgList;
            }

            public void setMsgList(List<MessageContentBean> msgList) {
                this.msgList = msgList;
            }

        }

}
