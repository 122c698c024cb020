/*
 * Loads contract payment info with a GET on the application's request queue and can cancel it.
 * loadContractPayInfo builds the request from the URL, the headers from the Context and the
 * params, tags it with loadTag and enqueues it with what code 506. cancelLoadContractPayInfo
 * cancels pending requests with that tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ContractPayInfoRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ContractPayInfoRequestImpl implements ContractPayInfoRequest {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * The send and the cancel share this string; changing it in one place only would break the
     * cancel.
     */
    private String loadTag = "loadContractPayInfo";

    public ContractPayInfoRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLoadContractPayInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    @Override
    public void loadContractPayInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 506 is passed back to the listener's callbacks as what.
        requestQueue.add(506, request, responseListener);
    }
}
