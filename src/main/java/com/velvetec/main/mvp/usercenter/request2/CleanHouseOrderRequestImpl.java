/*
 * Sends two cleaning-order requests on the application's request queue: a GET that loads the order
 * list and a POST that updates the server time. Each one gets its own cancel sign, and the
 * matching cancel method passes that sign to cancelBySign. The request is built in the same way
 * each time: URL and method, then headers from the stored Context, then the params, then the sign.
 * Responses reach the caller's listener with what code 406 or 407.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.CleanHouseOrderRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class CleanHouseOrderRequestImpl implements CleanHouseOrderRequest {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * There is one sign per operation. Cancelling the list load therefore leaves a pending time
     * update running, and the reverse holds too.
     */
    private String loadTag = "loadCleanHouseOrderLists";
    private String updateTag = "updateServerTime";

    public CleanHouseOrderRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 取消请求保洁订单列表
     */
    public void cancelLoadCleanHouseOrderLists() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    /**
     * 请求保洁订单列表
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void loadCleanHouseOrderLists(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 406 is the what code returned to the listener; the time update uses 407, so a shared
        // listener can branch on it.
        requestQueue.add(406, request, responseListener);
    }

    /**
     * 取消请求更新保洁服务器时间
     */
    public void cancelUpdateServerTime() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(updateTag);
        }
    }

    /**
     * 请求更新保洁服务器时间
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void updateServerTime(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        // The update is sent as a POST, while the list load above uses a GET.
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(updateTag);

        requestQueue.add(407, request, responseListener);
    }
}
