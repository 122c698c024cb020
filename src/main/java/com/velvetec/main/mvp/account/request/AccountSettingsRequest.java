/*
 * Declares four account-settings operations: get a verification code, change the password, change
 * the bound phone and log out. Each starts from a URL, a parameter map and a string-response
 * callback, and each has its own cancel.
 */
package com.velvetec.main.mvp.account.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface AccountSettingsRequest {
    void cancelGetVerifyCode();

    void getVerifyCode(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelModifyPwd();

    void modifyPwd(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelModifyBindPhone();

    void modifyBindPhone(String url, Map<String, String> params, OnResponseListener<String> callback);

    void cancelLogout();

    void logout(String url, Map<String, String> params, OnResponseListener<String> callback);
}
