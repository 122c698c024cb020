package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 城市api接口
 */

public interface CityApi {
    /**
     * 取消加载城市
     */
    void cancelCityData();

    /**
     * 加载城市列表
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调信息
     */
    void loadCityData(String url, Map<String, String> params, OnResponseListener<String> callback);
}
