/*
 * Callback contract for a message screen: the requester reports category and message results,
 * loading, completion, failures, errors and token expiry, each tagged with the requestCode that
 * started the call so one view can tell its requests apart.
 */
package com.velvetec.main.mvp.usercenter.msg.view;

import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBeanResponse;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypesResponse;

public interface MessageView {
    void onMessageTypesLoaded(int requestCode, MessageTypesResponse entity);

    void onMessagesLoaded(int requestCode, MessageContentBeanResponse.DataBean entity);

    void onLoading(int requestCode);

    void onRequestComplete(int requestCode);

    void onFailure(int requestCode, String resultCode, String resultMsg);

    void onRequestError(int requestCode, int errorCode, String errorMsg);

    void onApiError(int requestCode, int errorCode, String errorMsg);

    void onTokenExpired(int requestCode);

    void onRefreshComplete(int requestCode);
}
