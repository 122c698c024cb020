/*
 * Builds GET and POST requests against the API base URL, adds headers built from the stored
 * context and a cancel tag, and queues them on the application's shared request queue. Responses
 * reach the caller's HttpCallback through an HttpResponseListener. One lazily created instance is
 * shared, so every request uses the context given on the first getInstance call.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.Map;

public class ApartRequester {

    private static ApartRequester instance;
    private Context context;
    private com.yolanda.nohttp.rest.RequestQueue requestQueue;
    /**
     * Each operation has its own cancel sign, so queued detail requests and appointment requests
     * can be cancelled as separate groups.
     */
    private String apartDetailTag = "loadApartDetail";
    private String appointTag = "submitAppoint";

    private ApartRequester(Context context){
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static ApartRequester getInstance(Context context) {
        // The instance is created on the first call only, and later context arguments are ignored.
        if(instance == null) {
            instance = new ApartRequester(context);
        }
        return instance;
    }


    private void sendGetRequest(HttpCallback cb, int what, String url, Map<String, String> params, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);

        // With null params the request is sent with headers only.
        if(params != null) {
            request.addParams(params);
        }

        requestQueue.add(what, request, new HttpResponseListener(context, cb));
    }

    private void sendPostRequest(HttpCallback cb, int what, String url, Map<String, String> params, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);

        if(params != null) {
            request.addParams(params);
        }

        requestQueue.add(what, request, new HttpResponseListener(context, cb));
    }


    /**
     * The what code 6000 (6001 for appointments) is passed to the queue so that the two kinds of
     * response can be told apart.
     */
    public void getApartDetail(HttpCallback cb, Map<String, String> params) {
        sendGetRequest(cb, 6000, "/apart/detail", params, apartDetailTag);
    }

    public void submitAppoint(HttpCallback cb, Map<String, String> params) {
        sendPostRequest(cb, 6001, "/appoint/add", params, appointTag);
    }
}
