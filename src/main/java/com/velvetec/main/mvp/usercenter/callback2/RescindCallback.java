/*
 * Callbacks for a rescind flow. The flow loads reasons and a money detail and sends a submit and a
 * confirm, and all four share one start, finish, error and failure set keyed by request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;

public interface RescindCallback {

    void onLoadReasons(int requestCode, RescindReasonBean bean);

    void onRequestError(int requestCode, String message);

    void onSubmitSuccess(int requestCode, BaseResponse bean);

    void onLoadMoneyDetail(int requestCode, RescindMoneyDetailBean bean);

    /**
     * Submit and confirm success both receive a BaseResponse, so only the method called tells them
     * apart.
     */
    void onConfirmSuccess(int requestCode, BaseResponse bean);

    void onRequestFailure(int requestCode, String code, String message);

    void onRequestStart(int requestCode);

    void onRequestFinish(int requestCode);

}
