/*
 * Issues three education requests on the application's request queue: the two loads go out as GET
 * and the submit as POST. All carry headers built from the stored context plus the caller's
 * parameters. Every request has its own cancel sign, so the matching cancel method stops just that
 * kind of request. Each also has its own what value (206, 207 or 208), which NoHttp returns to the
 * callback.
 */
package com.velvetec.main.mvp.account.request.impl;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.request.EduInfoRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class EduInfoRequestImpl implements EduInfoRequest {

    /**
     * The three signs are distinct; if two were the same, cancelling either would also cancel the
     * other.
     */
    private String loadEduInfoTag = "loadEduInfo";
    private String loadEduTypeInfoTag = "loadEduTypeInfo";
    private String submitEduInfoTag = "submitEduInfo";

    private Context context;
    private RequestQueue requestQueue;

    public EduInfoRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void cancelEduTypeInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadEduTypeInfoTag);
        }
    }

    @Override
    public void loadEduTypeInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadEduTypeInfoTag);

        // Using 207 here and 206 for loadEduInfo lets a shared listener tell the type response
        // from the info response.
        requestQueue.add(207, request, callback);
    }

    @Override
    public void cancelEduInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadEduInfoTag);
        }
    }

    @Override
    public void loadEduInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadEduInfoTag);

        requestQueue.add(206, request, callback);
    }

    @Override
    public void cancelSubmitEduInfo() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(submitEduInfoTag);
        }
    }

    @Override
    public void submitEduInfo(String url, Map<String, String> params, OnResponseListener<String> callback) {

        // Sent as POST, while both loads use GET.
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(submitEduInfoTag);

        requestQueue.add(208, request, callback);
    }
}
