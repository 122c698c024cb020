/*
 * Implements the account-settings calls by building one POST HttpRequest per call, adding headers
 * built from the stored context and the caller's parameters. Each request is tagged with a
 * per-operation cancel sign and added to the request queue taken from the application object. Each
 * operation passes its own what value (310 to 313), which NoHttp hands back to the callback, so
 * one listener can tell the responses apart. Each cancel method cancels by the same sign its start
 * method set, so a start method and its cancel must stay in step if a tag changes.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.AccountSettingsRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class AccountSettingsRequestImpl implements AccountSettingsRequest {

    /**
     * These are cancel signs. The string "getVerifyCode" is also used by the register and
     * reset-password classes, so if they get the same queue, cancelling here also matches their
     * code requests.
     */
    private String getVerifyCodeTag = "getVerifyCode";
    private String modifyPwdTag = "modifyPwd";
    private String modifyBindPhoneTag = "modifyBindPhone";
    private String logoutTag = "logout";

    private Context context;
    private RequestQueue requestQueue;

    public AccountSettingsRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelGetVerifyCode() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(getVerifyCodeTag);
        }
    }

    @Override
    public void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        // Headers are built afresh for each request rather than cached.
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(getVerifyCodeTag);

        requestQueue.add(310, request, callback);
    }

    @Override
    public void cancelModifyPwd() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(modifyPwdTag);
        }
    }

    @Override
    public void modifyPwd(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(modifyPwdTag);

        requestQueue.add(311, request, callback);
    }

    @Override
    public void cancelModifyBindPhone() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(modifyBindPhoneTag);
        }
    }

    @Override
    public void modifyBindPhone(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(modifyBindPhoneTag);

        requestQueue.add(312, request, callback);
    }

    @Override
    public void cancelLogout() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(logoutTag);
        }
    }

    @Override
    public void logout(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(logoutTag);

        requestQueue.add(313, request, callback);
    }
}
