/*
 * Sends the short-rental booking requests: pay list, room preparation, order preparation, order
 * confirmation and payment. A lazily created shared instance holds the first Context and the app
 * request queue. Each public method forwards the caller's map with a fixed path, a request code
 * from 2000 to 2004 and its own cancel tag. The HttpCallback receives that code, and
 * ShortRentalPrepareDetailActivity switches on it.
 */
package com.velvetec.main.mvp.hotel.api;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class RentalApi {

    private RequestQueue requestQueue;

    private Context context;

    private static RentalApi instance;

    /**
     * Cancel tags, one per call, so each kind of request can be cancelled on its own.
     */
    private String rentPriceTag = "rentPrice";
    private String roomPrepareTag = "roomPrepare";
    private String rentalPrepareTag = "rentalPrepare";
    private String confirmRentalTag = "confirmRental";
    private String rentalPayTag = "rentalPay";

    private RentalApi(Context mContext) {
        this.context = mContext;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Created on the first call; later calls return the same object and ignore their context
     * argument.
     */
    public static RentalApi getInstance(Context mContext) {
        if (instance == null) {
            instance = new RentalApi(mContext);
        }
        return instance;
    }

    private void sendGetRequest(HttpCallback callback, int what, String path, Map<String, String> dataMap, String tag) {
        HttpRequest request = new  HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        // The request code travels with the request and reaches the callback's methods, for
        // example 2003 in the confirmation screen's onSuccess.
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    private void sendPostRequest(HttpCallback callback, int what, String path, Map<String, String> dataMap, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 获取短租房付租数目
     * @param callback Callback
     * @param dataMap Parameter
     */
    public void loadRentPayList(HttpCallback callback, Map<String, String> dataMap) {
        sendGetRequest(callback, 2000, "/room/pay/list", dataMap, rentPriceTag);
    }

    /**
     * 获取房间详情
     * @param callback Callback
     * @param dataMap Parameter
     */
    public void loadRoomPrepare(HttpCallback callback, Map<String, String> dataMap) {
        sendGetRequest(callback, 2001, "/room/prepare", dataMap, roomPrepareTag);
    }

    /**
     * 短租下单准备
     * @param callback callback
     * @param dataMap 请求内容
     */
    public void loadRentalPrepare(HttpCallback callback, Map<String, String> dataMap) {
        sendGetRequest(callback, 2002, "/contract/todo", dataMap, rentalPrepareTag);
    }

    /**
     * 确认短租订单
     * @param callback callback
     * @param dataMap 请求内容
     */
    public void confirmRental(HttpCallback callback, Map<String, String> dataMap) {
        // The only POST here; the confirmation screen sends its booking map and, on a 2003
        // success, opens payment with the returned contract.
        sendPostRequest(callback, 2003, "/contract/do", dataMap, confirmRentalTag);
    }

    /**
     * 执行短租付款
     * @param callback callback
     * @param dataMap 请求内容
     */
    public void payRental(HttpCallback callback, Map<String, String> dataMap) {
        // Payment goes out as GET with code 2004.
        sendGetRequest(callback, 2004, "/contract/pay", dataMap, rentalPayTag);
    }
}
