package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.CertAuthRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.c;
import com.yolanda.nohttp.rest.i;

import java.util.Map;

/**
 * Certification requests. Both calls use POST, including loadCertAuthInfo, unlike the GET loads in
 * other classes.
 */
public class CertAuthRequestImpl implements CertAuthRequest {

    /**
     * Each tag is set by exactly one sender and passed by its matching cancel method.
     */
    private String doQualityCertAuthTag = "doQualityCertAuth";
    private String loadCertAuthInfoTag = "loadCertAuthInfo";

    private Context context;
    private i requestQueue;

    public CertAuthRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelLoadCertAuthInfo() {
        if (requestQueue != null) {
            requestQueue.a(loadCertAuthInfoTag);
        }
    }

    @Override
    public void loadCertAuthInfo(String url, Map<String, String> params, c<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.setHeaders(ApiConstants.buildHeaders(context));
        // A null params map is allowed here. setParams is skipped, and only the headers and tag
        // are set.
        if (params != null) {
            request.setParams(params);
        }
        request.setTag(loadCertAuthInfoTag);

        requestQueue.a(802, request, callback);
    }

    @Override
    public void cancelDoQualityCertAuth() {
        if (requestQueue != null) {
            requestQueue.a(doQualityCertAuthTag);
        }
    }

    @Override
    public void doQualityCertAuth(String url, Map<String, String> params, c<String> callback) {
        // Same shape as loadCertAuthInfo, but with its own tag and the number 801.
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.setHeaders(ApiConstants.buildHeaders(context) );
        if (params != null) {
            request.setParams(params);
        }
        request.setTag(doQualityCertAuthTag);

        requestQueue.a(801, request, callback);
    }
}
