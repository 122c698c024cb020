/*
 * Implements HttpRequester on the application-wide NoHttp request queue. Each call builds the
 * app's HttpRequest, adds the headers from ApiConstants.buildHeaders and the caller's parameters,
 * and tags the request with that call's cancel sign. It then adds the request to the queue with a
 * fixed what code, which NoHttp hands back to the listener so that one listener can tell the five
 * calls apart. Every call has a matching cancel method, and cancelAll is meant as the last call on
 * an instance, since it also releases the queue and the context.
 */
package com.velvetec.main.mvp.account.bankcard.model.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.bankcard.model.HttpRequester;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 银行卡相关请求
 *
 */

public class BankCardRequester implements HttpRequester {
    /**
     * Cancel signs, one per call, each set on that call's requests and passed to cancelBySign by
     * the matching cancel method.
     */
    private String queryTag = "";
    private String bindTag = "";
    private String unbindTag = "";
    private String submitTag = "";
    private String statusTag = "";

    /**
     * Used only to build the request headers, and released by cancelAll.
     */
    private Context context;
    private RequestQueue requestQueue;

    public BankCardRequester(Context context) {
        this.context = context;
        // Takes the application's shared queue, so requests from here run alongside those from the
        // rest of the app.
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void queryCards(String url, Map<String, String> map, OnResponseListener<String> callback) {
        com.velvetec.main.http.HttpRequest httpRequest = new com.velvetec.main.http.HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(queryTag);

        // The what code comes back in the listener's callbacks and sets this call apart from the
        // other four.
        requestQueue.add(3106, httpRequest, callback);
    }

    public void cancelQueryCards() {
        // The null check lets cancel methods run after cancelAll has released the queue, doing
        // nothing then.
        if (null != requestQueue) requestQueue.cancelBySign(queryTag);
    }

    @Override
    public void queryCardDetail(String url, Map<String, String> map, OnResponseListener<String> callback) {
        com.velvetec.main.http.HttpRequest httpRequest = new com.velvetec.main.http.HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(bindTag);

        requestQueue.add(3107, httpRequest, callback);
    }

    public void cancelCardDetail() {
        if (null != requestQueue) requestQueue.cancelBySign(bindTag);
    }

    @Override
    public void queryCardInfo(String url, Map<String, String> map, OnResponseListener<String> callback) {
        com.velvetec.main.http.HttpRequest httpRequest = new com.velvetec.main.http.HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(unbindTag);

        requestQueue.add(3110, httpRequest, callback);
    }

    public void cancelCardInfo() {
        if (null != requestQueue) requestQueue.cancelBySign(unbindTag);
    }

    @Override
    public void submitCard(String url, Map<String, String> map, OnResponseListener<String> callback) {
        // submitCard is the only call here that sends a POST; the other four use GET.
        com.velvetec.main.http.HttpRequest httpRequest = new com.velvetec.main.http.HttpRequest(url, RequestMethod.POST);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(submitTag);

        requestQueue.add(3108, httpRequest, callback);
    }

    public void cancelSubmitCard() {
        if (null != requestQueue) requestQueue.cancelBySign(submitTag);
    }

    @Override
    public void queryCardStatus(String url, Map<String, String> map, OnResponseListener<String> callback) {
        com.velvetec.main.http.HttpRequest httpRequest = new com.velvetec.main.http.HttpRequest(url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.addParams(map);
        httpRequest.setCancelSign(statusTag);

        requestQueue.add(3109, httpRequest, callback);
    }

    public void cancelCardStatus() {
        if (null != requestQueue) requestQueue.cancelBySign(statusTag);
    }

    @Override
    public void cancelAll() {
        // All five calls are cancelled first, because the queue reference they need is released
        // just after.
        this.cancelQueryCards();
        this.cancelCardDetail();
        this.cancelCardInfo();
        this.cancelSubmitCard();
        this.cancelCardStatus();
        // Releases the queue and context so this instance holds no reference to them.
        if (null != requestQueue) requestQueue = null;
        if (null != context) context = null;
    }
}
