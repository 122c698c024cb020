/*
 * Loads check-in payment info and order tracking info as GET calls on the application-wide queue,
 * each cancellable by its own tag. A load builds headers from the stored context, adds parameters
 * only when the map is non-empty, sets the cancel sign and queues the request with what 308 for
 * payment or 309 for tracking.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.RentPayApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 获取入住支付信息
 */

public class RentPayApiImpl implements RentPayApi {
    private Context context;
    //请求管理器
    private RequestQueue requestQueue;
    //获取入住支付信息
    private String rentPayInfoTag = "loadRentaPayInfo";
    //获取订单追踪信息
    private String trackInfoTag = "loadTrackInfo";

    /**
     * The queue comes from the application once at construction.
     */
    public RentPayApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消加载入住支付信息
    @Override
    public void cancelRentPayInfo() {
        // Does nothing when there is no queue.
        if (requestQueue != null) {
            requestQueue.cancelBySign(rentPayInfoTag);
        }
    }

    /**
     * Loads payment info, and cancelRentPayInfo matches the sign set here.
     */
    @Override
    public void loadRentPayInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // A null or empty parameter map adds nothing.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(rentPayInfoTag);
        requestQueue.add(308, request, callback);
    }

    //取消加载跟踪信息
    @Override
    public void cancelTrackInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(trackInfoTag);
        }
    }

    /**
     * Loads tracking info, and its separate sign lets it be cancelled without touching the payment
     * request.
     */
    @Override
    public void loadTrackInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(trackInfoTag);
        requestQueue.add(309, request, callback);
    }
}
