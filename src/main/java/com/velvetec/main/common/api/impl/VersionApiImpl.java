/*
 * Fetches version data with a POST request on the application's request queue and allows it to be
 * cancelled. loadVersionDatas tags the request with a fixed sign that cancelVersionDatas later
 * passes to cancelBySign, so a cancel stops every pending version request in that queue.
 */
package com.velvetec.main.common.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.VersionApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class VersionApiImpl implements VersionApi {

    private Context context;
    private RequestQueue queue;
    private String versionPath = "loadVersionDatas";

    public VersionApiImpl(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 获取版本数据
     *
     * @param url      path
     * @param params   params
     * @param callback callback
     */
    @Override
    public void loadVersionDatas(String url, Map<String, String> params, OnResponseListener<String> callback) {
        // If no queue was obtained the call does nothing and the callback never fires.
        if (queue == null) {
            return;
        }
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        //设置requestheaders
        request.addHeaders(ApiConstants.buildHeaders(context));
        //设置webparams
        request.addParams(params);
        request.setCancelSign(versionPath);
        // Identifier 1111 comes back to the callback so it can recognise this response.
        queue.add(1111,request,callback);
    }

    @Override
    public void cancelVersionDatas() {
        if (queue != null) {
            queue.cancelBySign(versionPath);
        }
    }
}
