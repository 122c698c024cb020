/*
 * Declares four rescind-related calls, each with its own abort: rescinding a contract, cancelling
 * a rescind, loading rescind reasons and loading the money detail. Each result goes to a String
 * listener; cancelRescindContract is a request, while abortCancelRescindContract stops it.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface RescindContractRequest {

    void abortRescindContract();

    void rescindContract(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    void abortCancelRescindContract();

    void cancelRescindContract(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    void abortLoadRescindReason();

    void loadRescindReason(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    void abortLoadRescindMoneyDetail();

    void loadRescindMoneyDetail(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
