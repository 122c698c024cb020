/*
 * Declares the registration contract: request a verification code, and register. Each call takes a
 * URL, parameters and a string callback, and has its own cancel.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 注册请求接口
 */
public interface RegisterRequest {

    void cancelGetVerifyCode();

    void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelRegister();

    void register(String url, Map<String, String> params, OnResponseListener<String> callback);

}
