/*
 * Contract for fetching the red bean record list: load sends a request and reports to the
 * callback, and release frees the loader.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * function: 加载红糖乐享记录接口
 */
public interface TdListLoader {

    /**
     * 释放请求资源
     */
    void release();

    void load(String requestUrl, Map<String, String> params, OnResponseListener<String> callback);
}
