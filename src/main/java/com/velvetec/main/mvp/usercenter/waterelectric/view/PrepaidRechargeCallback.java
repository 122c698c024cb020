/*
 * Callback contract for a prepaid recharge flow. It reports item data, payment info, recharge and
 * payment outcomes, and load start and finish events, each tagged with the requestCode of the
 * request it belongs to.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.view;

import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItemResponse;

/**
 * 回调
 */

public interface PrepaidRechargeCallback {
    void onPrepaidItemLoaded(int requestCode, PrepaidRechargeItemResponse response);
    void onPayInfoLoaded(int requestCode, String payInfo);
    void onRechargeResult(int requestCode, int resultCode, String msg);
    void onPaySuccess(int requestCode, String msg, String json);
    void onLoadStarted(int requestCode);
    void onLoadFinished(int requestCode);
}
