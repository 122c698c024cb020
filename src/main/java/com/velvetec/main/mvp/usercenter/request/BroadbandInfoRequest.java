/*
 * Declares loading broadband info and cancelling that load; the response arrives as a String
 * through the given NoHttp listener.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface BroadbandInfoRequest {

    /**
     * 取消加载宽带信息
     */
    void cancelLoadBroadbandInfo();

    /**
     * 加载宽带信息数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadBroadbandInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
