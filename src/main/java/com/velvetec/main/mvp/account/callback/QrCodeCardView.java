package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * Callbacks for the QR code card screen. Errors carry a numeric code next to the message.
 */
public interface QrCodeCardView {
    void showLoading(int requestCode);

    void showSimpleResult(int requestCode, SimpleBaseResponse simpleBaseResponse);

    void showMessage(int requestCode, String message);

    void showResult(int requestCode, String msg, String result);

    void showError(int requestCode, int code, String msg);

    void hideLoading(int requestCode);
}
