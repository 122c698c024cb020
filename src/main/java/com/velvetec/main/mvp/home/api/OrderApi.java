package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 订单接口
 */

public interface OrderApi {
    /**
     * 取消订单信息加载
     */
    void cancelOrderInfo();

    /**
     * 加载订单信息
     *
     * @param url      加载url
     * @param params   请求参数
     * @param callback 回调
     */
    void loadOrderInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消意向订单
     */
    void cancelEarnestOrderInfo();

    /**
     * 加载意向订单
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadEarnestOrderInfo(String url, Map<String, String> params, OnResponseListener<String> callback);
}
