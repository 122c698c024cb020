/*
 * Callbacks for a login-password check: start, success with the response, failure with a message
 * or with a result code and message, and finish.
 */
package com.velvetec.main.common.view;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * 校验登录密码的回调
 */
public interface LoginPwdView {

    void onStart(int what);

    void onSuccess(int what, SimpleBaseResponse entity);

    void onFailed(int what, String message);

    void onFailedWithMessage(int what, String resultCode, String message);

    void onFinish(int what);
}
