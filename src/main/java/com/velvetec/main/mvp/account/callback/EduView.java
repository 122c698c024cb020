package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.account.bean.EduInfoEntity;
import com.velvetec.main.mvp.account.bean.EducationEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * Callbacks for the education screen. Each call is keyed by request code. Each of the three
 * requests (education info, education types, submit) reports its start, finish, failure, result
 * error and success.
 */
public interface EduView {

    void onLoadEduInfoStart(int requestCode);

    void onLoadEduInfoSuccess(int requestCode, EducationEntity.DataBean educationInfo);

    void onLoadEduTypeSuccess(int requestCode, EduInfoEntity educationInfo);

    void onSubmitEduInfoSuccess(int requestCode, SimpleBaseResponse simpleBaseResponse);

    void onLoadEduInfoFailed(int requestCode, String message);

    void onLoadEduInfoError(int requestCode, String msg, String result);

    void onLoadEduInfoFinish(int requestCode);

    void onLoadEduTypeFailed(int requestCode, String message);

    void onLoadEduTypeError(int requestCode, String message, String detail);

    void onSubmitEduInfoFailed(int requestCode, String message);

    void onSubmitEduInfoError(int requestCode, String message, String detail);

    void onLoadEduTypeStart(int requestCode);

    void onLoadEduTypeFinish(int requestCode);

    void onSubmitEduInfoStart(int requestCode);

    void onSubmitEduInfoFinish(int requestCode);
}
