/*
 * Response envelope for two option lists, education levels and end types. Each entry is a pair of
 * mId and name Strings, and no class here defines toString.
 */
package com.velvetec.main.mvp.account.bean;

import java.util.List;

public class EduInfoEntity {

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

    public static class DataBean {

        /**
         * Either list is null unless set, so callers should check before iterating.
         */
        private List<EduListBean> eduList;

        private List<EndTypeListBean> endTypeList;

        public List<EduListBean> getEduList() {
            return eduList;
        }

        public List<EndTypeListBean> getEndTypeList() {
            return endTypeList;
        }

        public void setEduList(List<EduListBean> eduList) {
            this.eduList = eduList;
        }

        public void setEndTypeList(List<EndTypeListBean> endTypeList) {
            this.endTypeList = endTypeList;
        }

        /**
         * EduListBean and EndTypeListBean have the same two fields but are distinct types, so an
         * entry of one list cannot go into the other.
         */
        public static class EduListBean {
            private String mId;
            private String name;

            public String getMId() {
                return mId;
            }

            public String getName() {
                return name;
            }

            public void setMId(String mId) {
                this.mId = mId;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class EndTypeListBean {
            private String mId;
            private String name;

            public String getMId() {
                return mId;
            }

            public String getName() {
                return name;
            }

            public void setMId(String mId) {
                this.mId = mId;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
