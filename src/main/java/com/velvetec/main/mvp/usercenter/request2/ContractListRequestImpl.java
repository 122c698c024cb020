/*
 * Runs three contract operations on the application's request queue: a GET for the contract list
 * and POSTs for cancelling and deleting a contract. Each send builds an HttpRequest from the URL,
 * the Context-derived headers and the params, signs it with that operation's tag, and enqueues it
 * with a what code (706, 707 or 708). Each abort method cancels only the requests carrying its own
 * tag.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.ContractListRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class ContractListRequestImpl implements ContractListRequest {

    private Context context;
    private RequestQueue requestQueue;
    private String loadTag = "loadContractLists";
    /**
     * This is the sign for the cancelContract server call, not for an abort; abortCancelContract
     * uses it to stop that call.
     */
    private String cancelTag = "cancelContract";
    private String deleteTag = "deleteContract";

    public ContractListRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    @Override
    public void abortLoadContractLists() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(loadTag);
        }
    }

    @Override
    public void loadContractLists(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.GET);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(loadTag);

        // 706 is returned as what to the listener; cancel and delete use 707 and 708.
        requestQueue.add(706, request, responseListener);
    }


    /**
     * This stops a pending cancelContract request. It does not undo a cancellation the server has
     * already done.
     */
    @Override
    public void abortCancelContract() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(cancelTag);
        }
    }

    @Override
    public void cancelContract(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        // POST is used for this call and for deleteContract, while the list load uses GET.
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(cancelTag);

        requestQueue.add(707, request, responseListener);
    }

    @Override
    public void abortDeleteContract() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(deleteTag);
        }
    }

    @Override
    public void deleteContract(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(deleteTag);

        requestQueue.add(708, request, responseListener);
    }
}
