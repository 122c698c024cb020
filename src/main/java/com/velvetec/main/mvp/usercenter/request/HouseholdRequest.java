package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * User info, bill total and verify info calls, each with its own cancel.
 */
public interface HouseholdRequest {

    /**
     * 放弃请求用户信息
     */
    void cancelLoadUserInfo();

    /**
     * 请求用户信息
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadUserInfo(String url, Map<String, String> params, OnResponseListener<String> listener);


    /**
     * 放弃请求账单统计
     */
    void cancelLoadBillTotal();

    /**
     * 请求账单统计
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadBillTotal(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃签约校验
     */
    void cancelLoadVerifyInfo();

    /**
     * 签约校验
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadVerifyInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener);


}
