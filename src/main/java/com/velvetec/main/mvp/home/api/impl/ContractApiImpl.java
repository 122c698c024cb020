/*
 * Sends two contract-related POST requests, unlike the GET-based sibling classes, on the
 * application-wide queue. Each load builds headers from the held context, adds non-empty
 * parameters, sets its own cancel sign and queues the request with its own what value, 605 or 608.
 */
package com.velvetec.main.mvp.home.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.ContractApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 合同接口实现
 */

public class ContractApiImpl implements ContractApi {
    private Context context;
    //请求队列管理器
    private RequestQueue requestQueue;
    //合同信息标识
    private String infoTag = "loadInfo";
    //签约标识
    private String signDoTag = "signDo";
    //签约地址标识
    private String signUrlTag = "signUrl";
    //查看合同续签信息
    private String contractExtendTag = "contractExtend";

    /**
     * The context is kept for header building, and the queue is taken from the application object
     * once.
     */
    public ContractApiImpl(Context context) {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Loads contract info, and the response reaches the callback with what 605.
     */
    @Override
    public void loadInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(infoTag);
        requestQueue.add(605, request, callback);
    }

    /**
     * Loads contract renewal info, tagged with the extend sign and reported with what 608.
     */
    @Override
    public void loadContractExtend(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        if (params != null && params.size() > 0) {
            request.addParams(params);
        }
        request.setCancelSign(contractExtendTag);
        requestQueue.add(608, request, callback);
    }
}
