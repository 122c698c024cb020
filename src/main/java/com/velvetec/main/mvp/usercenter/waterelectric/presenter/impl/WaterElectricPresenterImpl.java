/*
 * Drives the water and electricity top-up screen. loadBalance fetches balances and payment methods
 * from /recharge/balance, and pay submits a top-up to /recharge/pay; both go through
 * BalanceApiImpl with one shared callback. The callback tells the two requests apart by what (2106
 * for the balance, 2107 for the payment), and each branch checks the reply step by step before
 * calling its own set of WaterElectricView methods. View calls are skipped once detach has cleared
 * view, and neither request may start after detach, because model is then null.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.view.WaterElectricView;
import com.velvetec.main.mvp.usercenter.waterelectric.model.BalanceApi;
import com.velvetec.main.mvp.usercenter.waterelectric.model.impl.BalanceApiImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.WaterElectricPresenter;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 水电充值
 */
public class WaterElectricPresenterImpl implements WaterElectricPresenter {
    private Context context;
    private WaterElectricView view;
    private BalanceApi model;// 水电代缴Model

    public WaterElectricPresenterImpl(Context context, WaterElectricView view) {
        this.context = context;
        this.view = view;
        // The model is owned here; detach releases it and drops the reference.
        model = new BalanceApiImpl(context);
    }

    @Override
    public void detach() {
        // Clearing view before releasing the model means any callback that runs during or after
        // release skips its view call.
        if (view != null) {
            view = null;
        }

        if (model != null) {
            // release is the only teardown call made on the model before the reference is dropped.
            model.release();
            model = null;
        }

        if (context != null) {
            context = null;
        }
    }

    @Override
    public void loadBalance(Map<String, String> mapParams) {
        String url = ApiConstants.apiBaseUrl + "/recharge/balance";
        model.loadBalance(url, mapParams, callback);
    }

    @Override
    public void pay(Map<String, String> mapParams) {
        // This uses the same callback as loadBalance, but its reply is parsed as PayOrderInfo, not
        // WaterElectricResponse.
        String url = ApiConstants.apiBaseUrl + "/recharge/pay";
        model.recharge(url, mapParams, callback);
    }

