/*
 * Holds one message entry as read from a message-list response: read flag, mid, note, publish
 * date, title and type, all kept as strings with plain getters and setters, while toString prints
 * every field for logging.
 */
package com.velvetec.main.mvp.usercenter.msg.bean;

/**
 * Describe: 消息内容项bean
 */

public class MessageContentBean {

    /**
     * isRead is meant to carry one of these two string values, so test it with equals against them
     * rather than with ==; a null isRead matches neither.
     */
    public static final String MSG_READED = "1";//已读
    public static final String MSG_UNREAD = "0";//未读

    private String isRead;
    private String mid;
    private String note;
    private String pubDate;
    private String title;
    private String type;

    public String getIsRead() {
        return isRead;
    }

    public String getMid() {
        return mid;
    }

    public String getNote() {
        return note;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MessageContentBean{" +
                "isRead='" + isRead + '\'' +
                ", mid='" + mid + '\'' +
                ", note='" + note + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
