package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 房屋准备信息
 */

public interface RoomPrepareApi {
    /**
     * 取消加载数据
     */
    void cancelLoadData();

    /**
     * 加载数据
     *
     * @param url      请求路径
     * @param params   请求参数，MAP集合
     * @param callback 回调函数
     */
    void loadData(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消房屋入住准备信息请求
     */
    void cancelRoomPrepareData();
}
