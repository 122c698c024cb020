/*
 * Holds a result code and message with a DataBean that pairs a totalCount string with a list of
 * MsgBean entries, each made of eight String values. Nothing computes or checks anything;
 * accessors store and return references as given. The class is marked @Deprecated, so the compiler
 * warns where it is used.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息信息
 */
@Deprecated
public class MessageListEntity implements Serializable{

    private String resultCode;
    private String resultMessage;
    /**
     * Null until setData. Serializing the entity also writes this DataBean and every MsgBean in
     * its list.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageListEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable{

        /**
         * totalCount is text and is never derived from msgList, so it can disagree with
         * msgList.size(). Code that shows a count or pages through messages has to choose which of
         * the two to rely on.
         */
        private String totalCount;
        /**
         * Null until setMsgList runs. getMsgList returns this same list, so changes made through
         * it reach this object.
         */
        private List<MsgBean> msgList;

        public String getTotalCount() {
            return totalCount;
        }

        public List<MsgBean> getMsgList() {
            return msgList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setMsgList(List<MsgBean> msgList) {
            this.msgList = msgList;
        }

        @Override
        public String toString() {
            // msgList is printed through List.toString, which calls each MsgBean's toString in
            // list order. A null list shows as msgList=null and an empty one as msgList=[].
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", msgList=" + msgList +
                    '}';
        }

        public static class MsgBean implements Serializable {

            private String id;
            /**
             * The accessors for mId are named getMId and setMId, so JavaBeans introspection
             * reports the property as MId, not mId. A tool that maps by accessor name and one that
             * maps by field name will use different keys.
             */
            private String mId;
            private String userId;
            private String title;
            private String note;
            /**
             * isRead and delFlag are Strings, not booleans, and nothing here defines which text
             * means true. Compare them with the exact values the data carries.
             */
            private String isRead;
            private String delFlag;
            private String createDate;

            public String getId() {
                return id;
            }

            public String getMId() {
                return mId;
            }

            public String getUserId() {
                return userId;
            }

            public String getTitle() {
                return title;
            }

            public String getNote() {
                return note;
            }

            public String getIsRead() {
                return isRead;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMId(String mId) {
                this.mId = mId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            @Override
            public String toString() {
                // Prints all eight MsgBean fields in quotes; unset ones appear as 'null'.
                return "MsgBean{" +
                        "id='" + id + '\'' +
                        ", mId='" + mId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", title='" + title + '\'' +
                        ", note='" + note + '\'' +
                        ", isRead='" + isRead + '\'' +
                        ", delFlag='" + delFlag + '\'' +
                        ", createDate='" + createDate + '\'' +
                        '}';
            }
        }
    }

}
