package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Cleaning-order network calls. Each method that starts a request is paired with a no-argument
 * cancel for that same kind of request.
 */
public interface CleanHouseOrderRequest {

    /**
     * 取消请求保洁订单列表
     */
    void cancelLoadCleanHouseOrderLists();

    /**
     * 请求保洁订单列表
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadCleanHouseOrderLists(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 取消请求更新保洁服务器时间
     */
    void cancelUpdateServerTime();

    /**
     * 请求更新保洁服务器时间
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void updateServerTime(String url, Map<String, String> params, OnResponseListener<String> responseListener);

}
