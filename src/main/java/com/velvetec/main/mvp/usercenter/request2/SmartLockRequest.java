/*
 * Sends three smart-lock requests through the application request queue: a state lookup, a
 * temporary password and a password update. Each request has its own cancel sign and what number.
 * Every send adds the ApiConstants headers and then the caller's params. The state and
 * temporary-password requests are GETs and the update is a POST. Each cancel method checks the
 * queue for null, then cancels the one tag its send method sets.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ServiceOrderRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 智能锁状态、修改密码、临时密码 - 请求类
 */
public class SmartLockRequest implements ServiceOrderRequest {

    /**
     * smartLockStateTag goes with loadSmartLockStateInfo, tempPwdTag with getTempSmartLockPwd, and
     * updatePwdTag with updateSmartLockPwd. Each cancel passes the tag its send method sets.
     */
    private String smartLockStateTag = "loadSmartLockStateInfo";
    private String updatePwdTag = "updateSmartLockPwd";
    private String tempPwdTag = "getTempSmartlockPwd";
    private Context context;
    private RequestQueue queue;

    /**
     * The queue is taken once here. If it is null, the cancel methods do nothing, but the send
     * methods call add on it directly.
     */
    public SmartLockRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Stops pending state lookups, including ones sent by another SmartLockRequest on the same
     * queue, because the tag is a shared literal.
     */
    @Override
    public void cancelLoadStateInfo() {
        if (null != queue) {
            queue.cancelBySign(smartLockStateTag);
        }
    }

    /**
     * Passes 333. getTempSmartLockPwd passes 335 and updateSmartLockPwd passes 334, so the numbers do not
     * follow method order.
     */
    @Override
    public void loadSmartLockStateInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        // Headers are rebuilt from the context on every call instead of being cached.
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(smartLockStateTag);
        //通过queue对象去发送请求。
        queue.add(333, request, callback);
    }

    /**
     * Cancels requests marked with tempPwdTag, the sign that getTempSmartLockPwd sets.
     */
    @Override
    public void cancelGetTempPwd() {
        if (null != queue) {
            queue.cancelBySign(tempPwdTag);
        }
    }

    @Override
    public void getTempSmartLockPwd(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(tempPwdTag);
        //通过queue对象去发送请求。
        queue.add(335, request, callback);
    }

    /**
     * Cancels requests marked with updatePwdTag, so pending password updates stop but state and
     * temporary-password requests stay queued.
     */
    @Override
    public void cancelUpdatePwd() {
        if (null != queue) {
            queue.cancelBySign(updatePwdTag);
        }
    }

    /**
     * The only POST in this class, enqueued with what 334 under updatePwdTag.
     */
    @Override
    public void updateSmartLockPwd(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(updatePwdTag);
        //通过queue对象去发送请求。
        queue.add(334, request, callback);
    }
}
