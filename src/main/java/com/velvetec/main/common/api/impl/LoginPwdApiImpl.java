/*
 * Sends the original-password check as a GET request on the request queue taken from the
 * application, and lets callers cancel it. checkPassword tags each request with a fixed cancel
 * sign, and cancelCheckPassword passes that same sign to cancelBySign, so one cancel stops all
 * pending checks in that queue.
 */
package com.velvetec.main.common.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.LoginPwdApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 *  登录密码验证接口的实现类
 *
 */
public class LoginPwdApiImpl implements LoginPwdApi {

    private Context context;
    private RequestQueue queue;
    private String checkPwdPath = "checkLoginPwd";

    public LoginPwdApiImpl(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }


    @Override
    public void checkPassword(String url, Map<String, String> params,OnResponseListener<String> callback) {
        // Without a queue the request is dropped and the callback is never invoked.
        if (queue == null) {
            return;
        }
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        //设置requestheaders
        request.addHeaders(ApiConstants.buildHeaders(context));
        //设置webparams
        request.addParams(params);
        request.setCancelSign(checkPwdPath);
        // The first argument is handed back to the listener's callbacks to identify which request
        // answered.
        queue.add(112, request, callback);
    }

    @Override
    public void cancelCheckPassword() {
        if (queue != null) {
            queue.cancelBySign(checkPwdPath);
        }
    }
}
