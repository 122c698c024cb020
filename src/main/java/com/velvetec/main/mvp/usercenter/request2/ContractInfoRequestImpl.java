/*
 * Loads contract info with a GET on the application's request queue and can cancel it.
 * loadContractInfo builds the request from the URL, the headers made from the Context and the
 * params, tags it with loadTag and enqueues it with what code 106. cancelLoadContractInfo cancels
 * pending requests tagged with loadTag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ContractInfoRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ContractInfoRequestImpl implements ContractInfoRequest {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * This is the shared sign that links loadContractInfo to cancelLoadContractInfo.
     */
    private String loadTag = "loadContractInfo";

    public ContractInfoRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLoadContractInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    @Override
    public void loadContractInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 106 comes back as the what argument in the listener callbacks.
        requestQueue.add(106, request, responseListener);
    }
}
