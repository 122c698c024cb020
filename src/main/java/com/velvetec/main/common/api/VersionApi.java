package com.velvetec.main.common.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface VersionApi {

    /**
     * 获取版本数据
     *
     * @param url      path
     * @param params   params
     * @param callback callback
     */
    void loadVersionDatas(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelVersionDatas();
}
