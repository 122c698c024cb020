/*
 * Sends two bill requests through the request queue taken from HTKApplication: a list load and a
 * cancel call. Each send builds a GET HttpRequest, adds the headers from ApiConstants.buildHeaders
 * and then the caller's params, marks the request with its own string tag and enqueues it with a
 * fixed what number. Each abort method cancels by the tag its paired send sets.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.RepairOrderRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 优惠账单 - 请求类
 */
public class CouponBillRequest implements RepairOrderRequest {

    /**
     * These tags are string literals, so every instance uses the same sign objects. An abort from
     * any instance also cancels matching requests that another instance put on the same queue.
     */
    private String prePayListTag = "loadPrePayCouponsBillList";
    private String cancelTag = "cancelCouponsBill";
    private Context context;
    private RequestQueue queue;

    public CouponBillRequest(Context context) {
        this.context = context;
        // The queue is fetched once here. The abort methods check it for null, but the send
        // methods use it directly.
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadRepairOrders() {
        if (null != queue) {
            queue.cancelBySign(prePayListTag);
        }
    }

    /**
     * NoHttp hands 506 back to the callback as its what value, so one listener can tell responses
     * apart. RepairHouseOrderRequest also enqueues with 506 and 507.
     */
    @Override
    public void loadRepairOrders(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(prePayListTag);
        //通过queue对象去发送请求。
        queue.add(506, request, callback);
    }

    @Override
    public void abortCancelRepairOrder() {
        if (null != queue) {
            queue.cancelBySign(cancelTag);
        }
    }

    /**
     * Sent as a GET with what 507 under cancelTag, so only abortCancelRepairOrder stops it.
     */
    @Override
    public void cancelRepairOrder(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(cancelTag);
        //通过queue对象去发送请求。
        queue.add(507, request, callback);
    }
}
