package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.account.bean.EduInfoEntity;
import com.velvetec.main.mvp.account.bean.EducationEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * Callbacks for the education screen. Each call is keyed by request code. Loading, message,
 * success and failure calls come in pairs, with and without a detail string. onStart, onFinish,
 * onRetry and onCancel report the request lifecycle.
 */
public interface EduView {

    void showLoading(int requestCode);

    void showEducation(int requestCode, EducationEntity.DataBean educationInfo);

    void showEduInfo(int requestCode, EduInfoEntity educationInfo);

    void showSimpleResult(int requestCode, SimpleBaseResponse simpleBaseResponse);

    void showMessage(int requestCode, String message);

    void showResult(int requestCode, String msg, String result);

    void hideLoading(int requestCode);

    void showFailure(int requestCode, String message);

    void showFailureDetail(int requestCode, String message, String detail);

    void showSuccess(int requestCode, String message);

    void showSuccessDetail(int requestCode, String message, String detail);

    void onStart(int requestCode);

    void onFinish(int requestCode);

    void onRetry(int requestCode);

    void onCancel(int requestCode);
}
