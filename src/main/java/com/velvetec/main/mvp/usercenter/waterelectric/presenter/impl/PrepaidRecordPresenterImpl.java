/*
 * Loads the prepaid bill list and reports each stage to a PrepaidRechargeCallback. loadList builds
 * the /recharge/list URL and hands it, with the caller's parameters and the shared callback, to
 * ListApiImpl. The network library then drives onStart, onSucceed or onFailed, and onFinish; each
 * acts only when what is 2110. Every view call is guarded by a null check, so once detach clears
 * view, any late reply is dropped. detach must be the last call, because loadList afterwards would
 * hit the null model.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItemResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.view.PrepaidRechargeCallback;
import com.velvetec.main.mvp.usercenter.waterelectric.model.ListApi;
import com.velvetec.main.mvp.usercenter.waterelectric.model.impl.ListApiImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.PrepaidRecordPresenter;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 代缴账单
 */
public class PrepaidRecordPresenterImpl implements PrepaidRecordPresenter {
    private Context context;
    private PrepaidRechargeCallback view;
    private ListApi model;// 代缴账单Model

    public PrepaidRecordPresenterImpl(Context context, PrepaidRechargeCallback view) {
        this.context = context;
        this.view = view;
        // The model is created here and owned by this presenter; detach cancels its requests and
        // drops it.
        model = new ListApiImpl(context);
    }

    @Override
    public void detach() {
        // Cancel must run before model is cleared, because cancelRequest reaches model.cancel only
        // while model is non-null; in the other order, pending requests would never be cancelled.
        cancelRequest();

        if (model != null) {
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
    public void loadList(Map<String, String> mapParams) {
        // The base address is read on each call, so whatever value apiBaseUrl holds at call time
        // is used.
        String url = ApiConstants.apiBaseUrl + "/recharge/list";
        model.loadList(url, mapParams, callback);
    }

    /**
     * 停止请求任务
     */
    public void cancelRequest() {
        // Does nothing once model is null, so a call after detach, or a second call, has no
        // effect.
        if (model != null) {
            model.cancel();
        }
    }

    /**
     * The callback reads view at each call rather than keeping its own copy, which is what lets
     * detach silence it.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            switch (what) {
                case 2110: // 加载代缴账单列表
                    if (view != null) {
                        view.onLoadStarted(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> httpResponse) {
            // Both values are read before the switch; for any what other than 2110 they go unused.
            int respCode = httpResponse.getHeaders().getResponseCode();
            String result = httpResponse.get();

            switch (what) {
                case 2110: // 加载代缴账单列表
                    // Checks run in a fixed order and each failure breaks out: HTTP status, empty
                    // body, parse result, session code, business code, data. For example, status
                    // 500 is reported with 500 and a message, and the body is never read.
                    if (respCode != 200) {
                        if (view != null) {
                            view.onRechargeResult(what, respCode, "PrepaidRecordPresenterImpl onSucceed() REQ_WHAT_LOADLIST respCode != 200");
                        }
                        break;
                    }

                    if (TextUtils.isEmpty(result)) {
                        if (view != null) {
                            view.onRechargeResult(what, respCode, "PrepaidRecordPresenterImpl onSucceed() REQ_WHAT_LOADLIST result is empty");
                        }
                        break;
                    }

                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("PrepaidRecordPresenterImpl onSucceed >> REQ_WHAT_LOADLIST result = " + result);
                    }

                    // Only a null result is handled here; an exception thrown by parseObject is
                    // not caught in this method.
                    PrepaidRechargeItemResponse response = JSON.parseObject(result, PrepaidRechargeItemResponse.class);
                    if (response == null) {
                        if (view != null) {
                            view.onRechargeResult(what, respCode, "PrepaidRecordPresenterImpl onSucceed() REQ_WHAT_LOADLIST result parse failed...");
                        }
                        break;
                    }

                    // code=10003: 登录已失效
                    if (TextUtils.equals("10003", response.getResultCode())) {
                        // This check comes before the "0000" test, so an expired session posts
                        // resultMessage under the EventBus tag login_session_invalid and the view
                        // gets no result call; only onLoadFinished reaches it.
                        EventBus.getDefault().post(response.getResultMessage(), "login_session_invalid");
                        break;
                    }

                    if (!TextUtils.equals(response.getResultCode(), "0000")) {
                        if (view != null) {
                            view.onPaySuccess(what, response.getResultCode(), response.getResultMessage());
                        }
                        break;
                    }

                    // A success code with a missing data object is still reported as an error,
                    // while a present data object with an empty list goes through to the view.
                    if (response.getData() == null) {
                        if (view != null) {
                            view.onRechargeResult(what, respCode, "PrepaidRecordPresenterImpl onSucceed() REQ_WHAT_LOADLIST result data is null");
                        }
                        break;
                    }

                    if (view != null) {
                        view.onPrepaidItemLoaded(what, response);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 2110: // 加载代缴账单列表
                    if (view != null) {
                        view.onPayInfoLoaded(what, "PrepaidRecordPresenterImpl >> onFailed() request failed...");
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // This runs for 2110 whatever the outcome, so the view can end its loading state even
            // after the session-expiry or an error branch.
            switch (what) {
                case 2110: // 加载代缴账单列表
                    if (view != null) {
                        view.onLoadFinished(what);
                    }
                    break;
            }
        }
    };
}
