/*
 * Sends normal and quick login as POST requests with context-built headers and the caller's
 * parameters. Each is tagged with its own cancel sign and queued on the application's request
 * queue with what value 201 or 202 for the callback.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.LoginRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 登录请求实现
 */
public class LoginRequestImpl implements LoginRequest {

    /**
     * Separate signs keep cancelLogin from stopping a quick login in flight, and the other way
     * round.
     */
    private String loginTag = "login";
    private String quicklyLoginTag = "quicklyLogin";

    private Context context;
    private RequestQueue requestQueue;

    public LoginRequestImpl(Context context) {
        this.context = context;
        // The queue is looked up once, at construction. The start methods use it without a null
        // check, so the application must have it ready before this object is built.
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLogin() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loginTag);
        }
    }

    @Override
    public void login(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loginTag);

        requestQueue.add(201, request, callback);
    }

    @Override
    public void cancelQuicklyLogin() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(quicklyLoginTag);
        }
    }

    @Override
    public void quicklyLogin(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(quicklyLoginTag);

        requestQueue.add(202, request, callback);
    }

}
