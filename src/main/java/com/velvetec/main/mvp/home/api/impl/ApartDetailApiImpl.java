/*
 * Builds and queues GET requests for one apartment's detail and for its layout list, and cancels
 * each kind. Each load attaches headers built from the held context, adds the caller's parameters
 * only when the map is non-empty, tags the request with a per-kind sign and puts it on the
 * application-wide queue. The matching cancel method drops queued requests carrying that sign, so
 * cancelling one kind leaves the other queued.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.ApartDetailApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 房屋详情请求实现
 */

public class ApartDetailApiImpl implements ApartDetailApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;

    //房屋详情请求标识
    private String apartDetailTag = "loadApartDetail";
    //公寓房屋户型列表请求标识
    private String styleListTag = "loadStyleList";

    /**
     * The queue is fetched once from the application object, so every instance of this class
     * shares it.
     */
    public ApartDetailApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消房屋详情请求
    @Override
    public void cancelApartDetail() {
        // The guard makes cancelling a no-op when the application supplied no queue.
        if (requestQueue != null) {
            requestQueue.cancelBySign(apartDetailTag);
        }
    }

    //加载房屋详情数据
    @Override
    public void loadApartDetail(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // A null or empty map skips addParams, so the request carries only the headers.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(apartDetailTag);
        // NoHttp hands the what value 405 back to the listener, letting one listener tell detail
        // responses from style-list ones, which use 406.
        requestQueue.add(405, request, callback);
    }

    //取消公寓房屋户型列表请求
    @Override
    public void cancelStyleList() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(styleListTag);
        }
    }

    //加载公寓房屋户型列表
    @Override
    public void loadStyleList(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(styleListTag);
        requestQueue.add(406, request, callback);
    }
}
