package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Household list, detail and save calls, each with its own abort.
 */
public interface HouseholdRequest {

    /**
     * 放弃请求户数列表
     */
    void abortLoadHouseholds();

    /**
     * 请求户数列表
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadHouseholds(String url, Map<String, String> params, OnResponseListener<String> listener);


    /**
     * 放弃请求户数详情
     */
    void abortLoadHouseholdDetail();

    /**
     * 请求户数详情
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadHouseholdDetail(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃保存户数信息
     */
    void abortSaveHousehold();

    /**
     * 保存户数信息
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void saveHousehold(String url, Map<String, String> params, OnResponseListener<String> responseListener);


}
