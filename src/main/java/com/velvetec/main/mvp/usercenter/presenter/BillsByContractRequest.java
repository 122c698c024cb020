/*
 * Sends the GET request for the user's contract bills through the application's shared NoHttp
 * request queue and tags it so it can be cancelled later. A single instance, created lazily by
 * getInstance, holds the queue and the context. loadBills builds the request and hands the
 * response to the caller's HttpCallback through an HttpResponseListener. release cancels tagged
 * requests and clears the instance, so the next getInstance builds a new one with a new context.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.Map;

/**
 * 我的账单列表
 */

public class BillsByContractRequest {
    /**
     * Kept until release; later getInstance calls return it and ignore the context they pass.
     */
    private static BillsByContractRequest instance;

    private com.yolanda.nohttp.rest.RequestQueue requestQueue;
    private Context context;
    private String requestTag = "loadBillsByContract";

    private BillsByContractRequest(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static BillsByContractRequest getInstance(Context context) {
        if (null == instance) {
            instance = new BillsByContractRequest(context);
        }

        return instance;
    }

    /**
     * Sends nothing once release has cleared the queue. The URL is the API base plus the relative
     * path. The tag becomes the cancel sign that cancelByTag matches against.
     */
    private void sendRequest(HttpCallback callback, int what, String url, Map<String, String> params, String tag) {
        if (requestQueue != null) {

            HttpRequest mRequest = new HttpRequest(ApiConstants.apiBaseUrl + url,
                    RequestMethod.GET);
            mRequest.addHeaders(ApiConstants.buildHeaders(context));
            mRequest.setCancelSign(tag);
            if (params != null) {
                mRequest.addParams(params);
            }
            requestQueue.add(what, mRequest,
                    new HttpResponseListener(context, callback));
        }
    }

    public void cancelRequests() {
        cancelByTag(requestTag);
    }

    public void cancelByTag(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelBySign(tag);
        }
    }

    /**
     * 我的账单列表
     */
    public void loadBills(HttpCallback callback, Map<String, String> params) {
        String url = "/bill/user/contract";
        // 107 is the what id the queue passes back to the listener for this request.
        sendRequest(callback, 107, url, params, requestTag);
    }

    public void release() {
        // Cancels before the queue reference is dropped, because cancelByTag skips the cancel when
        // the queue is null.
        cancelRequests();

        if (requestQueue != null) {
            requestQueue = null;
        }
        if (null != instance) {
            instance = null;
        }
        if (null != context) {
            context = null;
        }
    }
}
