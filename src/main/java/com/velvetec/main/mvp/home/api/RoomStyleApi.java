package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 公寓房源信息接口
 */

public interface RoomStyleApi {
    /**
     * 取消请求
     */
    void cancelRoomStyleFromApart();

    /**
     * 加载数据
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadRoomStyleFromApart(String url, Map<String, String> params, OnResponseListener<String> callback);
}
