package com.velvetec.main.pay.api;

/**
 * 支付结果回调
 */

public interface PayCallback {
    /**
     * 支付成功
     */
    public void onPaySuccess(String code, String msg);

    /**
     * 支付中
     */
    public void onPaySyncing(String code, String msg);

    /**
     * 支付失败
     */
    public void onPayFailed(String code, String msg);
}
