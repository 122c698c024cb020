package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ServiceOrderRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.c;
import com.yolanda.nohttp.rest.i;

import java.util.Map;

/**
 * 智能锁状态、修改密码、临时密码 - 请求类
 */
public class SmartLockRequest implements ServiceOrderRequest {

    /**
     * smartLockStateTag goes with loadServiceOrders, tempPwdTag with cancelServiceOrder, and
     * updatePwdTag with rateService. Each abort passes the tag its send method sets.
     */
    private String smartLockStateTag = "loadSmartLockStateInfo";
    private String updatePwdTag = "updateSmartLockPwd";
    private String tempPwdTag = "getTempSmartlockPwd";
    private Context context;
    private i queue;

    public SmartLockRequest(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadServiceOrders() {
        // This is a no-op without a queue.
        if (null != queue) {
            queue.a(smartLockStateTag);
        }
    }

    /**
     * Passes 333. cancelServiceOrder passes 335 and rateService passes 334, so the numbers do not
     * follow method order.
     */
    @Override
    public void loadServiceOrders(String url, Map<String, String> params, c<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.setHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setTag(smartLockStateTag);
        //通过queue对象去发送请求。
        queue.a(333, request, callback);
    }

    @Override
    public void abortCancelServiceOrder() {
        if (null != queue) {
            queue.a(tempPwdTag);
        }
    }

    @Override
    public void cancelServiceOrder(String url, Map<String, String> params, c<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.setHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setTag(tempPwdTag);
        //通过queue对象去发送请求。
        queue.a(335, request, callback);
    }

    @Override
    public void abortRateService() {
        if (null != queue) {
            queue.a(updatePwdTag);
        }
    }

    /**
     * The only POST call in this class; params are added to that request.
     */
    @Override
    public void rateService(String url, Map<String, String> params, c<String> callback) {
        //创建HttpRequest
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.setHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        //指定Tag。
        request.setTag(updatePwdTag);
        //通过queue对象去发送请求。
        queue.a(334, request, callback);
    }
}
