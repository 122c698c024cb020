/*
 * Loads the list of payment methods with a GET to /pay/list on the application's shared request
 * queue and reports through the caller's HttpCallback under what value 100006. Each request
 * carries the payListTag cancel sign. Because the queue is shared, cancel removes pending requests
 * with that sign, including ones made by other PayListRequester objects.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.velvetec.main.http.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 支付方式
 */
public class PayListRequester {
    /**
     * Each getInstance call returns a new instance that keeps the given Context. Requests go to
     * the application-wide request queue.
     */
    private static PayListRequester instance;
    private Context context;
    private RequestQueue requestQueue;
    private String payListTag = "loadPayList";

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private PayListRequester(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static PayListRequester getInstance(Context context) {
        return new PayListRequester(context);
    }

    private void execute(HttpCallback callback, int what, String url, Map<String, String> jsonParams, String tag) {
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        // A null params map sends the request without parameters.
        if (jsonParams != null) {
            httpRequest.addParams(jsonParams);
        }
        requestQueue.add(what, httpRequest, new HttpResponseListener(context, callback));
    }

    public void cancel() {
        if (requestQueue != null) {
            // Cancels by sign on the shared queue, so every pending pay-list request is affected,
            // not only this object's.
            requestQueue.cancelBySign(payListTag);
        }
    }

    /**
     * 加载支付方式
     *
     * @param callback
     * @param params
     */
    public void loadPayList(HttpCallback callback, Map<String, String> params) {
        execute(callback, 100006, "/pay/list", params, payListTag);
    }
}
