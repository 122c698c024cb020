/*
 * Declares the password-reset contract: request a verification code, and reset the password. Each
 * call takes a URL, parameters and a string callback, and has its own cancel.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface ResetPasswordRequest {

    void cancelGetVerifyCode();

    void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelResetPassword();

    void resetPassword(String url, Map<String, String> params, OnResponseListener<String> callback);

}
