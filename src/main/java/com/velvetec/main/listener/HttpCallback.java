package com.velvetec.main.listener;

/**
 * 接口请求回调，由 {@link HttpResponseListener} 在主线程调用
 */
public interface HttpCallback {

    void onStart(int what);

    /**
     * resultCode 为 "0000"：data 为返回的 data，msg 为 resultMessage
     */
    void onSuccess(int what, Object data, String msg);

    /**
     * 其他 resultCode，或请求失败（code 为 HTTP 状态码）
     */
    void onFailure(int what, String code, String msg);

    void onFinish(int what);
}
