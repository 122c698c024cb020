/*
 * Submits a complaint with a POST and loads the complaint list with a GET, both on the
 * application's request queue. Each request is built from the URL, the headers derived from the
 * Context and the params, then tagged with its own sign so that its abort method can cancel just
 * that kind of request via cancelBySign. The listener receives what code 426 for a submit and 416
 * for a list load.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ComplainRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ComplainRequestImpl implements ComplainRequest {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * Separate signs for submit and load keep abortSubmitComplainInfo from cancelling a list load,
     * and the reverse.
     */
    private String submitTag = "submitComplainInfo";
    private String loadTag = "loadComplainList";

    public ComplainRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 放弃提交投诉数据
     */
    public void abortSubmitComplainInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(submitTag);
        }
    }

    /**
     * 提交投诉信息
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void submitComplainInfo(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(submitTag);

        // 426 is handed back as the what argument to responseListener's callbacks.
        requestQueue.add(426, request, responseListener);
    }

    /**
     * 放弃加载投诉列表
     */
    public void abortLoadComplainList() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 加载投诉列表数据
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadComplainList(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // The list load uses 416, not a number next to the submit's 426, so listeners must check
        // for 416 specifically.
        requestQueue.add(416, request, responseListener);
    }
}
