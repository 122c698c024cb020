/*
 * Loads one rent bill's details with a single tagged GET on the application request queue, and
 * abortLoadNotices cancels it by the same tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.NoticeRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 房租账单详情 - 请求类
 */
public class RentBillInfoRequest implements NoticeRequest {

    /**
     * Set on every load and matched by abortLoadNotices, so one abort stops every pending load
     * that carries it.
     */
    private String rentBillInfoTag = "loadRentBillInfo";
    private Context context;
    private RequestQueue queue;

    public RentBillInfoRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadNotices() {
        if (null != queue) {
            queue.cancelBySign(rentBillInfoTag);
        }
    }

    /**
     * Adds the headers built from the context and then the caller's params, and enqueues with what
     * 207, the number the callback receives.
     */
    @Override
    public void loadNotices(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(rentBillInfoTag);
        //通过queue对象去发送请求。
        queue.add(207, request, callback);
    }
}
