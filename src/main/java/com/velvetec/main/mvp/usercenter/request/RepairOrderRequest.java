package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Repair orders, each call with its own abort. abortCancelRepairOrder drops the pending request,
 * while cancelRepairOrder asks the server to cancel the order.
 */
public interface RepairOrderRequest {

    /**
     * 放弃请求维修订单
     */
    void abortLoadRepairOrders();

    /**
     * 请求维修订单
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadRepairOrders(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃请求取消维修订单
     */
    void abortCancelRepairOrder();

    /**
     * 取消维修订单
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void cancelRepairOrder(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
