/*
 * Response envelope for the company, industry and emergency contact part of certification data. It
 * holds resultCode, resultMessage and a DataBean of seven String fields. Neither class defines
 * toString, so logging either prints only the class name and hash.
 */
package com.velvetec.main.mvp.account.bean;

/**
 * Describle: 认证信息实体类
 */
public class CertInfoEntity {

    /**
     * The result fields are plain Strings and are not interpreted here.
     */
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

    /**
     * Every field is an independent String with no defaults, so any field the reply lacks reads as
     * null.
     */
    public static class DataBean {

        private String companyAddr;
        private String urgentContactMobile;
        /**
         * industryId and industryName sit side by side, with no link between them enforced.
         */
        private String industryId;
        private String urgentContactName;
        private String industryName;
        private String urgentContactRelation;
        private String companyName;

        public String getCompanyAddr() {
            return companyAddr;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getIndustryId() {
            return industryId;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getUrgentContactMobile() {
            return urgentContactMobile;
        }

        public String getUrgentContactName() {
            return urgentContactName;
        }

        public String getUrgentContactRelation() {
            return urgentContactRelation;
        }

        public void setCompanyAddr(String companyAddr) {
            this.companyAddr = companyAddr;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setIndustryId(String industryId) {
            this.industryId = industryId;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public void setUrgentContactMobile(String urgentContactMobile) {
            this.urgentContactMobile = urgentContactMobile;
        }

        public void setUrgentContactName(String urgentContactName) {
            this.urgentContactName = urgentContactName;
        }

        public void setUrgentContactRelation(String urgentContactRelation) {
            this.urgentContactRelation = urgentContactRelation;
        }
    }
}
