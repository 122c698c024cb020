/*
 * Requests the booking and cancellation rule text through the app-wide request queue. A lazily
 * created shared instance stores the first Context for headers and response listeners. Its single
 * public method sends the caller's map as GET parameters under code 2030, and the HttpCallback
 * receives that code.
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

public class RentalRulesApi {

    private RequestQueue requestQueue;

    private Context context;

    private static RentalRulesApi instance;

    private String loadRulesTag = "loadRules";

    private RentalRulesApi(Context mContext) {
        this.context = mContext;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Created on the first call; later calls return the same object and ignore their context
     * argument.
     */
    public static RentalRulesApi getInstance(Context mContext) {
        if (instance == null) {
            instance = new RentalRulesApi(mContext);
        }
        return instance;
    }

    private void sendGetRequest(HttpCallback callback, int what, String path, Map<String, String> dataMap, String tag) {
        HttpRequest request = new  HttpRequest(ApiConstants.apiBaseUrl + path, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Rule requests share one cancel tag, so a pending load can be cancelled through the
        // queue.
        request.setCancelSign(tag);
        if (null != dataMap) {
            request.addParams(dataMap);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 查询预定规则and退订规则
     * @param callback
     * @param dataMap
     */
    public void loadRoomRule(HttpCallback callback, Map<String, String> dataMap) {
        // The caller's map decides which room's rules are returned; a null map sends no
        // parameters.
        sendGetRequest(callback, 2030, "/text/room_rule", dataMap, loadRulesTag);
    }
}
