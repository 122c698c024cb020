package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Payment records: load, cancel and delete, each with its own abort. abortCancelPayment drops the
 * pending request, while cancelPayment cancels the order on the server.
 */
public interface PaymentRecordRequest {

    /**
     * 取消请求缴费记录
     */
    void abortLoadPaymentRecords();

    /**
     * 请求缴费记录
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadPaymentRecords(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃请求取消订单
     */
    void abortCancelPayment();

    /**
     * 取消缴费订单
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void cancelPayment(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃请求删除缴费记录
     */
    void abortDeletePaymentRecord();

    /**
     * 删除缴费记录
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void deletePaymentRecord(String url, Map<String, String> params, OnResponseListener<String> responseListener);
}
