/*
 * Runs two network calls for the red bean screen, loading the trade record list and placing a
 * recharge order, and turns each outcome into calls on RedBeanView. Both requests share one
 * OnResponseListener and are told apart by the what id: 2111 for the list and 2107 for recharge. A
 * delivered response is checked in this order before the view gets the success call: HTTP status
 * 200, a non-empty body, a parse into the response type, the result code, and a non-null data
 * field. release cancels requests and drops the view and both request helpers, so the presenter
 * must not be reused after it.
 */
package com.velvetec.main.mvp.usercenter.sugarbean.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItemResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.presenter.RedBeanPresenter;
import com.velvetec.main.mvp.usercenter.sugarbean.request.TdListLoader;
import com.velvetec.main.mvp.usercenter.sugarbean.request.impl.TdListLoaderImpl;
import com.velvetec.main.mvp.usercenter.sugarbean.view.RedBeanView;
import com.velvetec.main.mvp.usercenter.waterelectric.model.BalanceApi;
import com.velvetec.main.mvp.usercenter.waterelectric.model.impl.BalanceApiImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * function: 红糖交易记录列表,红糖乐享充值
 */
public class RedBeanPresenterImpl implements RedBeanPresenter {

    /**
     * Held only until release. The request helpers receive it in the constructor.
     */
    private Context context;
    /**
     * release sets this to null. Every callback branch checks it, so responses that arrive after
     * release are dropped without reaching the view.
     */
    private RedBeanView view;
    private BalanceApi rechargeRequest;  // 充值请求
    private TdListLoader tdListRequest;  // 红糖乐享数据列表

