/*
 * Builds and queues the payment-related HTTP calls: paying and preparing home and sport orders,
 * and reading the red bean balance. Callers get one shared instance from getInstance, call a
 * loader with a callback and a parameter map, and the matching sendGet or sendPost adds the base
 * URL, headers and a cancel tag before queueing. Results reach the caller's HttpCallback through
 * an HttpResponseListener. cancelAll cancels every tagged request and drops the shared instance,
 * so the next getInstance builds a new one.
 */
package com.velvetec.main.mvp.excluservice.redbean;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.velvetec.main.http.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class OrderPayRequest {

    private static OrderPayRequest instance;
    private Context context;
    private RequestQueue requestQueue;

    private String homeOrderPayTag = "loadHomeOrderPay";
    private String sportOrderPayTag = "loadSportOrderPay";
    private String homeOrderPrepareTag = "loadHomeOrderPrepare";
    private String sportOrderPrepareTag = "loadSportOrderPrepare";
    private String redBeanBalanceTag = "loadRedBeanBalance";


    public OrderPayRequest(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Creates the instance lazily on the first call. The Context from that first call is kept
     * until cancelAll clears the instance, and later arguments are ignored.
     */
    public static OrderPayRequest getInstance(Context context){
        if(instance == null){
            instance = new OrderPayRequest(context);
        }

        return instance;
    }

    private void sendGet(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params, String tag){
        // The path is appended to the shared base URL, so "/home_order/pay" becomes apiBaseUrl +
        // "/home_order/pay".
        HttpRequest httpRequest=new HttpRequest(ApiConstants.apiBaseUrl+interfa, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        // The tag becomes the cancel sign, which lets cancelRequest(tag) find this request in the
        // shared queue.
        httpRequest.setCancelSign(tag);
        // A null map sends the request with no parameters instead of failing.
        if(params!=null){
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    private void sendPost(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params, String tag){
        HttpRequest httpRequest=new HttpRequest(ApiConstants.apiBaseUrl+interfa, RequestMethod.POST);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if(params!=null){
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    /**
     * Cancels all five tags, then clears the static instance. The requestQueue field stays set, so
     * an object still held elsewhere can keep sending.
     */
    public void cancelAll(){
        cancelRequest(homeOrderPayTag);
        cancelRequest(sportOrderPayTag);
        cancelRequest(homeOrderPrepareTag);
        cancelRequest(sportOrderPrepareTag);
        cancelRequest(redBeanBalanceTag);
        if(instance != null){
            instance = null;
        }
    }


    /** homeOrderPay */
    public void payHomeOrder(HttpCallback httpCallback, Map<String, String> params) {
        // The home order is paid with a POST under request code 311.
        sendPost(httpCallback, 311, "/home_order/pay", params, homeOrderPayTag);
    }

    /**
     * Does nothing when the queue is null.
     */
    public void cancelRequest(String tag){
        if(requestQueue != null){
            requestQueue.cancelBySign(tag);
        }
    }


    /** sportOrderPay */
    public void paySportOrder(HttpCallback httpCallback, Map<String, String> params) {
        // Unlike the home order, the sport order is paid with a GET under code 312.
        sendGet(httpCallback, 312, "/sport/pay", params, sportOrderPayTag);
    }


    /** homeOrderPrepare */
    public void prepareHomeOrder(HttpCallback httpCallback, Map<String, String> params) {
        sendPost(httpCallback, 313, "/home_order/prepare", params, homeOrderPrepareTag);
    }


    /** sportOrderPrepare */
    public void prepareSportOrder(HttpCallback httpCallback, Map<String, String> params) {
        sendGet(httpCallback, 314, "/sport/prepare", params, sportOrderPrepareTag);
    }

    /** getRedBeanBalance */
    public void getRedBeanBalance(HttpCallback httpCallback, Map<String, String> params) {
        // Reads the balance with a GET under code 325, tagged so that cancelAll also stops it.
        sendGet(httpCallback, 325, "/withdrawal/balance", params, redBeanBalanceTag);
    }
}
