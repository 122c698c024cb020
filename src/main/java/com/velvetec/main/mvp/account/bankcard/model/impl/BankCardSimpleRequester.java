/*
 * Implements SimpleRequester for the bank list and card list queries. Each builds a GET
 * HttpRequest with the ApiConstants headers and the caller's parameters, tags it with its own
 * cancel sign and adds it to the application's shared NoHttp queue with a fixed what code for the
 * listener. cancelAll cancels both and then releases the queue and the context, so it should be
 * the last call made.
 */
package com.velvetec.main.mvp.account.bankcard.model.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.account.bankcard.model.SimpleRequester;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 银行卡列表相关请求
 *
 */

public class BankCardSimpleRequester implements SimpleRequester {
    /**
     * Cancel signs for the two queries, used by setCancelSign and by the matching cancel methods.
     */
    private String queryTag = "";
    private String cardListTag = "";

    private Context context;
    private RequestQueue requestQueue;

    public BankCardSimpleRequester(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void queryBankList(String url, Map<String, String> map, OnResponseListener<String> callback) {
        HttpRequest httpRequest = new HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(queryTag);

        // The what code is passed back to the listener to mark the bank list reply.
        requestQueue.add(4106, httpRequest, callback);
    }

    public void cancelQueryBankList() {
        // The null check keeps this a no-op once cancelAll has released the queue.
        if (null != requestQueue) requestQueue.cancelBySign(queryTag);
    }

    @Override
    public void queryCardList(String url, Map<String, String> map, OnResponseListener<String> callback) {
        HttpRequest httpRequest = new HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(cardListTag);

        requestQueue.add(4107, httpRequest, callback);
    }

    public void cancelQueryCardList() {
        if (null != requestQueue) requestQueue.cancelBySign(cardListTag);
    }

    @Override
    public void cancelAll() {
        // Both queries are cancelled while the queue reference is still held.
        this.cancelQueryBankList();
        this.cancelQueryCardList();
        if (null != requestQueue) requestQueue = null;
        if (null != context) context = null;
    }
}
