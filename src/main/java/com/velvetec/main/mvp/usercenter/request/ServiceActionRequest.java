/*
 * Declares three cancel methods that take no arguments; no method here starts a request.
 */
package com.velvetec.main.mvp.usercenter.request;

public interface ServiceActionRequest {
    /**
     * 取消维修请求
     */
    void cancelServiceRequest();

    /**
     * 取消所有请求
     */
    void cancelPendingRequests();

    /**
     * 取消所有被Activity管理的请求
     */
    void cancelAllRequests();
}
