/*
 * View contract for a water and electricity screen, covering loading indicators, toasts, messages
 * and dialogs, account info display, pay orders, and payment and recharge results.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.view;

import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricResponse;

/**
 * Every method takes a requestCode first, so an implementation can route each loading, message or
 * result event to the request that caused it.
 */
public interface WaterElectricView {

    void onSubmitted(int requestCode);

    void onComplete(int requestCode);

    void showLoading(int requestCode);

    void hideLoading(int requestCode);

    void showToast(int requestCode, String msg);

    void showMessage(int requestCode, String msg);

    void showDialog(int requestCode, String title, String msg);

    void showConfirmDialog(int requestCode, String title, String msg);

    void showWaterElectricInfo(int requestCode, WaterElectricResponse response);

    void showPayOrder(int requestCode, PayOrderInfo info);

    void showPayResult(int requestCode, int resultCode, String message);

    void showRechargeResult(int requestCode, int resultCode, String msg);
}
