package com.velvetec.main.mvp.usercenter.msg.view;

import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBeanResponse;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypesResponse;

/**
 * Callbacks for the message screens. Each callback carries the requestCode of the call it answers,
 * so one view can tell its requests apart.
 */
public interface MessageView {
    void onTypesLoaded(int requestCode, MessageTypesResponse entity);

    void onContentLoaded(int requestCode, MessageContentBeanResponse.DataBean entity);

    void onStart(int requestCode);

    void onFinished(int requestCode);

    void onFailed(int requestCode, String resultCode, String resultMsg);

    void onContentFailed(int requestCode, int errorCode, String errorMsg);

    void onMarkFailed(int requestCode, int errorCode, String errorMsg);

    void loadMoreContent(int requestCode);

    void refreshContent(int requestCode);
}
