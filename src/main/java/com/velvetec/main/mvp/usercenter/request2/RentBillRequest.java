/*
 * Sends three bill requests on the application request queue and cancels each one by its own tag.
 * loadPaymentRecords sends a GET tagged rentBillsTag with what 107. cancelPayment sends a POST
 * tagged deleteTag with what 108. deletePaymentRecord sends a GET tagged billDetailTag with what
 * 109. Each abort method cancels only the tag its paired send sets.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.PaymentRecordRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 房租账单列表、删除、详情 - 请求类
 */
public class RentBillRequest implements PaymentRecordRequest {

    /**
     * deleteTag is set by cancelPayment and billDetailTag by deletePaymentRecord. Choose the abort
     * call by those methods, not by the tag names.
     */
    private String rentBillsTag = "loadRentBills";
    private String deleteTag = "deleteBill";
    private String billDetailTag = "loadBillDetail";
    private Context context;
    private RequestQueue queue;

    public RentBillRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadPaymentRecords() {
        // The null check protects only the abort methods; the send methods call queue.add
        // directly.
        if (null != queue) {
            queue.cancelBySign(rentBillsTag);
        }
    }

    @Override
    public void loadPaymentRecords(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(rentBillsTag);
        //通过queue对象去发送请求。
        queue.add(107, request, callback);
    }

    /**
     * Stops requests sent by cancelPayment, because both use deleteTag.
     */
    @Override
    public void abortCancelPayment() {
        if (null != queue) {
            queue.cancelBySign(deleteTag);
        }
    }

    /**
     * The only POST in this class. It adds headers and params in the same order as the GETs and
     * enqueues with what 108.
     */
    @Override
    public void cancelPayment(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(deleteTag);
        //通过queue对象去发送请求。
        queue.add(108, request, callback);
    }

    /**
     * Stops requests from deletePaymentRecord, which marks them with billDetailTag.
     */
    @Override
    public void abortDeletePaymentRecord() {
        if (null != queue) {
            queue.cancelBySign(billDetailTag);
        }
    }

    @Override
    public void deletePaymentRecord(String url, Map<String, String> params, OnResponseListener<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setCancelSign(billDetailTag);
        //通过queue对象去发送请求。
        queue.add(109, request, callback);
    }
}
