/*
 * Pairs a contract id with a link URL as two plain strings with no checks; the class is neither
 * Serializable nor given a toString.
 */
package com.velvetec.main.mvp.home.bean;

public class ContactUrlBean {
    private String contractId;
    private String linkUrl;


    public String getContractId() {
        return contractId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
