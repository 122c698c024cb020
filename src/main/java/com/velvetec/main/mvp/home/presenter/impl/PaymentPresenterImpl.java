/*
 * Places payment orders through the order API, either for a bill or for a contract deposit, and
 * both requests report to one shared listener. The listener parses the body into PayOrderInfo and
 * routes it. Missing or unreadable data becomes an error. A session-invalid code is broadcast on
 * the event bus instead of reaching the view. Other failures go to the view with their codes, and
 * a successful order goes to the view method for its payment channel. The cancel methods stop the
 * matching request but leave the view in place.
 */
package com.velvetec.main.mvp.home.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.OrderApi;
import com.velvetec.main.mvp.home.api.impl.OrderApiImpl;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.view.PaymentView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * 账单支付下单：loadBanners 按账单（billId、payId、userCouponId）下单（what 307），
 * loadCities 按合同付定金（contractId、payId）下单（what 308）；下单结果按支付渠道交给view。
 */
public class PaymentPresenterImpl implements BannerPresenter {
    private PaymentView view;
    private OrderApi model;

    public PaymentPresenterImpl(Context context, PaymentView view) {
        this.view = view;
        this.model = new OrderApiImpl(context);
    }

    @Override
    public void cancelBanners() {
        model.cancelOrderInfo();
    }

    @Override
    public void loadBanners(Map<String, String> params) {
        model.loadOrderInfo(ApiConstants.apiBaseUrl + "/bill/user/pay", params, listener);
    }

    @Override
    public void cancelCities() {
        model.cancelEarnestOrderInfo();
    }

    @Override
    public void loadCities(Map<String, String> params) {
        model.loadEarnestOrderInfo(ApiConstants.apiBaseUrl + "/contract/user/earnestPay", params, listener);
    }

    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                view.onPaymentRequestStarted(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            PayOrderInfo info = null;
            // info stays null for a non-200 status, an empty body, or a body that fastjson cannot
            // parse, so all three cases share the generic "请求失败" message below.
            if (response.getHeaders().getResponseCode() == 200 && !TextUtils.isEmpty(response.get())) {
                try {
                    info = JSON.parseObject(response.get(), PayOrderInfo.class);
                } catch (Exception e) {
                    info = null;
                }
            }
            if (info == null) {
                view.showPaymentError(what, "请求失败");
            } else if (TextUtils.equals("10003", info.getResultCode())) {
                // Result code "10003" is posted as a String event under the tag
                // "login_session_invalid", and the view gets no result callback for this request.
                EventBus.getDefault().post(info.getResultMessage(), "login_session_invalid");
            } else if (!TextUtils.equals("0000", info.getResultCode()) || info.getData() == null) {
                view.showPaymentErrorDetail(what, info.getResultCode(), info.getResultMessage());
            } else if (info.getData().getAlipay() != null) {
                view.showAlipayOrder(what, info.getData().getAlipay());
            } else if (info.getData().getWechat() != null) {
                view.showWechatOrder(what, info.getData().getWechat());
            } else if (info.getData().getLlpay() != null) {
                view.showLianLianPayOrder(what, info.getData().getLlpay());
            } else {
                view.showPaymentNotice(what, info.getResultMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                view.onPaymentRequestFailed(what);
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                view.onPaymentRequestFinished(what);
            }
        }
    };
}
