/*
 * Pairs two calls, loading certification info and submitting a quality certification. Each takes a
 * URL, parameters and a string callback, and has a matching cancel.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface CertAuthRequest {

    void cancelLoadCertAuthInfo();

    void loadCertAuthInfo(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelDoQualityCertAuth();

    void doQualityCertAuth(String url, Map<String, String> params, OnResponseListener<String> callback);

}
