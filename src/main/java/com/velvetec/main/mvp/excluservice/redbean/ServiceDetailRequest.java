/*
 * Fetches home service details and the items of a service subtype with GET requests through one
 * shared instance. Each loader builds its parameter map and calls sendGet, which adds the base
 * URL, headers and a cancel tag before queueing with a listener around the caller's callback.
 * Pending requests can be stopped by tag through cancelRequest.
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

import java.util.HashMap;
import java.util.Map;

public class ServiceDetailRequest {

    private static ServiceDetailRequest instance;
    private Context context;
    private RequestQueue requestQueue;

    private String serviceDetailsTag = "service_details";
    private String itemListTag = "item_list";

    public ServiceDetailRequest(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Lazily creates the shared instance and keeps the Context from the first call.
     */
    public static ServiceDetailRequest getInstance(Context context){
        if(instance == null){
            instance = new ServiceDetailRequest(context);
        }

        return instance;
    }

    private void sendGet(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params, String tag){
        HttpRequest httpRequest=new HttpRequest(ApiConstants.apiBaseUrl+interfa, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        httpRequest.setCancelSign(tag);
        if(params!=null){
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    /** Cancels the pending item list request. */
    public void loadItemList() {
        // This overload only cancels and sends no request, despite sharing its name with the
        // three-argument loader below.
        cancelRequest(itemListTag);
    }


    public void loadServiceDetails(HttpCallback httpCallback, String type) {
        Map<String, String> params = new HashMap<>();
        // Sends type as the only parameter under request code 100.
        params.put("type", type);
        sendGet(httpCallback, 100, "/homeService/detail", params, serviceDetailsTag);
    }

    public void loadItemList(HttpCallback httpCallback, String type, String subTypeId) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null type into the text "null", while a null subTypeId is stored
        // as null.
        params.put("type", String.valueOf(type));
        params.put("subTypeId", subTypeId);
        sendGet(httpCallback, 101, "/homeService/items", params, itemListTag);
    }


    public void cancelRequest(String tag){
        // When the queue is null, cancelling does nothing.
        if(requestQueue != null){
            requestQueue.cancelBySign(tag);
        }
    }
}
