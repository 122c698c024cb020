/*
 * Callbacks for the QR code request, keyed by request code: start, success, finish and three error
 * forms. These are a message, a message with result text, and an int response code with message.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

public interface QrCodeCardView {
    void onRequestStart(int requestCode);

    void onLoadQrCodeSuccess(int requestCode, SimpleBaseResponse simpleBaseResponse);

    void onRequestError(int requestCode, String message);

    void onResultError(int requestCode, String msg, String result);

    void onResponseError(int requestCode, int code, String msg);

    void onRequestFinish(int requestCode);
}
