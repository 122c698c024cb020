/*
 * Fetches an apartment's room listings with a GET call on the application-wide queue and cancels
 * it by tag. Headers come from the stored context, parameters are added only when the map has
 * entries, and the request is queued with what 50003.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.RoomStyleApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 公寓房源信息接口实现
 */

public class RoomStyleApiImpl implements RoomStyleApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;

    //公寓房型请求标识
    private String roomStyleFromApartTag = "loadRoomStyleFromApart";

    /**
     * The context is kept for header building, and the queue is taken once from the application.
     */
    public RoomStyleApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消请求
    @Override
    public void cancelRoomStyleFromApart() {
        // No-op when no queue was supplied.
        if (requestQueue != null) {
            requestQueue.cancelBySign(roomStyleFromApartTag);
        }
    }

    //加载房源数据
    @Override
    public void loadRoomStyleFromApart(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Null or empty parameters are not added.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(roomStyleFromApartTag);
        requestQueue.add(50003, request, callback);
    }
}
