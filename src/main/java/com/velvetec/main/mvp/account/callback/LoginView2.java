package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.AccessTokenEntity;
import com.velvetec.main.bean.BaseResponse;

/**
 * Login callbacks with no request code on most methods, so the view cannot tell apart responses
 * from concurrent requests.
 */
public interface LoginView2 {

    void showMessage(int requestCode, String message);

    void showResponse(BaseResponse response);

    void showToken(AccessTokenEntity tokenEntity);

    void showPair(String msg, String result);

    void showFailure(int code, String message);

    void showDetail(String message, String detail);

    void initSwipeBack();

    void onFinish3();

    void onNext();

    void onBack();
}
