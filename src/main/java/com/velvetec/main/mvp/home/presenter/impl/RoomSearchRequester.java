/*
 * Sends room search requests as POST calls on the application's shared NoHttp request queue, with
 * the common API headers and a cancel sign for each kind of request. searchRooms is the public
 * entry point: it uses request id 110 and routes the reply to the caller's HttpCallback through an
 * HttpResponseListener.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class RoomSearchRequester {
    private Context context;
    private String searchTag = "loadSearchRoomData";
    private String hotSearchTag = "loadHotSearchData";
    private RequestQueue requestQueue;
    private static RoomSearchRequester instance;
    public RoomSearchRequester(Context context){
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * The shared instance is created from the first context passed in; later calls return it and
     * ignore their context argument. The public constructor still allows separate instances.
     */
    public static RoomSearchRequester getInstance(Context context){
        if (instance == null) {
            instance = new RoomSearchRequester(context);
        }
        return instance;
    }

    /**
     * 发送POST请求
     * @param callback
     * @param what
     * @param path
     * @param params
     * @param tag
     */
    private void postRequest(HttpCallback callback,int what, String path, Map<String, String> params, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // All requests of one kind carry the same sign, so the queue can cancel them together by
        // that sign.
        request.setCancelSign(tag);
        // A null params map sends the request with no added parameters instead of failing.
        if (params != null) {
            request.addParams(params);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    public void searchRooms(HttpCallback callback, Map<String, String> params) {
        postRequest(callback, 110, "/room/search", params, searchTag);
    }
}