    /**
     * One listener serves both requests; a what other than 2106 or 2107 passes through every
     * switch untouched.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Each request has its own start hook: showLoading for the balance and onSubmitted for
            // the payment.
            switch (what) {
                case 2106: // 加载余额
                    if (view != null) {
                        view.showLoading(what);
                    }
                    break;
                case 2107: // 充值支付
                    if (view != null) {
                        view.onSubmitted(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> httpResponse) {
            // Read once for both branches; each branch checks the status before the body.
            int respCode = httpResponse.getHeaders().getResponseCode();
            String result = httpResponse.get();

            switch (what) {
                case 2106: // 加载余额
                    // The balance branch checks, in order: HTTP 200, non-empty body, parse,
                    // session code "10003", success code "0000", non-null data. Each failure is
                    // reported through showPayResult, except the session case, which goes to
                    // EventBus, and a non-success code, which goes to showConfirmDialog.
                    if (respCode != 200) {
                        if (view != null) {
                            view.showPayResult(what, respCode, "onSucceed() LOADWATERELECTRICBALANCE respCode != 200");
                        }
                        break;
                    }

                    if (TextUtils.isEmpty(result)) {
                        if (view != null) {
                            view.showPayResult(what, respCode, "onSucceed() LOADWATERELECTRICBALANCE result is empty");
                        }
                        break;
                    }

                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("WaterElectricMainPresenterImpl onSucceed >> LOADWATERELECTRICBALANCE result = " + result);
                    }

                    // A null parse is reported; an exception from parseObject is not caught here.
                    WaterElectricResponse response = JSON.parseObject(result, WaterElectricResponse.class);
                    if (response == null) {
                        if (view != null) {
                            view.showPayResult(what, respCode, "onSucceed() LOADWATERELECTRICBALANCE result parse failed...");
                        }
                        break;
                    }

                    // code=10003: 登录已失效
                    if (TextUtils.equals("10003", response.getResultCode())) {
                        // An expired session is published under the EventBus tag
                        // login_session_invalid with resultMessage, and the view gets no result,
                        // only the later onFinish call.
                        EventBus.getDefault().post(response.getResultMessage(), "login_session_invalid");
                        break;
                    }

                    // For example, resultCode "0001" shows a confirm dialog with "0001" and its
                    // message and stops; only "0000" reaches the data check.
                    if (!TextUtils.equals(response.getResultCode(), "0000")) {
                        if (view != null) {
                            view.showConfirmDialog(what, response.getResultCode(), response.getResultMessage());
                        }
                        break;
                    }

                    if (response.getData() == null) {
                        if (view != null) {
                            view.showPayResult(what, respCode, "onSucceed() LOADWATERELECTRICBALANCE result data is null");
                        }
                        break;
                    }

                    if (view != null) {
                        // The whole response is handed over, not just data, so the view reads
                        // balanceList and payList itself.
                        view.showWaterElectricInfo(what, response);
                    }
                    break;
                case 2107: // 充值支付
                    // The payment branch repeats the same checks on a PayOrderInfo reply,
                    // reporting through showRechargeResult and, for a code other than "0000",
                    // through showDialog.
                    if (respCode != 200) {
                        if (view != null) {
                            view.showRechargeResult(what, respCode, "onSucceed() RECHARGEPAY respCode != 200");
                        }
                        break;
                    }

                    if (TextUtils.isEmpty(result)) {
                        if (view != null) {
                            view.showRechargeResult(what, respCode, "onSucceed() RECHARGEPAY result is empty");
                        }
                        break;
                    }

                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("WaterElectricMainPresenterImpl onSucceed >> RECHARGEPAY result = " + result);
                    }

                    // PayOrderInfo is parsed straight from the body, and it must expose
                    // resultCode, resultMessage and data as used below.
                    PayOrderInfo info = JSON.parseObject(result, PayOrderInfo.class);
                    if (info == null) {
                        if (view != null) {
                            view.showRechargeResult(what, respCode, "WaterElectricMainPresenterImpl onSucceed >> RECHARGEPAY result parse failed...");
                        }
                        break;
                    }

                    // code=10003: 登录已失效
                    if (TextUtils.equals("10003", info.getResultCode())) {
                        // Session expiry is handled the same way as in the balance branch:
                        // broadcast, with no view call.
                        EventBus.getDefault().post(info.getResultMessage(), "login_session_invalid");
                        break;
                    }

                    if (!TextUtils.equals(info.getResultCode(), "0000")) {
                        if (view != null) {
                            view.showDialog(what, info.getResultCode(), info.getResultMessage());
                        }
                        break;
                    }

                    if (info.getData() == null) {
                        if (view != null) {
                            view.showRechargeResult(what, respCode, "WaterElectricMainPresenterImpl onSucceed >> RECHARGEPAY result data is null");
                        }
                        break;
                    }

                    if (view != null) {
                        // Only a reply that passed every check above reaches showPayOrder.
                        view.showPayOrder(what, info);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A transport failure produces a toast for the balance request but a message for the
            // payment. The text is fixed and carries nothing from the failed response.
            switch (what) {
                case 2106: // 加载余额
                    if (view != null) {
                        view.showToast(what, " onFailed() LOADWATERELECTRICBALANCE request onFailed! ");
                    }
                    break;
                case 2107: // 充值支付
                    if (view != null) {
                        view.showMessage(what, "onFailed() RECHARGEPAY request onFailed! ");
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Each request's UI state ends here whatever the outcome: hideLoading pairs with
            // showLoading, and onComplete pairs with onSubmitted.
            switch (what) {
                case 2106: // 加载余额
                    if (view != null) {
                        view.hideLoading(what);
                    }
                    break;
                case 2107: // 充值支付
                    if (view != null) {
                        view.onComplete(what);
                    }
                    break;
            }
        }
    };
}
