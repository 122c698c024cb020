/*
 * Sends the registration verification-code request and the registration itself as POST requests
 * with context-built headers and the caller's parameters. Each is tagged with its own cancel sign
 * and queued on the application's request queue with what value 100 or 101, which NoHttp returns
 * to the callback.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.RegisterRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 注册请求实现
 */
public class RegisterRequestImpl implements RegisterRequest {

    /**
     * The getVerifyCode sign is the same string used by the account-settings and reset-password
     * classes. If they get the same queue, cancelGetVerifyCode here also cancels their pending
     * code requests.
     */
    private String getVerifyCodeTag = "getVerifyCode";
    private String registerTag = "register";

    private Context context;
    private RequestQueue requestQueue;

    public RegisterRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelGetVerifyCode() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(getVerifyCodeTag);
        }
    }

    @Override
    public void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(getVerifyCodeTag);

        // 100 identifies this response in the callback; getVerifyCode in the other classes uses
        // 310 and 400.
        requestQueue.add(100, request, callback);
    }

    @Override
    public void cancelRegister() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(registerTag);
        }
    }

    @Override
    public void register(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(registerTag);

        requestQueue.add(101, request, callback);
    }
}
