package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 楼层房间接口
 */

public interface FloorApi {
    /**
     * 取消楼层请求
     */
    void cancelFloors();

    /**
     * 加载楼层列表
     *
     * @param url      请求链接
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadFloors(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消房间请求
     */
    void cancelRooms();

    /**
     * 加载房间列表
     *
     * @param url      请求链接
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadRooms(String url, Map<String, String> params, OnResponseListener<String> callback);
}
