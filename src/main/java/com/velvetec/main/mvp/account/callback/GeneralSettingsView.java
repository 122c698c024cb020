/*
 * Callbacks for account settings requests, keyed by request code. Start, finish, request error and
 * result error are shared. Separate success callbacks, each carrying a BaseResponse, cover the
 * verification code, password change, bound phone change and logout.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;

public interface GeneralSettingsView {

    void onRequestStart(int requestCode);

    void onGetVerifyCodeSuccess(int requestCode, BaseResponse baseResponse);

    void onRequestError(int requestCode, String message);

    void onResultError(int requestCode, String msg, String result);

    void onRequestFinish(int requestCode);

    void onModifyPwdSuccess(int requestCode, BaseResponse response);

    void onModifyBindPhoneSuccess(int requestCode, BaseResponse response);

    void onLogoutSuccess(int requestCode, BaseResponse response);
}
