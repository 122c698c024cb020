/*
 * Sends the home screen's GET requests for the city list, banners and home list through the
 * application-wide RequestQueue. Each load method passes sendRequest a fixed what id, path and
 * cancel tag. sendRequest builds the full URL, adds headers and queues the request with an
 * HttpResponseListener that forwards results to the given callback.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class HomeRequestManager {
    /**
     * Created on the first getInstance call and kept; the context from that first call is used for
     * all later requests, whatever context later calls pass.
     */
    private static HomeRequestManager instance;
    private Context context;
    private RequestQueue requestQueue;

    private String cityDataTag = "loadCityData";
    private String bannerTaskTag = "home_banner_task";
    private String homeListTag = "home_list";

    public HomeRequestManager(Context mContext) {
        this.context = mContext;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static HomeRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeRequestManager(context);
        }
        return instance;
    }

    private void sendRequest(final HttpCallback callback, int whatId, String url,
                             Map<String, String> params, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // Setting the tag as the cancel sign lets each kind of request be cancelled as a group
        // through the queue.
        request.setCancelSign(tag);
        if (params != null) {
            request.addParams(params);
        }
        requestQueue.add(whatId, request, new HttpResponseListener(context, callback));
    }

    public void loadCityList(final HttpCallback callback) {
        sendRequest(callback, 110, "/index/cityList", null, cityDataTag);
    }

    public void loadBanners(final HttpCallback callback) {
        sendRequest(callback, 111, "/banner/index", null, bannerTaskTag);
    }

    public void loadHomeList(final HttpCallback callback) {
        sendRequest(callback, 112, "/apart/index", null, homeListTag);
    }
}
