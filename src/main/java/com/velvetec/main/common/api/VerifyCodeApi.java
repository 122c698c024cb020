package com.velvetec.main.common.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 获取验证码接口
 *
 */
public interface VerifyCodeApi {

    /**
     * 获取验证码
     * @param url
     * @param params
     * @param callback
     */
    void getVerifyCode(String url, Map<String, String> params,OnResponseListener<String> callback);
}
