/*
 * Loads order info and earnest order info via GET on the application-wide queue and cancels each
 * by its own tag. Each load builds headers from the stored context, attaches non-empty parameters,
 * sets a per-kind cancel sign and queues the request with what 307 or 308 for the listener to
 * branch on.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.OrderApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 订单接口实现
 */

public class OrderApiImpl implements OrderApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;

    //订单请求标识
    private String orderInfoTag = "loadOrderInfo";
    //意向订单
    private String earnestOrderInfoTag = "loadEarnestOrderInfo";

    /**
     * The queue is obtained once from the application object, so it is shared with the other API
     * classes.
     */
    public OrderApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消加载订单信息请求
    @Override
    public void cancelOrderInfo() {
        // No-op if no queue was available.
        if (requestQueue != null) {
            requestQueue.cancelBySign(orderInfoTag);
        }
    }

    //加载订单信息
    @Override
    public void loadOrderInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Parameters are skipped for a null or empty map.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(orderInfoTag);
        requestQueue.add(307, request, callback);
    }

    //取消意向订单请求
    @Override
    public void cancelEarnestOrderInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(earnestOrderInfoTag);
        }
    }

    /**
     * Loads earnest order info, tagged with its own sign so that cancelEarnestOrderInfo stops only
     * these requests.
     */
    @Override
    public void loadEarnestOrderInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(earnestOrderInfoTag);
        // The what value 308 comes back to the callback as its first argument.
        requestQueue.add(308, request, callback);
    }
}
