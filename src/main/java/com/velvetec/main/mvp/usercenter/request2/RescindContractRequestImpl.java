/*
 * Runs four rescind-related calls on the application's request queue: POSTs to rescind a contract
 * and to cancel a rescind, and GETs to load rescind reasons and the money detail. Each send builds
 * an HttpRequest from the URL, the Context-derived headers and the params, tags it with that
 * call's sign, and enqueues it with what codes 709 to 712. Each abort method passes its own sign
 * to cancelBySign, so aborting one call leaves the other three pending. The what codes let one
 * listener serve all four calls.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.RescindContractRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class RescindContractRequestImpl implements RescindContractRequest {

    private Context context;
    private RequestQueue requestQueue;
    private String rescindTag = "rescindContract";
    /**
     * This is the sign for the cancelRescindContract server call. abortCancelRescindContract
     * cancels by it, so the two names refer to different things.
     */
    private String cancelRescindTag = "cancelRescindContract";
    private String reasonTag = "loadRescindReason";
    /**
     * There is one sign for each of the four calls; the sends and their aborts must use the same
     * field.
     */
    private String moneyDetailTag = "loadRescindMoneyDetail";

    public RescindContractRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortRescindContract() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(rescindTag);
        }
    }

    @Override
    public void rescindContract(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(rescindTag);

        // 709 is returned as what to the listener. The other calls use 710, 711 and 712, in the
        // order they appear in this class.
        requestQueue.add(709, request, responseListener);
    }

    /**
     * This stops a pending cancelRescindContract request. It does not affect a rescind request
     * that is already pending.
     */
    @Override
    public void abortCancelRescindContract() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(cancelRescindTag);
        }
    }

    @Override
    public void cancelRescindContract(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(cancelRescindTag);

        requestQueue.add(710, request, responseListener);
    }

    @Override
    public void abortLoadRescindReason() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(reasonTag);
        }
    }

    @Override
    public void loadRescindReason(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        // The reason and money-detail reads use GET, while the two contract actions above use
        // POST.
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(reasonTag);

        requestQueue.add(711, request, responseListener);
    }

    @Override
    public void abortLoadRescindMoneyDetail() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(moneyDetailTag);
        }
    }

    @Override
    public void loadRescindMoneyDetail(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(moneyDetailTag);

        // 712 comes back to the listener as what for the money-detail response.
        requestQueue.add(712, request, responseListener);
    }
}
