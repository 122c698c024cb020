/*
 * Declares two cancellable login calls, normal and quick, both taking a URL, a parameter map and a
 * string-response callback.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface LoginRequest {

    void cancelLogin();

    void login(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelQuicklyLogin();

    void quicklyLogin(String url, Map<String, String> params, OnResponseListener<String> callback);

}
