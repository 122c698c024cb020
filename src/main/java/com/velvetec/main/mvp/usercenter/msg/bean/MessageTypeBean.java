/*
 * Describes one message category for a category list: its type code, message count, cover URL,
 * note, latest publish date and type label, all as strings. Being Serializable, an instance can be
 * put into a Bundle or Intent and passed between screens.
 */
package com.velvetec.main.mvp.usercenter.msg.bean;

import java.io.Serializable;

/**
 * Describe: 消息类型bean
 */

public class MessageTypeBean implements Serializable {
    /**
     * The three codes that type is expected to hold; compare with equals, since type is a String.
     */
    public static final String MSG_TYPE_SYSTEM = "0";//系统消息
    public static final String MSG_TYPE_TRADE = "1";//交易信息
    public static final String MSG_TYPE_FEEDBACK = "2";//建议反馈

    /**
     * count is text, so parse it before any arithmetic; a missing or non-numeric value makes
     * Integer.parseInt throw.
     */
    private String count;//消息条数
    private String coverUrl;
    private String note;
    private String pubDate;
    private String type;
    private String typeMsg;

    public String getCount() {
        return count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getNote() {
        return note;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getType() {
        return type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    @Override
    public String toString() {
        return "MessageTypeBean{" +
                "coverUrl='" + coverUrl + '\'' +
                ", note='" + note + '\'' +
                ", type='" + type + '\'' +
                ", typeMsg='" + typeMsg + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