    // 网络请求返回回调接口
    private OnResponseListener<String> callback = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // In this callback and the other three, ids other than 2111 and 2107 fall through the
            // switch with no effect.
            switch (what) {
                // 加载红糖交易列表
                case 2111:
                    if (view != null) {
                        view.onLoadTdListStart(what);
                    }
                    break;
                // 充值
                case 2107:
                    if (view != null) {
                        view.onRechargeStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                // 加载红糖交易列表
                case 2111:
                    if (view != null) {
                        view.onLoadTdListFinish(what);
                    }
                    break;
                // 充值
                case 2107:
                    if (view != null) {
                        view.onRechargeFinish(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String result;
            int respCode;
            result = response.get();
            respCode = response.getHeaders().getResponseCode();
            switch (what) {
                // 加载红糖交易列表
                case 2111:
                    // The status check comes first. A 500 status, for example, goes to
                    // onLoadTdListError carrying 500, and the body is never parsed.
                    if (respCode != 200) {
                        if (view != null) {
                            view.onLoadTdListError(what, respCode, "onSucceed() LOADTDLIST respCode != 200");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) {
                            view.onLoadTdListError(what, respCode, "onSucceed() LOADTDLIST result is empty");
                        }
                        return;
                    }
                    // The full body is logged only in debuggable builds.
                    if (AppUtil.isDebuggable())
                        LogUtils.debug("RedBeanRechargePresenterImpl onSucceed >> LOADTDLIST result = " + result);

                    // A malformed body yields null from parseOrNull instead of letting an
                    // exception escape the callback.
                    RedBeanItemResponse balanceResponse = parseOrNull(result, RedBeanItemResponse.class);
                    if (balanceResponse == null) {
                        if (view != null) {
                            view.onLoadTdListError(what, respCode, "RedBeanRechargePresenterImpl onSucceed >> LOADTDLIST result parse failed...");
                        }
                        return;
                    }
                    // For code 10003 the server message is posted on EventBus under the
                    // login_session_invalid tag, and no error or success method of the view is
                    // called for this response.
                    if (TextUtils.equals("10003", balanceResponse.getResultCode())) {
                        EventBus.getDefault().post(balanceResponse.getResultMessage(), "login_session_invalid");
                        return;
                    }
                    // Any code other than 0000 is a business error. It is passed to the view with
                    // the server's own code and message, separately from the transport errors
                    // above.
                    if (!TextUtils.equals(balanceResponse.getResultCode(), "0000")) {
                        if (view != null) {
                            view.onLoadTdListResultError(what, balanceResponse.getResultCode(), balanceResponse.getResultMessage());
                        }
                        return;
                    }
                    // A 0000 result without data is still treated as an error, so
                    // onLoadTdListSuccess always receives a response whose getData() is non-null.
                    if (balanceResponse.getData() == null) {
                        if (view != null) {
                            view.onLoadTdListError(what, respCode, "RedBeanRechargePresenterImpl onSucceed >> LOADTDLIST result data is null");
                        }
                        return;
                    }
                    if(view != null) {
                        view.onLoadTdListSuccess(what, balanceResponse);
                    }
                    break;
                // 充值
                case 2107:
                    // Recharge runs the same checks in the same order and ends in
                    // onRechargeSuccess with the parsed order info.
                    if (respCode != 200) {
                        if (view != null) {
                            view.onRechargeError(what, respCode, "onSucceed() RECHARGEPAY respCode != 200");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (view != null) {
                            view.onRechargeError(what, respCode, "onSucceed() RECHARGEPAY result is empty");
                        }
                        return;
                    }
                    if (AppUtil.isDebuggable())
                        LogUtils.debug("RedBeanRechargePresenterImpl onSucceed >> RECHARGEPAY result = " + result);

                    PayOrderInfo orderInfo = parseOrNull(result, PayOrderInfo.class);
                    if (orderInfo == null) {
                        if (view != null) {
                            view.onRechargeError(what, respCode, "RedBeanRechargePresenterImpl onSucceed >> RECHARGEPAY result parse failed...");
                        }
                        return;
                    }
                    if (TextUtils.equals("10003", orderInfo.getResultCode())) {
                        EventBus.getDefault().post(orderInfo.getResultMessage(), "login_session_invalid");
                        return;
                    }
                    if (!TextUtils.equals(orderInfo.getResultCode(), "0000")) {
                        if (view != null) {
                            view.onRechargeResultError(what, orderInfo.getResultCode(), orderInfo.getResultMessage());
                        }
                        return;
                    }
                    if (orderInfo.getData() == null) {
                        if (view != null) {
                            view.onRechargeError(what, respCode, "RedBeanRechargePresenterImpl onSucceed >> RECHARGEPAY result data is null");
                        }
                        return;
                    }
                    if(view != null) {
                        view.onRechargeSuccess(what, orderInfo);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Request-level failures pass only a fixed message to the view, not the response.
            switch (what) {
                // 加载红糖交易列表
                case 2111:
                    if (view != null) {
                        view.onLoadTdListFailed(what, "onFailed() LOADTDLIST request onFailed! ");
                    }
                    break;
                // 充值
                case 2107:
                    if (view != null) {
                        view.onRechargeFailed(what, "onFailed() RECHARGEPAY request onFailed! ");
                    }
                    break;
            }
        }
    };

    public RedBeanPresenterImpl(Context context, RedBeanView view) {
        this.context = context;
        this.view = view;
        rechargeRequest = new BalanceApiImpl(context);
        tdListRequest = new TdListLoaderImpl(context);
    }

    @Override
    public void release() {
        // Cancelling comes before the helpers are released and nulled, because cancelRequests
        // needs rechargeRequest. The list request is cancelled inside tdListRequest.release.
        cancelRequests();
        if (view != null) {
            view = null;
        }
        if (rechargeRequest != null) {
            rechargeRequest.release();
            rechargeRequest = null;
        }
        if (tdListRequest != null) {
            tdListRequest.release();
            tdListRequest = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void recharge(Map<String, String> params) {
        // The path is appended to the shared base URL. The reply reaches callback, whose recharge
        // branches report through the onRecharge view methods.
        String url = ApiConstants.apiBaseUrl + "/recharge/tdOrder";
        rechargeRequest.recharge(url, params, callback);
    }

    /**
     * Only the recharge request is cancelled here. The list request is cancelled through
     * tdListRequest.release.
     */
    public void cancelRequests() {
        if (rechargeRequest != null) {
            rechargeRequest.cancelRecharge();
        }
    }

    // 解析失败时返回 null,由调用处的判空处理
    private static <T> T parseOrNull(String result, Class<T> clazz) {
        // Any RuntimeException from fastjson, such as one thrown for malformed JSON, becomes null
        // so each caller can report a parse failure.
        try {
            return JSON.parseObject(result, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void loadTdList(Map<String, String> params) {
        String url = ApiConstants.apiBaseUrl + "/account/tdList";
        // TdListLoaderImpl sends this as a GET under id 2111, so the reply lands in the 2111
        // branches of callback.
        tdListRequest.load(url, params, callback);
    }

}
