/*
 * Loads the withdrawal list from /withdrawal/list through a BillWithdrawalsRequest and reports the
 * result to a WithdrawalView. Its one OnResponseListener handles only what value 1108, and every
 * callback ignores other values. A successful transport response is checked in order: HTTP 200,
 * non-empty body, parse into BillWithDrawalResponse, the 10003 result code, the 0000 result code,
 * and non-null data, before onWithdrawalsLoaded receives the whole entity. destroy cancels and
 * releases the requester, then nulls the requester, the view and the context.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.bean.BillWithDrawalResponse;
import com.velvetec.main.mvp.account.presenter.WithdrawalPresenter;
import com.velvetec.main.mvp.account.request.BillWithdrawalsRequest;
import com.velvetec.main.mvp.account.request.impl.BillWithdrawalsRequestImpl;
import com.velvetec.main.mvp.account.callback.WithdrawalView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Description: 提现账户的操作
 */
public class WithdrawalPresenterImpl implements WithdrawalPresenter {

    private Context context;
    private WithdrawalView view;
    /**
     * Created in the constructor from the given context and set to null by destroy.
     */
    private BillWithdrawalsRequest requester;

    public WithdrawalPresenterImpl(Context context, WithdrawalView view) {
        this.context = context;
        this.view = view;
        requester = new BillWithdrawalsRequestImpl(context);
    }

    @Override
    public void destroy() {
        // cancelRequests and release both need the live requester, so they run before it is nulled
        // below.
        cancelRequests();
        if (requester != null){
            requester.release();
        }
        if (requester != null){
            requester = null;
        }
        if (view != null){
            view = null;
        }
        if (context != null){
            context = null;
        }
    }

    @Override
    public void loadWithdrawals(Map<String, String> params) {
        String url = ApiConstants.apiBaseUrl + "/withdrawal/list";
        // The outcome of this load arrives on the shared listener as what value 1108.
        requester.load(url, params, listener);
    }

    public void cancelRequests(){
        if (requester != null){
            requester.cancel();
        }
    }

    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case 1108:
                    if (WithdrawalPresenterImpl.this.view != null)
                        WithdrawalPresenterImpl.this.view.onRequestStart(what);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A null response is ignored entirely, so the view gets no success or error call from
            // this method.
            if (response != null) {
                int responseCode = response.getHeaders().getResponseCode();
                String result = response.get();
                switch (what) {
                    case 1108:{
                        // Transport-level problems (non-200 status, empty body, parse failure,
                        // null data) all go to onResponseError with the HTTP code. A server
                        // rejection instead goes to onResultError with the server's result code
                        // and message.
                        if (responseCode != 200){
                            if (WithdrawalPresenterImpl.this.view != null) {
                                WithdrawalPresenterImpl.this.view.onResponseError(what, responseCode, "respCode != 200");
                            }
                            break;
                        }
                        if (TextUtils.isEmpty(result)){
                            if (WithdrawalPresenterImpl.this.view != null) {
                                WithdrawalPresenterImpl.this.view.onResponseError(what, responseCode, "result is empty");
                            }
                            break;
                        }
                        // The raw body is logged only in debuggable builds.
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("AccountParticularsPresenterImpl onSucceed >> LOADBILLWITHDRAWALS result = " + result);
                        }
                        BillWithDrawalResponse entity = JSON.parseObject(result, BillWithDrawalResponse.class);
                        if (entity == null){
                            if (WithdrawalPresenterImpl.this.view != null) {
                                WithdrawalPresenterImpl.this.view.onResponseError(what, responseCode, "result parse failed...");
                            }
                            break;
                        }
                        // Result code 10003 is posted on the EventBus under the
                        // login_session_invalid tag, and the view receives no result call.
                        if (TextUtils.equals("10003",entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
                            break;
                        }
                        if (!TextUtils.equals(entity.getResultCode(), "0000")) {
                            if (WithdrawalPresenterImpl.this.view != null) {
                                WithdrawalPresenterImpl.this.view.onResultError(what, entity.getResultCode(), entity.getResultMessage());
                            }
                            break;
                        }
                        // Data is checked only after the result code, so a 0000 response with null
                        // data is reported as a response error rather than a result error.
                        if (entity.getData() == null){
                            if (WithdrawalPresenterImpl.this.view != null) {
                                WithdrawalPresenterImpl.this.view.onResponseError(what, responseCode, "result data is null");
                            }
                            break;
                        }
                        if (WithdrawalPresenterImpl.this.view != null){
                            WithdrawalPresenterImpl.this.view.onWithdrawalsLoaded(what, entity);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 1108:
                    if (WithdrawalPresenterImpl.this.view != null)
                        WithdrawalPresenterImpl.this.view.onRequestFinish(what);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 1108:
                    if (WithdrawalPresenterImpl.this.view != null)
                        WithdrawalPresenterImpl.this.view.onRequestFailed(what, "onFailed request failed...");
                    break;
                default:
                    break;
            }
        }
    };
}
