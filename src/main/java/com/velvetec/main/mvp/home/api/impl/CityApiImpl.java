/*
 * Issues the city-list GET request on the application's shared queue and can cancel it by tag.
 * Headers come from the stored context, parameters are added only if the map has entries, and the
 * sign set on the request is what cancelCityData matches.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.CityApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 城市接口实现
 */

public class CityApiImpl implements CityApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;

    //获取城市列表请求标识
    private String cityDataTag = "loadCityData";

    public CityApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    //取消请求
    @Override
    public void cancelCityData() {
        // No-op when the application returned no queue.
        if (requestQueue != null) {
            requestQueue.cancelBySign(cityDataTag);
        }
    }

    //加载城市列表
    @Override
    public void loadCityData(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(cityDataTag);
        // The what value 110 is passed back to the listener to identify this response.
        requestQueue.add(110, request, callback);
    }
}
