package com.velvetec.main.mvp.usercenter.sugarbean.view;

import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItemResponse;

/**
 * Every callback receives the requestCode of the call it answers: the trade list (2111) or the
 * recharge order (2107). Error: bad HTTP answer (int status); ResultError: the server's code and
 * message; Failed: the request itself failed.
 */
public interface RedBeanView {

    void onLoadTdListStart(int requestCode);

    void onLoadTdListFinish(int requestCode);

    void onLoadTdListSuccess(int requestCode, RedBeanItemResponse response);

    void onLoadTdListError(int requestCode, int respCode, String message);

    void onLoadTdListResultError(int requestCode, String resultCode, String message);

    void onLoadTdListFailed(int requestCode, String message);

    void onRechargeStart(int requestCode);

    void onRechargeFinish(int requestCode);

    void onRechargeSuccess(int requestCode, PayOrderInfo info);

    void onRechargeError(int requestCode, int respCode, String message);

    void onRechargeResultError(int requestCode, String resultCode, String message);

    void onRechargeFailed(int requestCode, String message);
}
