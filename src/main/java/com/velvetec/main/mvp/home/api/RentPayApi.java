package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 获取入住支付信息
 */

public interface RentPayApi {
    /**
     * 取消获取入住支付信息的请求
     */
    void cancelRentPayInfo();

    /**
     * 加载入住支付信息
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadRentPayInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消加载跟踪信息
     */
    void cancelTrackInfo();

    /**
     * 加载跟踪信息
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadTrackInfo(String url, Map<String, String> params, OnResponseListener<String> callback);
}
