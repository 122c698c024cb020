package com.velvetec.main.common.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.LoginPwdApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.c;
import com.yolanda.nohttp.rest.i;

import java.util.Map;

/**
 *  登录密码验证接口的实现类
 *
 */
public class LoginPwdApiImpl implements LoginPwdApi {

    private Context context;
    private i queue;
    private String checkPwdPath = "checkLoginPwd";

    public LoginPwdApiImpl(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }


    @Override
    public void checkPassword(String url, Map<String, String> params,c<String> callback) {
        if (queue == null) {
            return;
        }
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        //设置requestheaders
        request.a(ApiConstants.buildHeaders(context));
        //设置webparams
        request.b(params);
        request.a(checkPwdPath);
        queue.a(112, request, callback);
    }

    @Override
    public void cancelCheckPassword() {
        if (queue != null) {
            queue.a(checkPwdPath);
        }
    }
}
