/*
 * Drives the withdrawal screen. load and submit each send a parameter map to a fixed path under
 * ApiConstants.apiBaseUrl, using a requester built from the given context, and both share one
 * response listener. The listener routes every callback by its request code, 4106 or 4107, to the
 * matching balance or withdraw method of WithdrawalView, and ignores any other code. Callers
 * construct the presenter, issue requests, then call release. After release, load and submit do
 * nothing, and any callback that still arrives finds a null view and is skipped.
 */
package com.velvetec.main.mvp.account.bankcard.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.bankcard.model.SimpleRequester;
import com.velvetec.main.mvp.account.bankcard.model.impl.BankCardSimpleRequester;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardDataSource;
import com.velvetec.main.mvp.account.bankcard.view.WithdrawalView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class WithdrawalPresenterImpl implements BankCardDataSource {
    /**
     * Held only until release; here it is used just to build the requester.
     */
    private Context context;
    /**
     * release sets this to null, which is why every listener branch checks it before calling.
     */
    private WithdrawalView view;
    /**
     * This is null after release; load and submit test it so that calls after release are ignored
     * instead of throwing.
     */
    private SimpleRequester model;
    public WithdrawalPresenterImpl(Context context, WithdrawalView view) {
        this.context = context;
        this.view = view;
        // The requester is created eagerly with the same context, so one presenter owns one
        // requester until release.
        this.model = new BankCardSimpleRequester(context);
    }
    @Override
    public void release() {
        if (model != null) {
            // Pending requests are cancelled before the requester is dropped, so in-flight calls
            // are stopped rather than left running.
            model.cancelAll();
            model = null;
        }
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void load(Map<String, String> option) {
        if (model != null) {
            // The URL is rebuilt on each call from apiBaseUrl, so a changed base URL takes effect
            // on the next request.
            String url = ApiConstants.apiBaseUrl + "/withdrawal/balance";
            // Goes through queryBankList with the shared callback, the same listener that submit
            // uses.
            model.queryBankList(url, option, callback);
        }
    }

    @Override
    public void submit(Map<String, String> submit) {
        if (model != null) {
            // The submit map is passed on as given; no entry is checked here, so any checking must
            // happen before this call.
            String url = ApiConstants.apiBaseUrl + "/withdrawal/do";
            // Goes through queryCardList with the shared callback; the outcome arrives in the 4107
            // branches.
            model.queryCardList(url, submit, callback);
        }
    }

    // Request codes: 4106 = balance query, 4107 = withdrawal submit
    private OnResponseListener<String> callback = new OnResponseListener<String>(){

        @Override
        public void onStart(int what) {
            // Each code has its own start method, so balance and withdrawal starts are reported
            // separately.
            switch (what) {
                case 4106:
                    if (view != null) {
                        view.onBalanceStart(what);
                    }
                    break;
                case 4107:
                    if (view != null) {
                        view.onWithdrawStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The HTTP status is read first, so a non-200 reply is reported with that status even
            // if it carries a body.
            int iRespCode = response.getHeaders().getResponseCode();
            String result = response.get();
            switch (what) {
                case 4106:
                    // Checks run in a fixed order: HTTP status, empty body, parse result, then the
                    // server resultCode. Each failed check reports once and breaks, so the view
                    // gets one outcome; for example, a 502 status calls onBalanceResponseError
                    // with 502 and never parses the body.
                    if (iRespCode != 200) {
                        if ( view != null ) {
                            view.onBalanceResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed LOADBALANCE respCode != 200");
                        }
                        break;
                    }
                    // TextUtils.isEmpty treats both null and "" as empty.
                    if (TextUtils.isEmpty(result)) {
                        if ( view != null ) {
                            view.onBalanceResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed LOADBALANCE result is empty");
                        }
                        break;
                    }
                    // The raw body is logged only in debuggable builds.
                    if ( AppUtil.isDebuggable() ) {
                        LogUtils.debug("WithdrawalPresenterImpl onSucceed >> LOADBALANCE result = "+result);
                    }
                    // fastjson maps the body onto SimpleBaseResponse, the type that
                    // onBalanceSuccess receives.
                    SimpleBaseResponse balanceResp = JSON.parseObject(result, SimpleBaseResponse.class);
                    if ( balanceResp == null ) {
                        if ( view != null ) {
                            view.onBalanceResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed >> LOADBALANCE result parse failed...");
                        }
                        break;
                    }
                    // For "10003" the view is not called; resultMessage is posted on the default
                    // EventBus under the tag "login_session_invalid" for whatever subscribes to
                    // it.
                    if ( TextUtils.equals("10003", balanceResp.getResultCode()) ) {
                        EventBus.getDefault().post(balanceResp.getResultMessage(), "login_session_invalid");
                    } else if (!TextUtils.equals(balanceResp.getResultCode(), "0000")) {
                        if ( view != null ) {
                            view.onBalanceFailed(what, balanceResp.getResultCode(), balanceResp.getResultMessage());
                        }
                    } else {
                        if ( view != null ) {
                            view.onBalanceSuccess(what, balanceResp);
                        }
                    }
                    break;
                case 4107:
                    // Uses the same four-step order as the balance branch, but the body is parsed
                    // as BaseResponse and outcomes go to the withdraw methods.
                    if (iRespCode != 200) {
                        if ( view != null ) {
                            view.onWithdrawResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed WITHDRAWAL respCode != 200");
                        }
                        break;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if ( view != null ) {
                            view.onWithdrawResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed WITHDRAWAL result is empty");
                        }
                        break;
                    }
                    if ( AppUtil.isDebuggable() ) {
                        LogUtils.debug("WithdrawalPresenterImpl onSucceed >> WITHDRAWAL result = "+result);
                    }
                    BaseResponse withdrawResp = JSON.parseObject(result, BaseResponse.class);
                    if ( withdrawResp == null ) {
                        if ( view != null ) {
                            view.onWithdrawResponseError(what, iRespCode, "WithdrawalPresenterImpl onSucceed >> WITHDRAWAL result parse failed...");
                        }
                        break;
                    }
                    // Session expiry goes out through the same EventBus tag, so the view gets
                    // neither failure nor success.
                    if ( TextUtils.equals("10003", withdrawResp.getResultCode()) ) {
                        EventBus.getDefault().post(withdrawResp.getResultMessage(), "login_session_invalid");
                    } else if (!TextUtils.equals(withdrawResp.getResultCode(), "0000")) {
                        if ( view != null ) {
                            view.onWithdrawFailed(what, withdrawResp.getResultCode(), withdrawResp.getResultMessage());
                        }
                    } else {
                        if ( view != null ) {
                            view.onWithdrawSuccess(what, withdrawResp);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Reached when the request fails rather than returning a reply; the response is not
            // inspected and the view gets a fixed message.
            switch (what) {
                case 4106:
                    if (view != null) {
                        view.onBalanceError(what, "WithdrawalPresenterImpl >> LOADBALANCE onFailed");
                    }
                    break;
                case 4107:
                    if (view != null) {
                        view.onWithdrawError(what, " WithdrawalPresenterImpl >> WITHDRAWAL onFailed");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Forwarded per code, so the end of each request is reported through its own method.
            switch (what) {
                case 4106:
                    if (view != null) {
                        view.onBalanceFinish(what);
                    }
                    break;
                case 4107:
                    if (view != null) {
                        view.onWithdrawFinish(what);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
