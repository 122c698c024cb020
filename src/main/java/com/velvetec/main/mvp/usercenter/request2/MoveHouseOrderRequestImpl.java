/*
 * Loads moving-house orders with a GET and cancels a moving-house booking with a POST, both on the
 * application's request queue. Each send builds an HttpRequest from the URL, the headers made from
 * the stored Context and the caller's params, tags it with its operation's sign, and enqueues it
 * with what code 306 or 307. The two abort methods cancel by those signs, each reaching only its
 * own operation's pending request.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.MoveHouseOrderRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class MoveHouseOrderRequestImpl implements MoveHouseOrderRequest {

    private Context context;
    private RequestQueue requestQueue;
    private String loadTag = "loadMoveHouseOrderLists";
    /**
     * This signs the booking-cancel server call; abortCancelMoveHouseSubscribe uses it to stop
     * that call while it is pending.
     */
    private String cancelTag = "cancelMoveHouseSubscribe";

    public MoveHouseOrderRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 放弃请求搬家订单列表信息
     */
    public void abortLoadMoveHouseOrderLists() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 请求搬家订单列表信息
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadMoveHouseOrderLists(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 306 is returned to the listener as what for the order list response.
        requestQueue.add(306, request, responseListener);
    }

    /**
     * 放弃请求取消搬家预约
     */
    public void abortCancelMoveHouseSubscribe() {
        // This aborts the pending cancel-booking request. It does not restore a booking that the
        // server has already cancelled.
        if (requestQueue != null) {
            requestQueue.cancelBySign(cancelTag);
        }
    }

    /**
     * 取消搬家预约
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void cancelMoveHouseSubscribe(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(cancelTag);

        // 307 is returned as `what` to the listener.
        requestQueue.add(307, request, responseListener);
    }
}
