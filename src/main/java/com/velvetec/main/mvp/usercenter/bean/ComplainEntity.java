/*
 * This is the response structure for the complaint list: a result code, a message and a data
 * block. The data block holds complaintList entries, each with an avatar URL, the complainer's
 * name and phone, the complaint text and the reply.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.util.List;

/**
 * 投诉列表返回结构
 */
public class ComplainEntity {
    /**
     * The code and message come from the server. A caller checks the code before reading data.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * This may be null when the request fails, so check resultCode first.
     */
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
         * This is null if the response carries no list.
         */
        private List<ComplainListBean> complainList;

        public List<ComplainListBean> getComplainList() {
            return complainList;
        }

        public void setComplainList(List<ComplainListBean> complainList) {
            this.complainList = complainList;
        }

        /**
         * This is one complaint row. reply may be empty when no answer has been given yet.
         */
        public static class ComplainListBean {
            private String imageUrl;//头像
            private String realName;
            private String mobileNo;
            private String content;//投诉内容
            private String reply;//回复

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }
        }
    }
}
