/*
 * Loads one resource by URL and parameters with a string callback, and supports cancelling it and
 * releasing the request holder.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface BillWithdrawalsRequest {

    void cancel();

    void load(String url, Map<String, String> params, OnResponseListener<String> callback);

    void release();

}
