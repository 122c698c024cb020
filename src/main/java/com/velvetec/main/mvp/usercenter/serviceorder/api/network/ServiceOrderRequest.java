/*
 * Sends home-service order requests over the application's shared NoHttp RequestQueue through one
 * lazily created instance. Each public request method fixes a request code (313 to 318), a path,
 * GET or POST, and a cancel sign, and hands them to sendGet or sendPost. The response is passed to
 * HttpResponseListener together with the caller's HttpCallback and reaches it under that request
 * code, which is how callers such as the list activity tell replies apart. The cancel methods
 * cancel by sign, and release cancels every sign and then clears the instance, the queue reference
 * and the context.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.api.network;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 访问服务器
 */
public class ServiceOrderRequest {
    /**
     * Created by the first getInstance call and kept until release, together with the context that
     * call passed in.
     */
    private static ServiceOrderRequest instance;
    private Context context;
    private RequestQueue client;
    //网络请求的标识，用于取消请求
    private String detailKey = "loadServiceOrderDetail";
    private String listKey = "loadServiceOrderList";
    private String cancelKey = "cancelServiceOrder";
    private String deleteKey = "deleteServiceOrder";
    private String modifyTimeKey = "modifyServiceTime";
    private String payDetailKey = "loadDetailPay";

    private ServiceOrderRequest(Context context) {
        this.context = context;
        client = HTKApplication.getInstance().getRequestQueue();
    }

    public static ServiceOrderRequest getInstance(Context context) {
        if (ServiceOrderRequest.instance == null) {
            ServiceOrderRequest.instance = new ServiceOrderRequest(context);
        }
        return ServiceOrderRequest.instance;
    }

    /**
     * The URL is apiBaseUrl plus the path, and the headers come from buildHeaders for the stored
     * context. Params are added only when non-null, and the request is queued under what so the
     * reply can be routed.
     */
    private void sendGet(HttpCallback callback, int what, String url, Map<String, String> params, String key) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(key);
        if (params != null) {
            request.addParams(params);
        }
        client.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * Same steps as sendGet except for the POST method.
     */
    private void sendPost(HttpCallback callback, int what, String url, Map<String, String> params, String key) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(key);
        if (params != null) {
            request.addParams(params);
        }
        client.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 取消指定tag的请求
     *
     * @param tag
     */
    public void cancelRequest(Object tag) {
        // After release the queue reference is null and cancelling becomes a no-op.
        if (client != null) {
            client.cancelBySign(tag);
        }
    }

    /**
     * 取消订单详情查询
     */
    public void cancelDetailRequest() {
        cancelRequest(detailKey);
    }


    /**
     * 取消"取消订单"的请求
     */
    public void cancelListRequest() {
        cancelRequest(cancelKey);
    }

    /**
     * 取消删除订单的请求
     */
    public void cancelDeleteRequest() {
        cancelRequest(deleteKey);
    }

    /**
     * 取消修改时间的请求
     */
    public void cancelModifyTimeRequest() {
        cancelRequest(modifyTimeKey);
    }


    /**
     * 释放资源
     */
    public void release() {
        // Cancels all six signs, so no reply should reach a callback after this.
        cancelRequest(detailKey);
        cancelRequest(listKey);
        cancelRequest(cancelKey);
        cancelRequest(deleteKey);
        cancelRequest(modifyTimeKey);
        cancelRequest(payDetailKey);

        if (client != null) {
            client = null;
        }
        // Clearing the singleton makes the next getInstance build a new object with the caller's
        // context and the application queue.
        if (ServiceOrderRequest.instance != null) {
            ServiceOrderRequest.instance = null;
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * 查询服务订单详情
     *
     * @param callback
     * @param params
     */
    public void requestOrderDetail(HttpCallback callback, Map<String, String> params) {
        // GET; the reply arrives under what = 313.
        sendGet(callback, 313, "/home_order/order_detail", params, detailKey);
    }

    /**
     * 查询服务订单列表
     *
     * @param callback
     * @param params
     */
    public void requestOrderList(HttpCallback callback, Map<String, String> params) {
        // GET; the list activity handles what = 314 by filling its order, service and state lists.
        sendGet(callback, 314, "/home_order/orders", params, listKey);
    }

    /**
     * 请求取消订单
     *
     * @param callback
     * @param params
     */
    public void requestCancel(HttpCallback callback, Map<String, String> params) {
        // POST; the list activity reloads from page 0 on what = 315.
        sendPost(callback, 315, "/home_order/cancel", params, cancelKey);
    }

    /**
     * 删除订单
     * @param callback
     * @param params
     */
    public void requestDelete(HttpCallback callback, Map<String, String> params) {
        // POST; the list activity removes the clicked row on what = 316.
        sendPost(callback, 316, "/home_order/delete", params, deleteKey);
    }

    /**
     * 修改服务订单时间
     */
    public void requestRainCheck(HttpCallback callback, Map<String, String> params) {
        // POST under modifyTimeKey, so cancelModifyTimeRequest drops it; the reply arrives as 317.
        sendPost(callback, 317, "/home_order/rain_check", params, modifyTimeKey);
    }

    /**
     * 获取服务支出详情
     * @param callback
     * @param params
     */
    public void requestDisburse(HttpCallback callback,Map<String,String> params){
        // POST under payDetailKey, which release cancels; the reply arrives as 318.
        sendPost(callback, 318, "/home_order/disburse", params, payDetailKey);
    }
}
