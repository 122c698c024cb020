package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Move-house order list and booking cancellation, each with its own abort.
 */
public interface MoveHouseOrderRequest {

    /**
     * 放弃请求搬家订单列表信息
     */
    void abortLoadMoveHouseOrderLists();

    /**
     * 请求搬家订单列表信息
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadMoveHouseOrderLists(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃请求取消搬家预约
     */
    void abortCancelMoveHouseSubscribe();

    /**
     * 取消搬家预约
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void cancelMoveHouseSubscribe(String url, Map<String, String> params, OnResponseListener<String> responseListener);

}
