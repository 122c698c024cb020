package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 房屋详情接口
 */

public interface ApartDetailApi {
    /**
     * 取消房屋详情请求
     */
    void cancelApartDetail();

    /**
     * 加载房屋详情数据
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调
     */
    void loadApartDetail(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消公寓房屋户型列表请求
     */
    void cancelStyleList();

    /**
     * 加载公寓房屋户型列表
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调
     */
    void loadStyleList(String url, Map<String, String> params, OnResponseListener<String> callback);
}
