/*
 * Requests the available time slices for a home service with a GET, using one shared instance.
 * loadHomeServiceTimeSlice passes the caller's parameter map to sendGet, which adds the base URL,
 * headers and cancel tag and queues the request with a listener wrapping the callback.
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

public class TimeSliceRequest {

    private static TimeSliceRequest instance;
    private Context context;
    private RequestQueue requestQueue;

    private String homeServiceTimeSliceTag = "loadHomeServiceTimeSlice";
    private String sportLeisureTimeSliceTag = "loadSportLeisureTimeSlice";

    public TimeSliceRequest(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Lazily builds the shared instance and keeps the first Context it receives.
     */
    public static TimeSliceRequest getInstance(Context context){
        if(instance == null){
            instance = new TimeSliceRequest(context);
        }

        return instance;
    }

    private void sendGet(HttpCallback httpCallback, int requestCode, String interfa, Map<String, String> params, String tag){
        HttpRequest httpRequest=new HttpRequest(ApiConstants.apiBaseUrl+interfa, RequestMethod.GET);
        httpRequest.addHeaders(ApiConstants.buildHeaders(context));
        // Tags the request so it can be cancelled by sign through the shared queue.
        httpRequest.setCancelSign(tag);
        if(params!=null){
            httpRequest.addParams(params);
        }
        requestQueue.add(requestCode, httpRequest, new HttpResponseListener(context, httpCallback));
    }

    /** loadHomeServiceTimeSlice */
    public void loadHomeServiceTimeSlice(HttpCallback httpCallback, Map<String, String> params) {
        // The caller supplies the whole parameter map, and null sends no parameters, under request
        // code 411.
        sendGet(httpCallback, 411, "/homeService/time_slices", params, homeServiceTimeSliceTag);
    }

}
