/*
 * Queues GET requests for the payment record list on the application-wide NoHttp queue, with
 * context-built headers and one cancel sign, so cancel stops outstanding list loads without
 * releasing anything.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.model.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.usercenter.waterelectric.model.ListApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 水电费缴费列表API接口实现
 */
public class ListApiImpl implements ListApi {

    private RequestQueue requestQueue;
    private Context context;

    /**
     * Because the queue is shared, cancel stops every pending request with this sign, including
     * requests queued by other instances.
     */
    private String listTag = "loadList";

    public ListApiImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void loadList(String url, Map<String, String> params, final OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(listTag);
        // 2110 comes back to the callback as the what value for this request.
        requestQueue.add(2110, request, callback);
    }

    @Override
    public void cancel() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(listTag);
        }
    }

}
