/*
 * Declares loading coupon list data and cancelling that load; the response is handed as a String
 * to the given listener.
 */
package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

public interface CouponListRequest {

    /**
     * 取消加载优惠券列表数据
     */
    void cancelLoadCouponListData();

    /**
     * 加载优惠券列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void loadCouponListData(String url, Map<String, String> params, OnResponseListener<String> responseListener);

}
