/*
 * Callbacks for loading withdrawals, keyed by request code: start, loaded response, finish and
 * three error forms. These are a failure message, a message with result text, and an int response
 * code with message.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.account.bean.BillWithDrawalResponse;

public interface WithdrawalView {

    void onRequestStart(int requestCode);

    void onResponseError(int requestCode, int code, String msg);

    void onWithdrawalsLoaded(int requestCode, BillWithDrawalResponse responseBean);

    void onRequestFailed(int requestCode, String message);

    void onResultError(int requestCode, String msg, String result);

    void onRequestFinish(int requestCode);
}
