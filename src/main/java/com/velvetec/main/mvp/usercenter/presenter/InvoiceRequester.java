/*
 * Sends invoice requests (fetching apply info and applying for an invoice) as GET requests on the
 * application-wide request queue. Replies go to an HttpCallback through HttpResponseListener.
 * getInstance creates one shared instance on first use. The context from that first call is stored
 * as given, and contexts passed later are ignored.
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
 * Description: 发票
 */
public class InvoiceRequester {
    private static InvoiceRequester manager;
    private Context context;
    private com.yolanda.nohttp.rest.RequestQueue requestQueue;
    /**
     * Each kind of request gets its own tag, so each has its own cancel sign.
     */
    private String detailTag = "invoiceDetail";
    private String applyTag = "applyInvoice";

    private InvoiceRequester(Context context)
    {
        this.context = context;
        this.requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static InvoiceRequester getInstance(Context context)
    {
        if(manager == null)
        {
            manager = new InvoiceRequester(context);
        }
        return manager;
    }

    /**
     * Builds apiBaseUrl plus api with headers from the stored context. A null params map sends the
     * request with headers only.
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

    public void loadInvoiceApplyInfo(HttpCallback callback,Map<String,String> params)
    {
        // what 2020 marks apply-info replies and 2021 marks apply replies, so the callback can
        // tell them apart.
        sendRequest(callback, 2020, "/invoice/applyInfo", params, detailTag);
    }

    public void applyInvoice(HttpCallback callback,Map<String,String> params)
    {
        sendRequest(callback, 2021, "/invoice/apply", params, applyTag);
    }
}
