package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;

/**
 * Callbacks for the password reset screen. Success and failure responses arrive through separate methods.
 */
public interface ResetPasswordView {

    void onGetVerifyCodeSuccess(BaseResponse settingsResponse);

    void onGetVerifyCodeError(int requestCode, String message);

    void onResetPasswordSuccess(BaseResponse response);

    void onResetPasswordError(int requestCode, String message);

    void onGetVerifyCodeStart();

    void onGetVerifyCodeFinish();

    void onResetPasswordStart();

    void onResetPasswordFinish();
}
