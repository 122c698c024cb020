package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Loads notices, paired with its abort.
 */
public interface NoticeRequest {

    /**
     * 放弃请求公告数据
     */
    void abortLoadNotices();

    /**
     * 请求公告数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadNotices(String url, Map<String, String> params, OnResponseListener<String> responseListener);


}
