/*
 * Requests room reservation data with a GET call on the application-wide queue and cancels it by
 * tag. Headers are built from the held context, parameters are added only when present, and the
 * request is queued with what 117.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.ReserveApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 房间预约信息接口实现
 */

public class ReserveApiImpl implements ReserveApi {
    private Context context;
    //管理器
    private RequestQueue requestQueue;
    //加载房间预约信息
    private String roomReserveDataTag = "loadRoomReserveData";

    /**
     * Keeps the context for headers and takes the shared queue once.
     */
    public ReserveApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消加载房间预约信息
    @Override
    public void cancelRoomReserveData() {
        // No-op without a queue.
        if (requestQueue != null) {
            requestQueue.cancelBySign(roomReserveDataTag);
        }
    }

    //加载房间预约数据
    @Override
    public void loadRoomReserveData(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // A null or empty map leaves the request without parameters.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(roomReserveDataTag);
        requestQueue.add(117, request, callback);
    }
}
