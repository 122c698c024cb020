package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 房间预约信息接口
 */

public interface ReserveApi {
    /**
     * 取消加载预约信息
     */
    void cancelRoomReserveData();

    /**
     * 加载房间预约信息
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadRoomReserveData(String url, Map<String, String> params, OnResponseListener<String> callback);
}
