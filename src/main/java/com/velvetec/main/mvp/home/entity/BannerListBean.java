/*
 * Holds one carousel banner: its image, titles, type, body content, client type and state, plus
 * the link target, related id and share title and icon. Every field is a string stored as given by
 * the setters, with no parsing or checks. Serializable lets a banner be passed whole to another
 * screen, and lists of these are wrapped by HotBannersEntity.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/**
 * 轮播
 */
public class BannerListBean implements Serializable {
    private String id;//轮播图片id
    /**
     * Kept as raw strings; nothing here parses or orders the two timestamps.
     */
    private String createDate; //创建时间
    private String updateDate;
    private String coverUrl;//图片url
    private String title;//图片标题
    private String subtitle;//图片小标题
    /**
     * Its values are not defined here; code that decides how to open a banner must compare this
     * string itself.
     */
    private String bannerType;//轮播图分类
    private String content;//内容
    private String clientType;//运营器类型
    /**
     * The state codes are not interpreted in this class.
     */
    private String state;//状态

    /**
     * Link target for the banner. It may be null or empty, so callers should check it before
     * opening it.
     */
    private String linkUrl;
    /**
     * Id of the related record, kept alongside linkUrl.
     */
    private String rfId;//关联id

    /**
     * The two share fields travel with the banner but are left out of toString.
     */
    private String shareTitle;// 分享标题
    private String shareIcon;// 分享图标

    public String getBannerType() {
        return bannerType;
    }

    public String getClientType() {
        return clientType;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRfId() {
        return rfId;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBannerType(String aBannerType) {
        bannerType = aBannerType;
    }

    public void setClientType(String aClientType) {
        clientType = aClientType;
    }

    public void setContent(String aContent) {
        content = aContent;
    }

    public void setCoverUrl(String aCoverUrl) {
        coverUrl = aCoverUrl;
    }

    public void setCreateDate(String aCreateDate) {
        createDate = aCreateDate;
    }

    public void setId(String aId) {
        id = aId;
    }

    public void setLinkUrl(String aLinkUrl) {
        linkUrl = aLinkUrl;
    }

    public void setRfId(String aRfId) {
        rfId = aRfId;
    }

    public void setShareIcon(String aShareIcon) {
        shareIcon = aShareIcon;
    }

    public void setShareTitle(String aShareTitle) {
        shareTitle = aShareTitle;
    }

    public void setState(String aState) {
        state = aState;
    }

    public void setSubtitle(String aSubtitle) {
        subtitle = aSubtitle;
    }

    public void setTitle(String aTitle) {
        title = aTitle;
    }

    public void setUpdateDate(String aUpdateDate) {
        updateDate = aUpdateDate;
    }

    @Override
    public String toString() {
        // id and bannerType are printed without quotes and the other strings are quoted.
        // shareTitle and shareIcon are not printed.
        return "BannerListBean{" +
                "id=" + id +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", bannerType=" + bannerType +
                ", content='" + content + '\'' +
                ", clientType='" + clientType + '\'' +
                ", state='" + state + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", rfId='" + rfId + '\'' +
                '}';
    }
}
