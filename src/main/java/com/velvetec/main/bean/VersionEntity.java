/*
 * Response for the version check, wrapping a Serializable DataBean with the update flags, the
 * update notes and the download URL.
 */
package com.velvetec.main.bean;

import java.io.Serializable;

/**
 * 版本检查结果; hasUpdate/forceUpdate 为 "1" 表示有更新/强制更新
 */
public class VersionEntity {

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

    /**
     * Serializable so the update details can be passed to another page or dialog as a single
     * extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Text flag; testing with "1".equals(hasUpdate) treats a null value as no update instead
         * of throwing.
         */
        private String hasUpdate;
        /**
         * A separate field from hasUpdate; nothing here checks one against the other.
         */
        private String forceUpdate;
        private String updateInfo;
        /**
         * Location of the package to download, as text.
         */
        private String downloadUrl;

        public String getHasUpdate() {
            return hasUpdate;
        }

        public void setHasUpdate(String hasUpdate) {
            this.hasUpdate = hasUpdate;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
