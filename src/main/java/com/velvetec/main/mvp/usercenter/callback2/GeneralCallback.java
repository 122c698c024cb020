package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * The lock state load, the password update and the temporary password each have their own start,
 * success, failed and finish methods, and each succeeds with a SimpleBaseResponse.
 */
public interface GeneralCallback {

    void onLoadStateInfoFailed(int requestCode, String message);

    void onLoadStateInfoFailed(int requestCode, String code, String message);

    void onLoadStateInfoStart(int requestCode);

    void onLoadStateInfoSuccess(int requestCode, SimpleBaseResponse response);

    void onLoadStateInfoFinish(int requestCode);

    void onUpdatePwdFailed(int requestCode, String message);

    void onUpdatePwdFailed(int requestCode, String code, String message);

    void onUpdatePwdSuccess(int requestCode, SimpleBaseResponse response);

    void onGetTempPwdFailed(int requestCode, String message);

    void onGetTempPwdFailed(int requestCode, String code, String message);

    void onGetTempPwdSuccess(int requestCode, SimpleBaseResponse response);

    void onUpdatePwdStart(int requestCode);

    void onUpdatePwdFinish(int requestCode);

    void onGetTempPwdStart(int requestCode);

    void onGetTempPwdFinish(int requestCode);
}
