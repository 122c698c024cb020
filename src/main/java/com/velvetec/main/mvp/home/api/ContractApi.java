package com.velvetec.main.mvp.home.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 获取合同信息
 */

public interface ContractApi {
    /**
     * 加载合同信息
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 查看合同续签信息
     *
     * @param url      请求路径
     * @param params   请求参数
     * @param callback 返回函数
     */
    void loadContractExtend(String url, Map<String, String> params, OnResponseListener<String> callback);
}
