/*
 * Handles the rescind side of a contract: rescinding it, cancelling a rescind, loading rescind
 * reasons and loading the refund money detail, each against its own path under /contract/rescind.
 * Each request goes through a RescindContractRequestImpl with one shared listener, which picks the
 * response type by what code: 709 and 710 as BaseResponse, 711 as RescindReasonBean and 712 as
 * RescindMoneyDetailBean. Every parsed reply follows one rule: 10003 is posted on the EventBus
 * under login_session_invalid, 0000 goes to a success callback specific to that code, and anything
 * else goes to onRequestFailure. cancel() aborts all four requests before releasing every
 * reference.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.bean.RescindMoneyDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RescindReasonBean;
import com.velvetec.main.mvp.usercenter.callback.PagedLoader;
import com.velvetec.main.mvp.usercenter.callback2.RescindCallback;
import com.velvetec.main.mvp.usercenter.request.RescindContractRequest;
import com.velvetec.main.mvp.usercenter.request2.RescindContractRequestImpl;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 退房及退款
 */
public class RescindPresenter implements PagedLoader {

    /**
     * Only read by the constructor; it is held until cancel() clears it.
     */
    private Context context;
    /**
     * Every public method checks this first, so after cancel() nulls it, every start and abort
     * does nothing.
     */
    private RescindContractRequest model;
    /**
     * The listener checks this before each call, so replies after cancel() are dropped.
     */
    private RescindCallback view;

    public RescindPresenter(Context context, RescindCallback view) {
        this.context = context;
        this.view = view;

        model = new RescindContractRequestImpl(context);
    }

    @Override
    public void load() {
        // load() aborts the rescind request started by loadWithParams.
        if(model != null){
            model.abortRescindContract();
        }
    }

    @Override
    public void loadWithParams(Map<String, String> params) {
        if(model != null){
            // Starts the rescind request; params are passed to the model as is.
            String url = ApiConstants.apiBaseUrl+"/contract/rescind";
            model.rescindContract(url, params, requestListener);
        }
    }

    @Override
    public void refresh() {
        // refresh() aborts the cancel-rescind request.
        if(model != null){
            model.abortCancelRescindContract();
        }
    }

    @Override
    public void refreshWithParams(Map<String, String> params) {
        if(model != null){
            // Starts the cancel-rescind request through the same shared listener.
            String url = ApiConstants.apiBaseUrl+"/contract/rescind/cancel";
            model.cancelRescindContract(url, params, requestListener);
        }
    }

    @Override
    public void submit() {
        // submit() aborts the reason request.
        if(model != null){
            model.abortLoadRescindReason();
        }
    }

    @Override
    public void submitWithParams(Map<String, String> params) {
        if(model != null){
            // Starts loading the list of rescind reasons.
            String url = ApiConstants.apiBaseUrl+"/contract/rescind/reason";
            model.loadRescindReason(url, params, requestListener);
        }
    }

    @Override
    public void cancel() {
        // All four aborts must run while model is still set, because each one checks it. Since
        // every step is null-guarded, calling cancel() twice is harmless.
        load();
        refresh();
        submit();
        // The money detail request has no parameterless PagedLoader abort, so it is stopped
        // through this public method.
        cancelLoadMoneyDetail();
        if(model != null){
            model = null;
        }
        if(view != null){
            view = null;
        }
        if(context != null){
            context = null;
        }
    }

    @Override
    public void cancelWithParams(Map<String, String> params) {
        if(model != null){
            String url = ApiConstants.apiBaseUrl+"/contract/rescind/detail";
            model.loadRescindMoneyDetail(url, params, requestListener);
        }
    }

    /**
     * Public so a caller can abort just the money detail load without releasing the presenter.
     */
    public void cancelLoadMoneyDetail() {
        if(model != null){
            model.abortLoadRescindMoneyDetail();
        }
    }

