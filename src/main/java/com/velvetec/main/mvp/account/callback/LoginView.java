/*
 * Callbacks for login requests, keyed by request code. Normal and quick login have separate
 * success callbacks, each carrying an AccessTokenEntity, alongside start, finish, request error
 * and result error.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.AccessTokenEntity;

public interface LoginView {
    void onLoginSuccess(int requestCode, AccessTokenEntity tokenEntity);

    void onQuicklyLoginSuccess(int requestCode, AccessTokenEntity tokenEntity);

    void onLoginError(int requestCode, String message);

    void onLoginResultError(int requestCode, String msg, String result);

    void onLoginStart(int requestCode);

    void onLoginFinish(int requestCode);
}
