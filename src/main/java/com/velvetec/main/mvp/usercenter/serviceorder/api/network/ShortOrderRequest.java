/*
 * Sends short-rent order, bill, check-out and payment requests over the application's shared
 * NoHttp RequestQueue through one lazily created instance. Each public method fixes a request code
 * from 3001 to 3008, a path, GET or POST, and a cancel sign, and hands them to sendGet or
 * sendPost. Replies reach the caller's HttpCallback through HttpResponseListener under that code,
 * so one callback can handle several of these requests. The instance keeps the context from the
 * first getInstance call and uses it for request headers and for the response listener.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.api.network;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 短租订单模块请求
 */
public class ShortOrderRequest {
    /**
     * Created on the first getInstance call; no method in this class clears it.
     */
    private static ShortOrderRequest instance;
    private Context context;
    private RequestQueue client;
    //网络请求的标识
    private String shortDetailKey = "loadShortOrderDetail";
    private String shortBillKey = "loadShortBillDetail";
    private String shortListKey = "loadShortOrderList";
    private String cancelKey = "cancelShortOrder";
    private String deleteDetailKey = "deleteShortOrderDetail";
    private String checkOutKey = "checkOutRoom";
    private String checkOutMoneyKey = "checkOutMoneyDetail";
    private String payListKey = "loadPayList";
    private String doPayKey = "orderDoPay";

    public static ShortOrderRequest getInstance(Context context) {
        if (ShortOrderRequest.instance == null) {
            ShortOrderRequest.instance = new ShortOrderRequest(context);
        }
        return ShortOrderRequest.instance;
    }

    private ShortOrderRequest(Context context) {
        this.context = context;
        client = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * The URL is apiBaseUrl plus the path, with buildHeaders headers and the sign attached; params
     * are added only when non-null before the request is queued under what.
     */
    private void sendGet(HttpCallback callback, int what, String url, Map<String, String> params, String key) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(key);
        if (params != null) {
            request.addParams(params);
        }
        client.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * Identical to sendGet except that the request uses POST.
     */
    private void sendPost(HttpCallback callback, int what, String url, Map<String, String> params, String key) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(key);
        if (params != null) {
            request.addParams(params);
        }
        client.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 查询短租订单列表
     *
     * @param callback
     * @param params
     */
    public void requestShortOrderList(HttpCallback callback, Map<String, String> params) {
        // GET; the reply arrives under what = 3001.
        sendGet(callback, 3001, "/bill/user/dayList", params, shortListKey);
    }

    /**
     * 取消订单
     *
     * @param callback
     * @param params
     */
    public void cancelShortOrder(HttpCallback callback, Map<String, String> params) {
        // POST to the contract cancel path; the reply arrives as 3002.
        sendPost(callback, 3002, "/contract/user/cancel", params, cancelKey);
    }

    /**
     * 删除订单详情
     *
     * @param callback
     * @param params
     */
    public void deleteShortOrderDetail(HttpCallback callback, Map<String, String> params) {
        // POST; the reply arrives as 3003.
        sendPost(callback, 3003, "/bill/user/delete", params, deleteDetailKey);
    }

    /**
     * 合同房客退房
     *
     * @param callback
     * @param params
     */
    public void checkOutRoom(HttpCallback callback, Map<String, String> params) {
        // POST to the rescind path; the reply arrives as 3004.
        sendPost(callback, 3004, "/contract/rescind", params, checkOutKey);
    }

    /**
     * 查询退房后的合同的费用明细
     *
     * @param callback
     * @param params
     */
    public void requestCheckOutMoney(HttpCallback callback, Map<String, String> params) {
        // GET; the reply arrives as 3005.
        sendGet(callback, 3005, "/contract/fee_detail", params, checkOutMoneyKey);
    }

    /**
     * 申请付款列表
     *
     * @param callback
     * @param params
     */
    public void requestPayList(HttpCallback callback, Map<String, String> params) {
        // GET; the reply arrives as 3006.
        sendGet(callback, 3006, "/pay/list", params, payListKey);
    }

    /**
     * 申请付款
     *
     * @param callback
     * @param params
     */
    public void doPay(HttpCallback callback, Map<String, String> params) {
        // Sent as a GET, with the params going out as request parameters; the reply arrives as
        // 3007.
        sendGet(callback, 3007, "/contract/pay", params, doPayKey);
    }

    /**
     * 查询账单详情
     *
     * @param callback
     * @param params
     */
    public void requestShortBillDetail(HttpCallback callback, Map<String, String> params) {
        // GET under shortBillKey; the reply arrives as 3008.
        sendGet(callback, 3008, "/bill/user/detail", params, shortBillKey);
    }

}
