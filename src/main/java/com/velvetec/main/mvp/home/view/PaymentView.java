/*
 * Payment callbacks. A caller delivers one of three order objects nested in PayOrderInfo, error
 * and notice variants, result status with an optional message, and request started, finished or
 * failed signals, each tagged with aId.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.bean.PayOrderInfo;

/**
 * 支付视图
 */

public interface PaymentView {
    void showAlipayOrder(int aId, PayOrderInfo.DataBean.AlipayBean aAlipayBean);

    void showWechatOrder(int aId, PayOrderInfo.DataBean.WechatBean aWechatBean);

    void showLianLianPayOrder(int aId, PayOrderInfo.DataBean.LianLianPayBean aLianBean);

    void showPaymentError(int aId, String aMsg);

    void showPaymentErrorDetail(int aId, String aMsg, String aDetailMsg);

    void showPaymentNotice(int aId, String aDetailMsg);

    void showPaymentNoticeDetail(int aId, String aTitle, String aDetailMsg);

    /**
     * The result status arrives as a string.
     */
    void showPaymentStatus(int aId, String aResultStatus);

    void showPaymentStatusDetail(int aId, String aResultStatus, String aMsg);

    void onPaymentRequestStarted(int aId);

    void onPaymentRequestFinished(int aId);

    void onPaymentRequestFailed(int aId);

    /**
     * The only method here that takes no request id.
     */
    void initSwipeBack();
}
