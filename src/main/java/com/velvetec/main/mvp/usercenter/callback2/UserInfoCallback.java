package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * The user info, bill total and verify info loads each have their own start, success, failed and
 * finish methods. Only the user info success receives an unwrapped DataBean; the other two get
 * whole response objects.
 */
public interface  UserInfoCallback {

    void onLoadUserInfoSuccess(int requestCode, UserEntity.DataBean entity);

    void onLoadVerifyInfoSuccess(int requestCode, VerifySignEntify entity);

    void onLoadBillTotalSuccess(int requestCode, SimpleBaseResponse response);

    void onLoadUserInfoFailed(int requestCode, String message);

    void onLoadUserInfoFailed(int requestCode, String code, String message);

    void onLoadVerifyInfoFailed(int requestCode, String message);

    void onLoadBillTotalFailed(int requestCode, String message);

    void onLoadBillTotalFailed(int requestCode, String code, String message);

    void onLoadVerifyInfoFailed(int requestCode, String code, String message);

    void onLoadUserInfoStart(int requestCode);

    void onLoadUserInfoFinish(int requestCode);

    void onLoadVerifyInfoStart(int requestCode);

    void onLoadVerifyInfoFinish(int requestCode);

    void onLoadBillTotalStart(int requestCode);

    void onLoadBillTotalFinish(int requestCode);

}
