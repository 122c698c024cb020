/*
 * Sends the POST requests that upload an image and submit a repair booking, using one shared
 * instance. Both calls go through sendPost into sendRequest, which builds the URL, adds headers,
 * sets the cancel tag and queues the request with a listener wrapping the caller's callback.
 * cancelRequests stops both tags but keeps the instance.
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

public class RepairRequest {

    private static RepairRequest instance;
    private Context context;
    private RequestQueue requestQueue;
    private String uploadImgTag = "uploadImg";
    private String submitRepairTag = "submitRepairInfo";

    /**
     * The constructor is private, so getInstance is the only way to get an object, and it keeps
     * the first Context it is given.
     */
    private RepairRequest(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static RepairRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RepairRequest(context);
        }

        return instance;
    }

    private void sendPost(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params,
                          String tag) {
        // Fixes the method to POST. Both public calls come through here.
        sendRequest(httpCallback, requestCode, interfa, params, tag, RequestMethod.POST);
    }

    private void sendRequest(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params,
                             String tag, RequestMethod requestMethod) {
        HttpRequest httpRequest = new HttpRequest(ApiConstants.apiBaseUrl + interfa, requestMethod);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        // The cancel sign is what cancelRequests matches against.
        httpRequest.setCancelSign(tag);
        if (params != null) {
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    /**
     * Cancels both tags only. The static instance and its Context stay in place, so later
     * getInstance calls return this same object.
     */
    public void cancelRequests() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(uploadImgTag);
            requestQueue.cancelBySign(submitRepairTag);
        }
    }

    /** uploadImg */
    public void uploadImg(HttpCallback httpCallback, Map<String, String> params) {
        // The image data travels as string entries in the parameter map, under request code 7001.
        sendPost(httpCallback, 7001, "/home_order/upload", params, uploadImgTag);
    }

    /** submitRepair */
    public void submitRepair(HttpCallback httpCallback, Map<String, String> params) {
        sendPost(httpCallback, 7002, "/home_order/repair_reserve", params, submitRepairTag);
    }
}
