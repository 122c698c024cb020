/*
 * Presenter contract for the message center: load the message types, load the messages of a type,
 * and detach when the view goes away.
 */
package com.velvetec.main.mvp.usercenter.msg.presenter;

import java.util.Map;

/**
 * 消息中心：消息类型列表、某类型的消息列表
 */
public interface MessageContentPresenter {
    void loadMessageTypes(Map<String, String> params);

    void loadMessageList(Map<String, String> params);

    void detach();
}
