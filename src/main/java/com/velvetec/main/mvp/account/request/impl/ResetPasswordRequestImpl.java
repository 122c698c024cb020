/*
 * Sends the reset-password verification-code request and the password reset as POST requests, with
 * context-built headers and the caller's parameters. Each is tagged with a cancel sign and queued
 * on the application's request queue. The what values 400 and 401 come back to the callback, so
 * one listener can route the two responses.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.ResetPasswordRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ResetPasswordRequestImpl implements ResetPasswordRequest {

    /**
     * Shares the getVerifyCode sign string with the register and account-settings classes. On a
     * shared queue, a cancel from any of them matches code requests from all three.
     */
    private String getVerifyCodeTag = "getVerifyCode";
    private String resetPasswordTag = "resetPassword";

    private Context context;
    private RequestQueue requestQueue;

    public ResetPasswordRequestImpl(Context context) {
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
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(getVerifyCodeTag);

        requestQueue.add(400, request, callback);
    }

    @Override
    public void cancelResetPassword() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(resetPasswordTag);
        }
    }

    @Override
    public void resetPassword(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(resetPasswordTag);

        requestQueue.add(401, request, callback);
    }
}
