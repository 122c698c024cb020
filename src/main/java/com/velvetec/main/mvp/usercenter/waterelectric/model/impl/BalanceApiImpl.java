/*
 * Sends the balance and recharge requests as GET calls on the application-wide NoHttp queue, each
 * with headers built from the context, the given parameters and its own cancel sign. Only the
 * recharge sign is ever cancelled, either by cancelRecharge or by release. release nulls the queue
 * and the context, so it must be the last call, since loadBalance and recharge use both without
 * checks.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.model.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.mvp.usercenter.waterelectric.model.BalanceApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 水电费余额API接口实现
 */
public class BalanceApiImpl implements BalanceApi {

    private RequestQueue requestQueue;
    private Context context;

    /**
     * Cancel signs; cancelBySign on the shared queue stops every request carrying that sign,
     * whichever object queued it.
     */
    private String loadBalanceTag = "loadWaterElectricBalance";
    private String rechargeTag = "rechargePay";

    public BalanceApiImpl(Context context) {

        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();

    }

    @Override
    public void loadBalance(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadBalanceTag);
        // 2106 is the what value that NoHttp hands back to the callback, letting one listener tell
        // this response apart from the recharge one, which uses 2107.
        requestQueue.add(2106, request, callback);
    }

    @Override
    public void recharge(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(rechargeTag);
        requestQueue.add(2107, request, callback
        );
    }

    @Override
    public void cancelRecharge() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(rechargeTag);
        }
    }

    @Override
    public void release() {
        cancelRecharge();
        if (requestQueue != null) {
            requestQueue = null;
        }

        if (context != null) {
            context = null;
        }
    }

}
