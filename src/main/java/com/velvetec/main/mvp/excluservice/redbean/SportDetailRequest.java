/*
 * Loads a sport venue's details with a single GET carrying type, apartment id and coordinates,
 * through one shared instance. loadSportDetails builds the map and hands it to sendGet, which adds
 * the base URL, headers and cancel tag before queueing with a listener around the caller's
 * callback. cancelAll cancels that tag, then clears the queue field and the shared instance.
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

public class SportDetailRequest {

    private static SportDetailRequest instance;
    private Context context;
    private RequestQueue requestQueue;
    private String sportDetailsTag = "sport_details";

    public SportDetailRequest(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Creates the shared instance on first use and keeps that Context until cancelAll clears it.
     */
    public static SportDetailRequest getInstance(Context context){
        if(instance == null){
            instance = new SportDetailRequest(context);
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


    /**
     * The tag is cancelled first, while the queue is still set, because cancelRequest does nothing
     * once the queue is null.
     */
    public void cancelAll(){
        cancelRequest(sportDetailsTag);
        if(requestQueue != null){
            requestQueue = null;
        }
        if(instance != null){
            instance = null;
        }
    }

    /** loadSportDetails */
    public void loadSportDetails(HttpCallback httpCallback, String type, String apartId,
                                 String lat, String lng) {


        // All four values go in as given, so a null entry is passed on unchanged to addParams.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("apartId", apartId);
        params.put("lat", lat);
        params.put("lng", lng);
        sendGet(httpCallback, 200, "/sport/detail", params, sportDetailsTag);
    }


    /**
     * Accepts any Object as the tag and passes it straight to cancelBySign.
     */
    public void cancelRequest(Object tag){
        if(requestQueue != null){
            requestQueue.cancelBySign(tag);
        }
    }
}
