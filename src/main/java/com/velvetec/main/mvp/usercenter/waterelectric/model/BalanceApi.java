/*
 * Contract for two callback-driven HTTP calls, a balance load and a recharge, each taking a URL
 * and a parameter map, plus cancellation of the recharge and teardown.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.model;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 水电费余额API接口
 */
public interface BalanceApi {

    void loadBalance(String url, Map<String, String> params, OnResponseListener<String> callback);

    void recharge(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelRecharge();

    void release();

}
