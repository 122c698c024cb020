/*
 * Loads user info, a bill total and verification info through the application request queue. Each
 * request has its own tag, so each can be cancelled on its own. loadUserInfo and loadBillTotal
 * send GETs with what 708 and 709, and loadVerifyInfo sends a POST with what 810. Every send adds
 * the headers built from the stored context, then the caller's params.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.HouseholdRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 用户信息、头像 - 请求类
 */
public class UserInfoRequest implements HouseholdRequest {

    /**
     * Each load sets its own tag, and its cancel method removes that tag.
     */
    private String userInfoTag = "loadUserInfo";
    private String billTotalTag = "loadBillTotal";
    private String verifyInfoTag = "loadVerifyInfo";
    private Context context;
    private RequestQueue queue;

    /**
     * The queue comes from HTKApplication once. The cancel methods skip work when it is null,
     * while the loads call it directly.
     */
    public UserInfoRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Cancels only user-info loads; bill-total and verification loads carrying other tags keep
     * running.
     */
    @Override
    public void cancelLoadUserInfo() {
        if (null != queue) {
            queue.cancelBySign(userInfoTag);
        }
    }

    /**
     * Enqueued with what 708, which the callback receives to tell this response apart from 709 and
     * 810.
     */
    @Override
    public void loadUserInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(userInfoTag);
        //通过queue对象去发送请求。
        queue.add(708, request, callback);
    }

    @Override
    public void cancelLoadBillTotal() {
        if (null != queue) {
            queue.cancelBySign(billTotalTag);
        }
    }

    /**
     * Adds headers before params, like the other loads, then enqueues a GET with what 709.
     */
    @Override
    public void loadBillTotal(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(billTotalTag);
        //通过queue对象去发送请求。
        queue.add(709, request, callback);
    }

    /**
     * Matches the sign that loadVerifyInfo sets, so it cancels only pending verification posts.
     */
    @Override
    public void cancelLoadVerifyInfo() {
        if (null != queue) {
            queue.cancelBySign(verifyInfoTag);
        }
    }

    /**
     * The only POST in this class. Its what value, 810, is outside the 708 and 709 pair used by
     * the two GET loads.
     */
    @Override
    public void loadVerifyInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(verifyInfoTag);
        //通过queue对象去发送请求。
        queue.add(810, request, callback);
    }
}
