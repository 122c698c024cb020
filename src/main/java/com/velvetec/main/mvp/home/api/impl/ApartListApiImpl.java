/*
 * Sends the apartment-list GET request through the application-wide queue and cancels it by its
 * tag. The load attaches context-built headers, adds parameters only when present, sets the cancel
 * sign and queues the request with a fixed what value.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.ApartListApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 公寓，户型列表请求实现
 */

public class ApartListApiImpl implements ApartListApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;
    //公寓列表请求
    private String apartListTag = "loadApartList";

    /**
     * Stores the context for header building and takes the shared queue once.
     */
    public ApartListApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消公寓列表请求
    @Override
    public void cancelApartList() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(apartListTag);
        }
    }

    //加载公寓列表数据
    @Override
    public void loadApartList(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // With a null or empty map no parameters are added.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(apartListTag);
        // 305 returns to the listener's callbacks as the what argument.
        requestQueue.add(305, request, callback);
    }
}
