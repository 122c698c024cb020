package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 公寓列表请求接口
 */

public interface ApartListApi {
    /**
     * 取消公寓列表请求
     */
    void cancelApartList();

    /**
     * 加载公寓，户型列表数据
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调
     */
    void loadApartList(String url, Map<String, String> params, OnResponseListener<String> callback);
}
