/*
 * Sends the user's coupon requests: a paged coupon list, a code exchange and a coupon selection.
 * Each public method builds its parameters and hands them to request. request makes a GET call to
 * the API base URL plus the endpoint, adds the shared headers, tags the call with a per-endpoint
 * cancel sign and queues it on the application's request queue. HttpResponseListener then passes
 * the response to the caller's callback.
 */
package com.velvetec.main.mvp.usercenter.callback;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户优惠券模型
 */
public class CouponModel {
    private static CouponModel instance;
    private Context context;
    private RequestQueue requestQueue;

    private String couponListTag = "coupon_list";
    private String exchangeCouponTag = "exchange_coupon";
    private String selectCouponTag = "select_coupon";

    public CouponModel(Context context) {
        this.context = context;

        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Creates the shared instance on the first call. Later calls return it and ignore their
     * context argument, so the first context is the one kept.
     */
    public static CouponModel getInstance(Context context) {
        if (instance == null) {
            instance = new CouponModel(context);
        }
        return instance;
    }

    private void request(HttpCallback callback, int what, String url, Map<String, String> params, String tag) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(tag);
        //添加参数
        if (params != null) {
            request.addParams(params);
        }
        requestQueue.add(what, request, new HttpResponseListener(context, callback));
    }

    /**
     * 用户优惠券列表
     *
     */
    public void requestCouponList(HttpCallback callback, int currentPage) {
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at 10; currentPage is sent as given.
        params.put("pageSize", "10");
        params.put("currentPage", String.valueOf(currentPage));

        request(callback, 2200, "/coupon/user", params, couponListTag);
    }

    /**
     * 兑换优惠券
     */
    public void exchangeCoupon(HttpCallback callback, String couponCode) {
        Map<String, String> params = new HashMap<>();
        params.put("couponCode", couponCode);

        request(callback, 2201, "/coupon/exchange", params, exchangeCouponTag);
    }

    /**
     * 选择优惠券
     *
     */
    public void selectCoupon(HttpCallback callback, Map<String, String> params) {

        request(callback, 2202, "/coupon/select", params, selectCouponTag);
    }


}
