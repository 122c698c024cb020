/*
 * Sends a feedback submission as a GET request on the application-wide request queue. The reply
 * reaches an HttpCallback through HttpResponseListener. getInstance creates the shared instance on
 * first use, and the constructor takes the queue from HTKApplication.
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
 * Description: 意见反馈
 */
public class FeedbackRequester {

    /**
     * There is one shared instance. Only the application context from the first getInstance call is kept, and
     * contexts passed later are ignored.
     */
    private static FeedbackRequester manager;
    private Context context;
    private com.yolanda.nohttp.rest.RequestQueue requestQueue;
    private String requestTag = "submitFeedBack";

    private FeedbackRequester(Context context)
    {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to the context that was passed in.
        this.context = context.getApplicationContext();
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static FeedbackRequester getInstance(Context context)
    {
        if(manager == null)
        {
            manager = new FeedbackRequester(context);
        }
        return manager;
    }

    /**
     * Builds the URL from apiBaseUrl plus api and adds headers built from the stored context. It
     * tags the request with tag as its cancel sign, adds params only when non-null, and queues it
     * under what.
     */
    private void sendRequest(HttpCallback callback,int what,String api,Map<String,String> params,String tag)
    {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + api, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        if(params != null)
        {
            request.addParams(params);
        }
        requestQueue.add(what, request, new HttpResponseListener(context,callback));
    }

    public void submitFeedback(HttpCallback callback,Map<String,String> params)
    {
        // Every feedback request uses what 5000 and the fixed tag submitFeedBack, so they all
        // share one cancel sign.
        sendRequest(callback, 5000, "/message/doFeedback", params, requestTag);
    }
}
