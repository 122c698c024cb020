/*
 * Loads broadband info with a GET on the application's request queue, and cancels it by a fixed
 * sign. loadBroadbandInfo builds the request from the URL, the Context-derived headers and the
 * params, signs it with loadTag and enqueues it. cancelLoadBroadbandInfo cancels whatever pending
 * request carries that sign.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.BroadbandInfoRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class BroadbandInfoRequestImpl implements BroadbandInfoRequest {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * This must match between the send and the cancel; cancelLoadBroadbandInfo finds the request
     * only by this string.
     */
    private String loadTag = "loadBroadbandInfo";

    public BroadbandInfoRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 取消加载宽带信息
     */
    public void cancelLoadBroadbandInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 加载宽带信息数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadBroadbandInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 336 comes back as the what argument of the listener callbacks for this response.
        requestQueue.add(336, request, responseListener);
    }
}
