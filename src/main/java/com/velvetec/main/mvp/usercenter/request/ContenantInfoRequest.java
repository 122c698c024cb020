/*
 * Declares loading tenant list data and cancelling that load; the response comes back as a String
 * to the given listener.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface ContenantInfoRequest {

    /**
     * 取消加载租客列表数据
     */
    void cancelLoadContenantInfo();

    /**
     * 加载租客列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadContenantInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
