/*
 * Sends the push registration id to the server by POSTing the caller's parameters to
 * /user/register_jpush on the application's shared request queue. The constructor is private and
 * context is never reassigned. getInstance therefore creates one instance on first use, and every
 * later request keeps the Context from that first call.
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
 * jpush注册
 */

public class JpushRegistrar {

    private static JpushRegistrar instance;
    private Context context;
    private RequestQueue requestQueue;
    private String registrationIdTag = "RegistrationIdToServer";

    private JpushRegistrar(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static JpushRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new JpushRegistrar(context);
        }
        return instance;
    }

    private void execute(HttpCallback callback, int what, String url, Map<String, String> jsonParams, String tag) {
        // Every request from this class is a POST; a null parameter map sends the request without
        // parameters.
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.POST);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if (jsonParams != null) {
            httpRequest.addParams(jsonParams);
        }
        // The caller's HttpCallback is wrapped in an HttpResponseListener built with the stored
        // context, and results arrive under what value 233.
        requestQueue.add(what, httpRequest, new HttpResponseListener(context, callback));
    }

    /**
     * 注册/更新rid到服务端
     *
     * @param callback
     * @param params
     */
    public void registerJPush(HttpCallback callback, Map<String, String> params) {
        execute(callback, 233, "/user/register_jpush", params, registrationIdTag);
    }
}
