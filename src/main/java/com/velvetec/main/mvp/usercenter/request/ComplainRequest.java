package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Complaint submission and listing, each with its own abort.
 */
public interface ComplainRequest {

    /**
     * 放弃提交投诉数据
     */
    void abortSubmitComplainInfo();

    /**
     * 提交投诉信息
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void submitComplainInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃加载投诉列表
     */
    void abortLoadComplainList();

    /**
     * 加载投诉列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadComplainList(String url, Map<String, String> params, OnResponseListener<String> responseListener);


}
