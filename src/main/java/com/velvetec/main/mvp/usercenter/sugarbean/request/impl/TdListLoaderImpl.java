/*
 * Sends the red bean record list request as a GET on the application-wide request queue, tagged so
 * it can be cancelled by sign. load adds headers from ApiConstants and the caller's params, then
 * queues the request under id 2111. release cancels by tag before dropping its queue and context
 * references, and load must not be called after that.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.usercenter.sugarbean.request.TdListLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * function: 加载红糖乐享记录接口
 */
public class TdListLoaderImpl implements TdListLoader {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * Every request this loader queues carries this sign. Because the queue is shared,
     * cancelRequest also cancels requests from any other instance using the same sign.
     */
    private String tag = "loadTDList";

    public TdListLoaderImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void release() {
        cancelRequest();
        if (requestQueue != null) {
            requestQueue = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void load(String requestUrl, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request;
        request = new HttpRequest(requestUrl, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(tag);
        requestQueue.add(2111, request, callback);
    }

    public void cancelRequest() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(tag);
        }
    }
}
