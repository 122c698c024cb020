package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * The user info load, verify-sign and submit flows each have their own start, finish, error and
 * failure methods. Only the load flow's success receives an unwrapped DataBean; the other two get
 * whole response objects.
 */
public interface  UserInfoCallback {

    void onLoadUserInfo(int requestCode, UserEntity.DataBean entity);

    void onVerifySignSuccess(int requestCode, VerifySignEntify entity);

    void onSubmitSuccess(int requestCode, SimpleBaseResponse response);

    void onLoadUserInfoError(int requestCode, String message);

    void onLoadUserInfoFailure(int requestCode, String code, String message);

    void onVerifySignError(int requestCode, String message);

    void onSubmitError(int requestCode, String message);

    void onSubmitFailure(int requestCode, String code, String message);

    void onVerifySignFailure(int requestCode, String code, String message);

    void onLoadUserInfoStart(int requestCode);

    void onLoadUserInfoFinish(int requestCode);

    void onVerifySignStart(int requestCode);

    void onVerifySignFinish(int requestCode);

    void onSubmitStart(int requestCode);

    void onSubmitFinish(int requestCode);

}
