/*
 * Requests payment order details from the /usercard/pay endpoint through an OrderApiImpl and
 * passes the parsed PayOrderInfo to a PaymentView, split into an Alipay part and a WeChat part.
 * The BannerPresenter methods are mapped onto this one request: loadBanners sends it,
 * cancelBanners aborts it, cancelCities aborts it and releases model and context, and loadCities
 * has an empty body. The shared listener reacts only to what code 307. Error paths report to both
 * showPaymentError and showPaymentNotice, so both payment parts hear about a failure.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.home.api.OrderApi;
import com.velvetec.main.mvp.home.api.impl.OrderApiImpl;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.view.PaymentView;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 支付
 */
public class PayOrderPresenter implements BannerPresenter {

    /**
     * Cleared by cancelCities(). The listener also checks it before showing a business failure.
     */
    private Context context;
    /**
     * Nulled by cancelCities(), after which loadBanners and cancelBanners do nothing.
     */
    private OrderApi model;
    /**
     * Not cleared by cancelCities(), so the listener's null checks on it still pass after release.
     */
    private PaymentView view;

    public PayOrderPresenter(Context context, PaymentView view) {
        this.context = context;
        this.view = view;

        model = new OrderApiImpl(context);
    }

    @Override
    public void cancelBanners() {
        if(model != null){
           model.cancelOrderInfo();
        }
    }

    @Override
    public void loadBanners(Map<String, String> payInfo) {
        String url = ApiConstants.apiBaseUrl+"/usercard/pay";
        if(model != null){
            // The reply arrives in requestListener under what code 307.
            model.loadOrderInfo(url, payInfo, requestListener);
        }
    }

    @Override
    public void cancelCities() {
        // The abort runs first because it needs model, which is set to null right after.
        cancelBanners();
        if(model != null){
            model = null;
        }
        if(context != null){
            context = null;
        }
    }

    @Override
    public void loadCities(Map<String, String> payParams) {
    }

    /**
     * 请求回调
     */
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Only code 307 is forwarded to the view; any other code starts silently.
            switch (what){
                case 307:
                    if(view != null) {
                        view.onPaymentRequestStarted(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int respCode = response.getHeaders().getResponseCode();
            switch (what){
                case 307:
                    // Only a 200 reply is parsed. Any other status reports an error to both the
                    // Alipay and WeChat parts of the view.
                    if(respCode == HttpURLConnection.HTTP_OK){
                        String payOrderStr = response.get();
                        // An empty body and a body that parses to null both send the same pair of
                        // errors, one for each payment channel.
                        if(TextUtils.isEmpty(payOrderStr)){
                            if(view != null){
                                view.showPaymentError(what, "alipay info result is empty");
                                view.showPaymentNotice(what, "weichat pay info 请求失败");
                            }
                        }else {
                            PayOrderInfo payOrderInfo = JSON.parseObject(payOrderStr, PayOrderInfo.class);
                            if(payOrderInfo == null){
                                if(view != null){
                                    view.showPaymentError(what, "alipay info result is empty");
                                    view.showPaymentNotice(what, "weichat pay info 请求失败");
                                }
                            }else {
                                String respCode_ = payOrderInfo.getResultCode();
                                // Result code 10003 goes only to the EventBus under
                                // login_session_invalid, and the view gets no payment callback for
                                // it.
                                if(TextUtils.equals("10003", respCode_)){
                                    EventBus.getDefault().post(payOrderInfo.getResultMessage(), "login_session_invalid");
                                }else if(TextUtils.equals("0000", respCode_)){
                                    // On success the two channels are checked separately. The
                                    // Alipay part counts only if its order info string is
                                    // non-empty, while the WeChat part only needs to be non-null.
                                    // So one channel may be shown while the other reports an
                                    // error.
                                    PayOrderInfo.DataBean.AlipayBean alipayInfo = payOrderInfo.getData().getAlipay();
                                    if(alipayInfo == null || TextUtils.isEmpty(alipayInfo.getOrderInfo())){
                                        if(view != null){
                                            view.showPaymentError(what, "");
                                        }
                                    }else {
                                        if(view != null){
                                            view.showAlipayOrder(what, alipayInfo);
                                        }
                                    }
                                    PayOrderInfo.DataBean.WechatBean wechatInfo = payOrderInfo.getData().getWechat();
                                    if(wechatInfo == null){
                                        if(view != null){
                                            view.showPaymentNotice(what, "");
                                        }
                                    }else {
                                        if(view != null){
                                            view.showWechatOrder(what, wechatInfo);
                                        }
                                    }
                                }else {
                                    // Business failures also require context. After cancelCities()
                                    // has cleared context, these failures are not shown even
                                    // though view is still set.
                                    if(context != null && view != null){
                                        view.showPaymentErrorDetail(what, payOrderInfo.getResultCode(), payOrderInfo.getResultMessage());
                                        view.showPaymentNoticeDetail(what, payOrderInfo.getResultCode(), payOrderInfo.getResultMessage());
                                    }
                                }
                            }
                        }
                    }else {//请求失败
                        if(view != null){
                            view.showPaymentError(what, "onSucceed request failed");
                            view.showPaymentNotice(what, "onSucceed request failed");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // When request 307 ends, the view receives both onPaymentRequestFinished and
            // onPaymentRequestFailed, whatever the outcome.
            switch (what){
                case 307:
                    if(view != null){
                        view.onPaymentRequestFinished(what);
                        view.onPaymentRequestFailed(what);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // A transport failure on 307 reaches both the Alipay and the WeChat error callbacks
            // with the same text.
            switch (what){
                case 307:
                    if(view != null){
                        view.showPaymentError(what, "onFailed request failed");
                        view.showPaymentNotice(what, "onFailed request failed");
                    }
                    break;
            }
        }
    };
}
