package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.AccessTokenEntity;

/**
 * Callbacks for login and token refresh. A new token and a refreshed token go to separate methods.
 */
public interface LoginView {
    void showToken(int requestCode, AccessTokenEntity tokenEntity);

    void showRefreshedToken(int requestCode, AccessTokenEntity tokenEntity);

    void showMessage(int requestCode, String message);

    void showResult(int requestCode, String msg, String result);

    void onStart(int requestCode);

    void onFinish2(int requestCode);
}
