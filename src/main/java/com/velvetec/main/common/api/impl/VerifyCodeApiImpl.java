/*
 * Requests a verification code by POSTing the given parameters, with headers from ApiConstants, on
 * the application's request queue. Each request carries the getVerifyCode cancel sign, and the
 * callback passed in receives the response.
 */
package com.velvetec.main.common.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.VerifyCodeApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 获取验证码的接口的实现类
 *
 */
public class VerifyCodeApiImpl implements VerifyCodeApi {

    private Context context;
    private RequestQueue queue;
    private String verifyCodePath = "getVerifyCode";

    public VerifyCodeApiImpl(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        //设置requestheaders
        request.addHeaders(ApiConstants.buildHeaders(context));
        //设置webparams
        request.addParams(params);
        request.setCancelSign(verifyCodePath);
        // Identifier 100 is handed back to the callback together with the response.
        queue.add(100,request,callback);
    }
}
