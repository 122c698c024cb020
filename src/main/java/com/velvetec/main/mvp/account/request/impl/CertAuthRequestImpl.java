/*
 * Sends the two certification calls as POST requests with context-built headers, each tagged with
 * its own cancel sign and queued on the application's request queue. Unlike the other request
 * classes here, it skips adding parameters when the map is null, so callers may pass null for a
 * call with no parameters.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.CertAuthRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class CertAuthRequestImpl implements CertAuthRequest {

    /**
     * Each tag is matched by its cancel method; keep the pair in step if either is renamed.
     */
    private String doQualityCertAuthTag = "doQualityCertAuth";
    private String loadCertAuthInfoTag = "loadCertAuthInfo";

    private Context context;
    private RequestQueue requestQueue;

    public CertAuthRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLoadCertAuthInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadCertAuthInfoTag);
        }
    }

    @Override
    public void loadCertAuthInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        // With null params, the request carries only the headers.
        if (params != null) {
            request.addParams(params);
        }
        request.setCancelSign(loadCertAuthInfoTag);

        // 802 is returned to the callback as its what value, while doQualityCertAuth uses 801, so
        // one listener can tell the two apart.
        requestQueue.add(802, request, callback);
    }

    @Override
    public void cancelDoQualityCertAuth() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(doQualityCertAuthTag);
        }
    }

    @Override
    public void doQualityCertAuth(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context) );
        if (params != null) {
            request.addParams(params);
        }
        request.setCancelSign(doQualityCertAuthTag);

        requestQueue.add(801, request, callback);
    }
}
