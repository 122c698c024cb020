package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.account.bean.BillWithDrawalResponse;

/**
 * Callbacks for the withdrawal bill screen. Every method carries the request code of the call it
 * answers, so one view can serve several requests.
 */
public interface WithdrawalView {

    void showLoading(int requestCode);

    void showError(int requestCode, int code, String msg);

    void showBillList(int requestCode, BillWithDrawalResponse responseBean);

    void showMessage(int requestCode, String message);

    void showResult(int requestCode, String msg, String result);

    void hideLoading(int requestCode);
}
