/*
 * Builds and queues requests to the scan, charge, liquidate, order-info and open endpoints on the
 * application's shared NoHttp request queue. Each public method puts its arguments into a new
 * parameter map. It then passes the map, with a fixed what value, path and cancel tag, to execute
 * for GET or executePost for POST. Both helpers prefix ApiConstants.apiBaseUrl, add headers built
 * from the stored context and wrap the caller's HttpCallback in an HttpResponseListener. The
 * context is read at the time of each call, so a later getInstance call changes the context used
 * by following requests.
 */
package com.velvetec.main.common.presenter.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.velvetec.main.http.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.HashMap;
import java.util.Map;

public class DoorRequester {
    /**
     * Shared instance that keeps the Context of the latest getInstance call. The public constructor can still create
     * separate instances.
     */
    private static DoorRequester instance;
    /**
     * Reassigned by getInstance; execute and executePost read it for headers and for the response
     * listener.
     */
    private Context context;
    /**
     * Taken from the application in the constructor, so every instance adds to the same queue.
     */
    private RequestQueue requestQueue;
    /**
     * Cancel signs set on each request so the shared queue can cancel them by sign.
     */
    private String scanTag = "code_scan";
    private String chargeTag = "rechange";
    private String liquidateTag = "finish_offline_service";
    private String priceTag = "current_price";
    private String openDoorTag = "open_door_now";

    public DoorRequester(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static DoorRequester getInstance(Context context) {
        if (instance == null) {
            instance = new DoorRequester(context);
        }
        instance.context = context;
        return instance;
    }

    private void execute(HttpCallback callback, int what, String url, Map<String, String> jsonParams, String tag) {
        // GET request; the map is added through addParams, and a null map sends no parameters.
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if (jsonParams != null) {
            httpRequest.addParams(jsonParams);
        }
        // The what value tells the listener which request answered; each public method uses its
        // own value: 183, 185, 186, 187 or 1997.
        requestQueue.add(what, httpRequest, new HttpResponseListener(context, callback));
    }

    /**
     * Same steps as execute apart from the POST method; liquidate is the only caller.
     */
    private void executePost(HttpCallback callback, int what, String url, Map<String, String> jsonParams, String tag) {
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.POST);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if (jsonParams != null) {
            httpRequest.addParams(jsonParams);
        }
        requestQueue.add(what, httpRequest, new HttpResponseListener(context, callback));

    }

    /**
     * 扫码
     */
    public void scanCode(HttpCallback callback, String param) {
        Map<String, String> params = new HashMap<>();
        params.put("param", param);
        execute(callback, 183, "/code/scan", params, scanTag);
    }

    /**
     * 充值余钱
     *
     * @param callback
     * @param param
     * @param userNum
     */
    public void charge(HttpCallback callback, String param, String userNum) {
        // Both values go in as given; a null param or userNum is stored in the HashMap as a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("param", param);
        params.put("userNum", userNum);
        execute(callback, 185, "/code/charge", params, chargeTag);
    }

    /**
     * 结算
     */
    public void liquidate(HttpCallback callback, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        executePost(callback, 186, "/home_order/liquidate", params, liquidateTag);
    }

    /**
     * 实时金额
     *
     * @param callback
     * @param mId
     */
    public void loadOrderInfo(HttpCallback callback, String mId) {
        Map<String, String> params = new HashMap<>();
        params.put("mId", mId);
        execute(callback, 187, "/code/orderInfo", params, priceTag);
    }

    /**
     * 开门
     *
     * @param callback
     * @param param
     */
    public void openDoor(HttpCallback callback, String param) {
        Map<String, String> params = new HashMap<>();
        params.put("param", param);
        execute(callback, 1997, "/code/open", params, openDoorTag);
    }
}
