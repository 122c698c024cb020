/*
 * Runs three contract actions for a contract screen: listing, cancelling and deleting contracts.
 * Each action builds an endpoint URL from ApiConstants.apiBaseUrl, then hands that URL and the
 * caller's parameter map to a ContractListRequestImpl together with one shared listener. The
 * listener picks how to parse a reply by its integer what code: 706 is read as a ContractListBean,
 * while 707 and 708 are read as BaseResponse. Every parsed reply is judged by the same result-code
 * rule, and the TabLoader methods without parameters each abort one of these requests. cancel()
 * aborts all three and drops every reference.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.ContractListBean;
import com.velvetec.main.mvp.usercenter.callback.TabLoader;
import com.velvetec.main.mvp.usercenter.callback2.ContractListCallback;
import com.velvetec.main.mvp.usercenter.request.ContractListRequest;
import com.velvetec.main.mvp.usercenter.request2.ContractListRequestImpl;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 合同列表、取消及删除
 */
public class ContractPresenter implements TabLoader {

    /**
     * Only read by the constructor to build the model; after that it is held until cancel() clears
     * it.
     */
    private Context context;
    /**
     * Set once in the constructor and nulled by cancel(). Every public method checks it first, so
     * calls made after cancel() do nothing.
     */
    private ContractListRequest model;
    /**
     * Every listener callback checks this for null, so replies that arrive after cancel() are
     * dropped without reaching any screen.
     */
    private ContractListCallback view;

    public ContractPresenter(Context context, ContractListCallback view) {
        this.context = context;
        this.view = view;

        model = new ContractListRequestImpl(context);
    }

    @Override
    public void load() {
        // load() is implemented here as an abort of the contract list request, not as a request of
        // its own.
        if(model != null){
            model.abortLoadContractLists();
        }
    }

    @Override
    public void loadWithParams(Map<String, String> contractParams) {
        if(model != null){
            // The endpoint is the base address plus a fixed path, and contractParams is passed to
            // the model as is. The reply comes back through requestListener.
            String url = ApiConstants.apiBaseUrl+"/contract/user/list";
            model.loadContractLists(url, contractParams, requestListener);
        }
    }

    @Override
    public void refresh() {
        if(model != null){
            // refresh() aborts the cancel-contract request.
            model.abortCancelContract();
        }
    }

    @Override
    public void refreshWithParams(Map<String, String> rescindParams) {
        if(model != null){
            // Sends the cancel request through the same shared listener, so the reply is told
            // apart from the others only by its what code.
            String url = ApiConstants.apiBaseUrl+"/contract/user/cancel";
            model.cancelContract(url, rescindParams, requestListener);
        }
    }

    @Override
    public void submit() {
        if(model != null){
            // submit() aborts the delete-contract request.
            model.abortDeleteContract();
        }
    }

    @Override
    public void submitWithParams(Map<String, String> contractParams) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"/contract/delete";
            model.deleteContract(url, contractParams, requestListener);
        }
    }

    @Override
    public void cancel() {
        // The outer guard makes a second call a no-op, because the first call sets model to null.
        if(model != null){
            // The three aborts have to run before model is cleared: each of them checks model and
            // would be skipped once model is null.
            load();
            refresh();
            submit();

            if(model != null){
                model = null;
            }
            // Clearing view makes the shared listener drop the results of any request that still
            // completes.
            if(view != null){
                view = null;
            }
            if(context != null){
                context = null;
            }
        }
    }

    /**
     * One listener serves all three requests, and the what argument tells their replies apart.
     * Each view call is null-guarded because cancel() may already have cleared view.
     */
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if(view != null){
                view.onRequestStart(what);
            }
        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // The HTTP status is read first. Only a 200 reply has its body parsed; any other
            // status goes to onRequestError.
            int respCode = response.getHeaders().getResponseCode();
            // A what value other than 706, 707 or 708 gets no result callback here, although
            // onStart, onFinish and onFailed still forward it.
            switch (what){
                case 706:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String contractListStr = response.get();
                        // For the list reply, three cases report onRequestError with an empty
                        // message: an empty body, a body that parses to null, and a non-200
                        // status.
                        if(TextUtils.isEmpty(contractListStr)){
                            if(view != null){
                                view.onRequestError(what, "");
                            }
                        }else {
                            LogUtils.debug("ContractOrderPresenterImpl >> onSucceed result = " + contractListStr);
                            ContractListBean contractListBean = JSON.parseObject(contractListStr, ContractListBean.class);
                            if(contractListBean == null){
                                if(view != null){
                                    view.onRequestError(what, "");
                                }
                            }else {
                                String respCode_ = contractListBean.getResultCode();
                                // Result code 10003 never reaches the view. Instead the server
                                // message is posted on the EventBus with the tag
                                // login_session_invalid, and the view gets no result callback for
                                // this request.
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(contractListBean.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    // A success code with no data is still treated as an error and
                                    // is reported with the server message. So onLoad only ever
                                    // receives a bean whose data is non-null.
                                    if(contractListBean.getData() == null){
                                        if(view != null){
                                            view.onRequestError(what, contractListBean.getResultMessage());
                                        }
                                    }else {
                                        if(view != null){
                                            view.onLoad(what, contractListBean);
                                        }
                                    }
                                }else {
                                    // Any result code other than 10003 and 0000 is a business
                                    // failure, passed on with the server's own code and message.
                                    if(view != null){
                                        view.onRequestFailure(what, contractListBean.getResultCode(), contractListBean.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {
                        if(view != null){
                            view.onRequestError(what, "");
                        }
                    }
                    break;
                case 707:
                    // Cancel replies are parsed as BaseResponse, and their error texts include the
                    // HTTP status. For example, a 500 reply yields the text ending in respCode =
                    // 500.
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindResultStr = response.get();
                        if(TextUtils.isEmpty(rescindResultStr)){
                            if(view != null){
                                view.onRequestError(what, "onSucceed 取消合同请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindResultStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.onRequestError(what, "onSucceed 取消合同请求失败 respCode = " + respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        // Success for 707 goes to onUpdateSuccess while 708 uses
                                        // onRefreshSuccess, so the view can tell the two actions
                                        // apart by callback as well as by what.
                                        view.onUpdateSuccess(what, baseResponse);
                                    }
                                }else {
                                    if(view != null){
                                        view.onRequestFailure(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.onRequestError(what, "onSucceed 取消合同请求失败 respCode = " + respCode);
                        }
                    }
                    break;
                case 708:
                    // Same steps as 707, but the error texts name deletion and success goes to
                    // onRefreshSuccess.
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindResultStr = response.get();
                        if(TextUtils.isEmpty(rescindResultStr)){
                            if(view != null){
                                view.onRequestError(what, "onSucceed 删除合同请求失败 respCode = " + respCode + " >>> result is empty");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindResultStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.onRequestError(what, "onSucceed 删除合同请求失败 respCode = " + respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.onRefreshSuccess(what, baseResponse);
                                    }
                                }else {
                                    if(view != null){
                                        view.onRequestFailure(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.onRequestError(what, "onSucceed 删除合同请求失败 respCode = " + respCode);
                        }
                    }
                    break;
            }
        }

        // Forwarded for every what code, unlike onSucceed, which only handles 706 to 708.
        @Override
        public void onFinish(int what) {
            if(view != null){
                view.onRequestFinish(what);
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // A transport failure is reported with an empty message, and the response object is
            // not inspected.
            if(view != null){
                view.onRequestError(what, "");
            }
        }
    };
}
