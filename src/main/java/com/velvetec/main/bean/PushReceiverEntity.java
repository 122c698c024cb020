/*
 * Keeps a push message's payload in data and its kind in push_type, both plain strings that are
 * not parsed here.
 */
package com.velvetec.main.bean;

/**
 * 推送消息实体类
 */

public class PushReceiverEntity {

    private String data;
    private String push_type;

    public String getData() {
        return data;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }
}
