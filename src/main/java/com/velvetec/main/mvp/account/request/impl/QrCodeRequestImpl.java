/*
 * Fetches the QR code with a GET request carrying context-built headers and the caller's
 * parameters. It is tagged "loadQrCode" so cancelLoadQrCode can stop it, and queued with what
 * value 2001, which NoHttp hands back to the callback.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.QrCodeRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class QrCodeRequestImpl implements QrCodeRequest {

    private String loadQrCodeTag = "loadQrCode";

    private Context context;
    private RequestQueue requestQueue;

    public QrCodeRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLoadQrCode() {
        // Skipped when the queue is null, so cancel can be called in any state.
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadQrCodeTag);
        }
    }

    @Override
    public void loadQrCode(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadQrCodeTag);

        requestQueue.add(2001, request, callback);
    }
}