    /**
     * One listener serves all four requests, and the what code selects the parser. Every view call
     * is null-guarded because cancel() may have cleared view.
     */
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if(view != null)
                view.onRequestStart(what);
        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // The HTTP status is read before the switch and reused as the error text in every
            // branch.
            int respCode = response.getHeaders().getResponseCode();
            switch (what){
                case 709:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindCancelStr = response.get();
                        // Errors here carry only the status as text. For example, an empty body on
                        // a 200 reply reports "200", and a 404 reply reports "404".
                        if(TextUtils.isEmpty(rescindCancelStr)){
                            if(view != null){
                                view.onRequestError(what, ""+respCode + "");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindCancelStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.onRequestError(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                // On 10003 only the EventBus post happens, and the view gets no
                                // result callback for this request.
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        // Success for 709 goes to onSubmitSuccess, and success for
                                        // 710 goes to onConfirmSuccess. Both callbacks get only
                                        // the BaseResponse.
                                        view.onSubmitSuccess(what, baseResponse);
                                    }
                                }else {
                                    if(view != null){
                                        // Business failures pass the server's own result code and
                                        // message rather than the HTTP status.
                                        view.onRequestFailure(what, baseResponse.getResultCode(), baseResponse.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.onRequestError(what, ""+respCode);
                        }
                    }
                    break;
                case 710:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindCommitStr = response.get();
                        if(TextUtils.isEmpty(rescindCommitStr)){
                            if(view != null){
                                view.onRequestError(what, ""+respCode + "");
                            }
                        }else {
                            BaseResponse baseResponse = JSON.parseObject(rescindCommitStr, BaseResponse.class);
                            if(baseResponse == null){
                                if(view != null){
                                    view.onRequestError(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = baseResponse.getResultCode();
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(baseResponse.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.onConfirmSuccess(what, baseResponse);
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
                            view.onRequestError(what, ""+respCode);
                        }
                    }
                    break;
                case 711:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindReasonStr = response.get();
                        if(TextUtils.isEmpty(rescindReasonStr)){
                            if(view != null){
                                view.onRequestError(what, ""+respCode + "");
                            }
                        }else {
                            // Reasons are parsed into RescindReasonBean and the whole bean is
                            // handed to onLoadReasons on success.
                            RescindReasonBean reasonBean = JSON.parseObject(rescindReasonStr, RescindReasonBean.class);
                            if(reasonBean == null){
                                if(view != null){
                                    view.onRequestError(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = reasonBean.getResultCode();
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(reasonBean.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.onLoadReasons(what, reasonBean);
                                    }
                                }else {
                                    if(view != null){
                                        view.onRequestFailure(what, reasonBean.getResultCode(), reasonBean.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.onRequestError(what, ""+respCode);
                        }
                    }
                    break;
                case 712:
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String rescindMoneyStr = response.get();
                        if(TextUtils.isEmpty(rescindMoneyStr)){
                            if(view != null){
                                view.onRequestError(what, ""+respCode + "");
                            }
                        }else {
                            // The money detail is parsed into RescindMoneyDetailBean. It follows
                            // the same checks as the other branches and reaches onLoadMoneyDetail
                            // on 0000.
                            RescindMoneyDetailBean moneyDetailBean = JSON.parseObject(rescindMoneyStr, RescindMoneyDetailBean.class);
                            if(moneyDetailBean == null){
                                if(view != null){
                                    view.onRequestError(what, ""+respCode + "");
                                }
                            }else {
                                String respCode_ = moneyDetailBean.getResultCode();
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(moneyDetailBean.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    if(view != null){
                                        view.onLoadMoneyDetail(what, moneyDetailBean);
                                    }
                                }else {
                                    if(view != null){
                                        view.onRequestFailure(what, moneyDetailBean.getResultCode(), moneyDetailBean.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.onRequestError(what, ""+respCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Forwarded for any what code, including codes the onSucceed switch ignores.
            if(view != null)
                view.onRequestFinish(what);
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // A transport failure reports an empty message, unlike the HTTP-status texts used in
            // onSucceed.
            if(view != null){
                view.onRequestError(what, "");
            }
        }
    };
}
