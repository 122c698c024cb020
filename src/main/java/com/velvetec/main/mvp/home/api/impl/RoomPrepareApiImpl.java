/*
 * Sends a GET request for room preparation data on the application-wide queue and cancels queued
 * requests by tag. loadData builds headers from the held context, adds non-empty parameters, signs
 * the request with the load-data tag and queues it with what 60001. The two cancel methods each
 * drop only the requests carrying their own tag string.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.RoomPrepareApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 房屋准备信息接口实现
 */

public class RoomPrepareApiImpl implements RoomPrepareApi {
    private Context context;
    //请求管理器
    private RequestQueue requestQueue;

    //加载数据
    private String loadDataTag = "load_data";

    //房屋入住准备信息
    private String roomPrepareDataTag = "loadRoomPrepareData";

    /**
     * The shared queue is obtained once from the application.
     */
    public RoomPrepareApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Cancels the requests signed by loadData.
     */
    @Override
    public void cancelLoadData() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadDataTag);
        }
    }

    //加载数据
    @Override
    public void loadData(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(loadDataTag);
        requestQueue.add(60001, request, callback);
    }

    //取消加载房屋入住准备信息请求
    @Override
    public void cancelRoomPrepareData(){
        // Cancels requests in the shared queue whose sign is the room-preparation tag string.
        if (requestQueue != null) {
            requestQueue.cancelBySign(roomPrepareDataTag);
        }
    }
}
