/*
 * Loads tenant info with a GET on the application's request queue and cancels it by sign.
 * loadContenantInfo builds the request from the URL, the Context-derived headers and the params,
 * tags it with loadTag and enqueues it with what code 206. cancelLoadContenantInfo cancels pending
 * requests that carry that tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ContenantInfoRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ContenantInfoRequestImpl implements ContenantInfoRequest {

    private Context context;
    private RequestQueue requestQueue;
    private String loadTag = "loadContenantInfo";

    public ContenantInfoRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 取消加载租客列表数据
     */
    public void cancelLoadContenantInfo() {
        // When the queue is null this returns without doing anything.
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 加载租客列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadContenantInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 206 is returned to the listener as what, so the listener can identify this response.
        requestQueue.add(206, request, responseListener);
    }
}
