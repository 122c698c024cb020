/*
 * Issues user-profile GET requests for the industry direction and the business card on the
 * application's request queue, and cancels requests by sign. Each path field serves as a cancel
 * sign: the load methods tag their requests with one, and each cancel method removes the requests
 * in the queue tagged with the matching sign. Headers come from ApiConstants.buildHeaders with the
 * stored context, and the caller's parameters are added as given.
 */
package com.velvetec.main.common.api.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.api.UserDataApi;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * 获取用户资料相关数据的接口的实现类
 *
 */
public class UserDataApiImpl implements UserDataApi {

    private Context context;

    private RequestQueue queue;

    /**
     * Cancel signs; requests sharing one sign are cancelled together by the matching cancel
     * method.
     */
    private String industryPath = "loadIndustryDirection";

    // 获取用户资料的userinfo接口
    private String userInfoPath = "loadUserInfo";

    // 获取省级,市级,区级的list
    private String provincePath = "loadProvince";

    private String cityPath = "loadCity";

    private String districtPath = "loadDistrict";

    // 获取该用户的名片
    private String certCardPath = "loadCertCard";

    public UserDataApiImpl(Context context) {
        this.context = context;
        queue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 获取行业方向
     *
     * @param url      path
     * @param params   params
     * @param callback callback
     */
    @Override
    public void loadIndustryDirection(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        //设置requestheaders
        request.addHeaders(ApiConstants.buildHeaders(context));
        //设置webparams
        request.addParams(params);
        request.setCancelSign(industryPath);
        // 701 is returned to the callback as the request's identifier, so a listener shared with
        // the business-card call (706) can tell the two responses apart.
        queue.add(701, request, callback);
    }

    @Override
    public void cancelIndustryDirection() {
        if (queue != null) {
            queue.cancelBySign(industryPath);
        }
    }

    @Override
    public void cancelUserInfo() {
        // Cancels queued requests tagged with the user-info sign; the guard makes this a no-op
        // when no queue was obtained.
        if (queue != null) {
            queue.cancelBySign(userInfoPath);
        }
    }

    @Override
    public void loadCertCard(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        //设置requestheaders
        request.addHeaders(ApiConstants.buildHeaders(context));
        //设置webparams
        request.addParams(params);
        request.setCancelSign(certCardPath);
        // Queued under identifier 706, which the callback receives back with the response.
        queue.add(706, request, callback);
    }

    @Override
    public void cancelProvince() {
        if (queue != null) {
            queue.cancelBySign(provincePath);
        }
    }

    @Override
    public void cancelCity() {
        if (queue != null) {
            queue.cancelBySign(cityPath);
        }
    }

    @Override
    public void cancelDistrict() {
        if (queue != null) {
            queue.cancelBySign(districtPath);
        }
    }

    @Override
    public void cancelCertCard() {
        if (queue != null) {
            queue.cancelBySign(certCardPath);
        }
    }
}
