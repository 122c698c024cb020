/*
 * Loads repair orders with a GET and sends a cancel-subscribe call with a POST, both on the
 * application request queue. Each request carries its own tag, and the matching abort method
 * cancels by that tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.FeedbackRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 维修订单 - 请求类
 */
public class RepairHouseOrderRequest implements FeedbackRequest {

    /**
     * repairOrdersTag pairs loadFeedbacks with abortLoadFeedbacks, and cancelSubscribeTag pairs
     * submitFeedback with abortSubmitFeedback.
     */
    private String repairOrdersTag = "loadRepairHouseOrderLists";
    private String cancelSubscribeTag = "cancelRepairHouseSubscribe";
    private Context context;
    private RequestQueue queue;

    /**
     * The context is kept only so headers can be built for each request.
     */
    public RepairHouseOrderRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadFeedbacks() {
        if (null != queue) {
            queue.cancelBySign(repairOrdersTag);
        }
    }

    /**
     * Enqueued with what 506, the same value CouponBillRequest uses, so a listener shared by both
     * cannot tell these loads apart by what alone.
     */
    @Override
    public void loadFeedbacks(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(repairOrdersTag);
        //通过queue对象去发送请求。
        queue.add(506, request, callback);
    }

    @Override
    public void abortSubmitFeedback() {
        if (null != queue) {
            queue.cancelBySign(cancelSubscribeTag);
        }
    }

    /**
     * A POST with what 507; CouponBillRequest.cancelRepairOrder also uses 507.
     */
    @Override
    public void submitFeedback(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(cancelSubscribeTag);
        //通过queue对象去发送请求。
        queue.add(507, request, callback);
    }
}
