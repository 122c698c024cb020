package com.velvetec.main.common.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface LoginPwdApi {

    /**
     * 验证原密码
     * @param url
     * @param params
     * @param callback
     */
    void checkPassword(String url, Map<String, String> params,OnResponseListener<String> callback);

    /**
     * 取消登录密码验证请求
     */
    void cancelCheckPassword();
}
