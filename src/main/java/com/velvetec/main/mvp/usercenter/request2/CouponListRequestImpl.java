/*
 * Loads the coupon list with a GET on the application's request queue and cancels it by sign.
 * loadCouponListData builds the request from the URL, the Context-derived headers and the params,
 * tags it with loadTag and enqueues it with what code 902. cancelLoadCouponListData cancels
 * pending requests carrying that tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.CouponListRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class CouponListRequestImpl implements CouponListRequest {

    private Context context;
    private RequestQueue requestQueue;
    private String loadTag = "loadCouponListData";

    public CouponListRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 取消加载优惠券列表数据
     */
    public void cancelLoadCouponListData() {
        // When the queue is null this does nothing.
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 加载优惠券列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadCouponListData(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 902 comes back as the what argument of the listener callbacks for this response.
        requestQueue.add(902, request, responseListener);
    }
}
