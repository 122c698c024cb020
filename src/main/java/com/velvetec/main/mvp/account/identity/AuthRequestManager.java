/*
 * Builds authentication-related HTTP calls and queues them on the application's shared NoHttp
 * request queue. These cover the real-name check, credit images, credential loading, the
 * getZhimaAuth pair and the industry list. Each public method fixes an endpoint path, a what code
 * and a cancel key, then hands off to requestGet or requestPost. Those helpers prefix the API base
 * URL, add headers built from the stored context and wrap the caller's HttpCallback in an
 * HttpResponseListener. Results arrive asynchronously through that callback, told apart by the
 * what code.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class AuthRequestManager {
    /**
     * Used to build headers and listeners; with the singleton it stays the context of whichever
     * caller first called getInstance.
     */
    private Context context;
    private static AuthRequestManager instance;
    private RequestQueue requestQueue;

    /**
     * Each key is set as the cancel sign of its own endpoint's requests, so requests share a sign
     * only when they hit the same endpoint.
     */
    private String realNameAuthKey = "realNameAuth";
    private String loadInitAuthDataKey = "loadInitAuthData";
    private String zmxyAuthKey = "getAliZhimaAuth";
    private String saveAuthImageKey = "saveAuthImage";
    private String deleteAuthImageKey = "deleteAuthImage";
    private String authCallbackKey = "authCallback";
    private String industryListKey = "RQEUST_INDUSTROY_LIST";

    public AuthRequestManager(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * Lazily creates one shared instance; later calls return it unchanged and ignore the context
     * passed in.
     */
    public static AuthRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthRequestManager(context);
        }
        return instance;
    }

    //公用的get接口
    private void requestGet(HttpCallback callback, int what, String api,
                            Map<String, String> params, String requestKey) {
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + api,
                RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(requestKey);
        // A null map is allowed and just sends the request without parameters.
        if (params != null) {
            request.addParams(params);
        }
        // The what code travels with the request so the callback can tell which endpoint a
        // response came from, e.g. 7078 for the industry list.
        requestQueue.add(what, request,
                new HttpResponseListener(context, callback));
    }

    //公用的post接口
    private void requestPost(HttpCallback callback, int what, String api,
                             Map<String, String> params, String requestKey) {
        // Identical to requestGet apart from the POST method.
        HttpRequest request = new HttpRequest(ApiConstants.apiBaseUrl + api,
                RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.setCancelSign(requestKey);
        if (params != null) {
            request.addParams(params);
        }
        requestQueue.add(what, request,
                new HttpResponseListener(context, callback));
    }


    //获取行业列表
    public void getIndustryList(HttpCallback callback, Map<String, String> params) {
        requestGet(callback, 7078, "/user/industry",
                params, industryListKey);
    }


    //实名认证接口
    public void submitRealNameAuth(HttpCallback callback, Map<String, String> params) {
        requestPost(callback, 701, "/user/name/auth",
                params, realNameAuthKey);
    }


    //提交信用认证图片
    public void submitAuthImage(HttpCallback callback, Map<String, String> params) {
        requestPost(callback, 705,
                "/user/saveAuthImage", params, saveAuthImageKey);
    }

    //删除信用认证上传的图片
    public void removeAuthImage(HttpCallback callback, Map<String, String> params) {
        requestPost(callback, 708, "/user/deleteAuthImage",
                params, deleteAuthImageKey);
    }

    //初始化认证信息
    public void loadCredentials(HttpCallback callback, Map<String, String> params) {
        requestGet(callback, 703, "/user/credential",
                params, loadInitAuthDataKey);
    }

    //芝麻信用认证回调
    public void getZhimaAuthCallback(HttpCallback callback, Map<String, String> params) {
        requestGet(callback, 707, "/user/zmxy/authBack",
                params, authCallbackKey);
    }

    //芝麻认证
    public void getZhimaAuth(HttpCallback callback, Map<String, String> params) {
        requestGet(callback, 704, "/user/zmxy/auth",
                params, zmxyAuthKey);
    }
}
