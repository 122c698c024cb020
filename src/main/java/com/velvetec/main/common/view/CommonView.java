/*
 * Callbacks for one request: start, success with the parsed response, failure by network, HTTP
 * code or server result code, and finish, each keyed by the request's what value.
 */
package com.velvetec.main.common.view;

import com.velvetec.main.bean.BaseResponse;

/**
 * 通用请求回调：开始、成功、失败（网络、响应码、服务器返回码）与结束
 */
public interface CommonView {

    void onStart(int what);

    void onFailedWithCode(int what, int respCode, String error);

    void onSuccess(int what, BaseResponse response);

    void onFailed(int what, String error);

    void onFailedWithMessage(int what, String code, String errMsg);

    void onFinish(int what);
}
