/*
 * Adapts the network library's response events to HttpCallback. Start and finish pass straight
 * through. A transport-level success is parsed as a BaseResponse JSON envelope and routed by its
 * result code. A non-200 status or a parse failure becomes onFailure, with the HTTP status as the
 * code. Result code 10003 posts the message on the EventBus under login_session_invalid and calls
 * neither onSuccess nor onFailure.
 */
package com.velvetec.main.listener;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.simple.eventbus.EventBus;

/**
 * 把服务器返回的 {resultCode, resultMessage, data} 转给 {@link HttpCallback}：
 * "0000" 成功，"10003" 登录失效（发出 login_session_invalid 事件），其余为失败
 */
public class HttpResponseListener implements OnResponseListener<String> {
    /**
     * Every event is forwarded through this reference with no null check, so it must be non-null.
     */
    private HttpCallback callback;

    public HttpResponseListener(Context context, HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
        callback.onStart(what);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        int respCode = response.getHeaders().getResponseCode();
        BaseResponse result = null;
        // Only status 200 is parsed. Any other status leaves result null and lands in the failure
        // branch with that status as the code.
        if (respCode == 200) {
            try {
                // A malformed or non-JSON body throws here and becomes a null result, so it
                // reports the same generic failure as a bad status.
                result = JSON.parseObject(response.get(), BaseResponse.class);
            } catch (Exception e) {
                result = null;
            }
        }
        if (result == null) {
            callback.onFailure(what, String.valueOf(respCode), "请求失败");
            return;
        }
        // This check runs before the success check, so a 10003 reply reaches listeners only
        // through the event.
        if (TextUtils.equals("10003", result.getResultCode())) {
            EventBus.getDefault().post(result.getResultMessage(), "login_session_invalid");
            return;
        }
        if (TextUtils.equals("0000", result.getResultCode())) {
            callback.onSuccess(what, result.getData(), result.getResultMessage());
        } else {
            callback.onFailure(what, result.getResultCode(), result.getResultMessage());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        callback.onFailure(what, String.valueOf(response.getHeaders().getResponseCode()), "请求失败");
    }

    @Override
    public void onFinish(int what) {
        callback.onFinish(what);
    }
}
