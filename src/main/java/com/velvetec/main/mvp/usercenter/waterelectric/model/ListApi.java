package com.velvetec.main.mvp.usercenter.waterelectric.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 水电费缴费列表API接口
 */
public interface ListApi {

    /**
     * 加载缴费记录列表
     *
     * @param url      请求URL
     * @param params   请求参数
     * @param callback 回调函数
     */
    void loadList(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消网络请求,不释放数据
     */
    void cancel();

}
