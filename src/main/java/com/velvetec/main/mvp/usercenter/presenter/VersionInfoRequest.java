/*
 * Sends the GET request for app update information through the application's shared NoHttp queue.
 * It uses a single instance created lazily by getInstance, which keeps the first context passed
 * in. The request is tagged loadVersionInfo as its cancel sign, and the reply reaches the caller's
 * HttpCallback through an HttpResponseListener.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.HttpResponseListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.Map;

/**
 * 获取APP更新
 */
public class VersionInfoRequest {

    private static VersionInfoRequest instance;

    private com.yolanda.nohttp.rest.RequestQueue requestQueue;
    private Context context;
    private String requestTag = "loadVersionInfo";

    private VersionInfoRequest(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    public static VersionInfoRequest getInstance(Context context) {
        if (null == instance) {
            instance = new VersionInfoRequest(context);
        }
        return instance;
    }

    /**
     * The queue is used without a null check, so the application's queue must exist when the
     * instance is built.
     */
    private void sendRequest(HttpCallback callback, int what, String url, Map<String, String> paramList, String tag) {
        HttpRequest mRequest = new HttpRequest(ApiConstants.apiBaseUrl + url, RequestMethod.GET);
        mRequest.addHeaders(ApiConstants.buildHeaders(context));
        mRequest.setCancelSign(tag);
        if (paramList != null) {
            mRequest.addParams(paramList);
        }
        requestQueue.add(what, mRequest, new HttpResponseListener(context, callback));
    }

    /**
     * 获取APP更新信息
     */
    public void loadVersionInfo(HttpCallback callback, Map<String, String> paramList) {
        // paramList must be non-null: its toString is logged before sending, so the null check in
        // sendRequest never gets a null.
        LogUtils.error("version>>>" + paramList.toString());
        String url = "/app/versioninfo";
        // 40001 is the what id the listener receives for this request.
        sendRequest(callback, 40001, url, paramList, requestTag);
    }

}
