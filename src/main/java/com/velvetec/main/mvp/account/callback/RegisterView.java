/*
 * Callbacks a registration screen receives for two requests, getting a verification code and
 * registering. Each request has its own start, finish, success, error and failure methods.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.bean.BaseResponse;

public interface RegisterView {

    void onGetVerifyCodeError(int requestCode, String message);

    void onGetVerifyCodeSuccess(BaseResponse response);

    /**
     * Unlike the code request's success, this hands over the parsed access token rather than the
     * raw response.
     */
    void onRegisterSuccess(AccessTokenEntity tokenEntity);

    void onGetVerifyCodeFailure(String msg, String result);

    void onRegisterError(int code, String message);

    void onRegisterFailure(String message, String detail);

    void onGetVerifyCodeStart();

    void onGetVerifyCodeFinish();

    void onRegisterStart();

    void onRegisterFinish();
}
