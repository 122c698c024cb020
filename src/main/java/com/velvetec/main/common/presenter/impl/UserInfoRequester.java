/*
 * Requests user data through the application's shared request queue, with the HTTP method chosen
 * per call: the contract sign URL, user info, and a card-number check. execute builds the URL from
 * ApiConstants.apiBaseUrl, adds headers from the stored context and wraps the caller's
 * HttpCallback in an HttpResponseListener. getInstance keeps one instance until release. release
 * cancels the user-info request, clears the context and drops the shared instance, so the next
 * getInstance builds a new one with a fresh context.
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

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequester {

    private static UserInfoRequester instance;
    private Context context;
    private RequestQueue requestQueue;

    private String userEntityTag = "loadUserEntity";
    private String certCardTag = "loadCertCard";

    public UserInfoRequester(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static UserInfoRequester getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoRequester(context);
        }
        return instance;
    }

    private void execute(HttpCallback callback, RequestMethod requestMethod, int what, String url, Map<String, String> jsonParams, String tag) {
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, requestMethod);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if (jsonParams != null) {
            httpRequest.addParams(jsonParams);
        }
        requestQueue.add(what, httpRequest, new HttpResponseListener(context, callback));
    }

    public void cancel() {
        // Only requests tagged userEntityTag, which means loadUserInfo, are cancelled; loadSignUrl
        // and checkCardNo use an empty sign.
        if (requestQueue != null) {
            requestQueue.cancelBySign(userEntityTag);
        }
    }

    /**
     * 回签地址
     */
    public void loadSignUrl(HttpCallback callback, String contractId){
        Map<String, String> params = new HashMap<>();
        params.put("contractId", contractId);
        execute(callback, RequestMethod.GET, 7006, "/sign/url", params, "");
    }

    /**
     * 加载用户信息
     *
     * @param httpCallback
     * @param params
     */
    public void loadUserInfo(HttpCallback httpCallback, Map<String, String> params) {
        execute(httpCallback, RequestMethod.GET, 706, "/user/info", params, userEntityTag);
    }

    /**
     * 释放请求
     */
    public void release() {
        cancel();
        if (context != null) {
            context = null;
        }
        // Clearing instance makes the next getInstance create a new requester with the caller's
        // context. Objects built with the public constructor are not tracked here.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 校验证件号
     * @param httpCallback
     */
    public void checkCardNo(HttpCallback httpCallback, String cardNo){
        Map<String, String> params = new HashMap<>();
        params.put("cardNo", cardNo);
        // Sent as a POST under what value 7007, while the two loads use GET.
        execute(httpCallback, RequestMethod.POST, 7007, "/user/check-cardNo", params, "");
    }
}
