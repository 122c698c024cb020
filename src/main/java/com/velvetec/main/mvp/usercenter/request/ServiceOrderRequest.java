package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 服务订单
 */
public interface ServiceOrderRequest {

    /**
     * 放弃加载服务器订单列表
     */
    void abortLoadServiceOrders();

    /**
     * 加载服务订单列表
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadServiceOrders(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃请求取消订单
     */
    void abortCancelServiceOrder();

    /**
     * 取消服务订单
     *
     * @param url
     * @param params
     * @param listener
     */
    void cancelServiceOrder(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃提交评价
     */
    void abortRateService();

    /**
     * 提交评价
     *
     * @param url
     * @param params
     * @param listener
     */
    void rateService(String url, Map<String, String> params, OnResponseListener<String> listener);

}
