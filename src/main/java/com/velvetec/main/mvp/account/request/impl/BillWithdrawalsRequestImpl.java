/*
 * Loads the withdrawal bill with a GET request through the application's request queue, tagged so
 * that cancel can stop it. Release drops the queue reference; after that the field is null, cancel
 * does nothing, and load must not be called again.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.BillWithdrawalsRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 提现账单请求实现
 */
public class BillWithdrawalsRequestImpl implements BillWithdrawalsRequest {

    private String billWithdrawalsTag = "loadBillWithDrawals";

    private Context context;
    private RequestQueue requestQueue;

    public BillWithdrawalsRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancel() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(billWithdrawalsTag);
        }
    }

    @Override
    public void load(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(billWithdrawalsTag);

        // 1108 is the what value NoHttp passes back to the callback with the response.
        requestQueue.add(1108, request, callback);
    }

    @Override
    public void release() {
        // Cancel runs first, while the queue reference is still set; once the field is null,
        // cancel would do nothing.
        cancel();

        if (requestQueue != null) {
            requestQueue = null;
        }
    }
}
