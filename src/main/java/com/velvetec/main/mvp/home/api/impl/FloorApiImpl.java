/*
 * Requests a floor list and a room list as GET calls on the application-wide queue and cancels
 * each kind separately. Both loads follow the same steps: headers from the stored context,
 * parameters only when the map is non-empty, a kind-specific cancel sign, then queueing with a
 * distinct what value (775 for floors, 776 for rooms) so a shared listener can branch on it.
 * Cancelling floors leaves room requests queued, and the reverse.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.FloorApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 楼层，房间列表请求接口实现
 */

public class FloorApiImpl implements FloorApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;

    //楼层列表请求标识
    private String floorsTag = "loadFloors";
    //房间列表请求标识
    private String roomsTag = "loadRooms";

    /**
     * Takes the shared queue once at construction.
     */
    public FloorApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消楼层请求
    @Override
    public void cancelFloors() {
        // Skips cancelling when no queue was supplied.
        if (requestQueue != null) {
            requestQueue.cancelBySign(floorsTag);
        }
    }

    //加载楼层列表
    @Override
    public void loadFloors(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Null or empty parameters are left off the request.
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(floorsTag);
        requestQueue.add(775, request, callback);
    }

    //取消房间请求
    @Override
    public void cancelRooms() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(roomsTag);
        }
    }

    //加载房间列表
    @Override
    public void loadRooms(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            // Same parameter rule as for floors.
            request.addParams(params);
        }
        request.setCancelSign(roomsTag);
        requestQueue.add(776, request, callback);
    }
}
