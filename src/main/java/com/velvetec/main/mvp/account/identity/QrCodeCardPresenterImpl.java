/*
 * Loads the user's QR code card and reports it to a QrCodeCardView. loadData sends the one
 * request, what code 2001, through a QrCodeRequest model, and a single listener parses the reply
 * as SimpleBaseResponse. Result code 10003 is broadcast on EventBus under login_session_invalid,
 * 0000 goes to onLoadQrCodeSuccess, and any other code goes to onResultError. cancelRequests is
 * the teardown: it cancels the load and releases every reference.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.account.callback.QrCodeCardView;
import com.velvetec.main.mvp.account.presenter.SimplePresenter;
import com.velvetec.main.mvp.account.request.QrCodeRequest;
import com.velvetec.main.mvp.account.request.impl.QrCodeRequestImpl;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class QrCodeCardPresenterImpl implements SimplePresenter {

    private QrCodeCardView view;
    private QrCodeRequest model;
    private Context context;

    public QrCodeCardPresenterImpl(Context context, QrCodeCardView view) {
        this.context = context;
        this.view = view;
        model = new QrCodeRequestImpl(context);
    }

    @Override
    public void cancelRequests() {

        // The cancel runs before model is nulled, since cancelQrCodeCard reaches the load only
        // through model.
        cancelQrCodeCard();

        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void loadData(Map<String, String> params) {
        //获取二维码
        String url = ApiConstants.apiBaseUrl + "/user/code";
        // Call only before cancelRequests, which sets model to null.
        model.loadQrCode(url, params, callback);
    }

    public void cancelQrCodeCard() {
        // Cancels the load but keeps every reference, so the presenter can still send again.
        if (model != null) {
            model.cancelLoadQrCode();
        }
    }

    /**
     * Only what code 2001 is handled; a callback with any other code does nothing.
     */
    private OnResponseListener<String> callback = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            switch (what) {
                case 2001: // load QR code card
                    if (view != null) {
                        view.onRequestStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int respCode = response.getHeaders().getResponseCode();
            // The body is read before the status check but is used only when the status is 200.
            String result = response.get();
            switch (what) {
                case 2001:
                    if (respCode == 200) {
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onResponseError(what , respCode , "onSucceed LOADQRCODECARD result is empty");
                            }
                            return;
                        }
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("MyQRCodeCardPresenterImpl LOADQRCODECARD onSucceed >> result = " + result);
                        }
                        SimpleBaseResponse qrCodeCardResponse = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (qrCodeCardResponse == null) {
                            if (view != null) {
                                view.onResponseError(what , respCode , "onSucceed result parse error");
                            }
                            return;
                        }
                        // Session expiry skips the view's result callbacks; for example, a 200
                        // reply with resultCode 10003 posts its message to EventBus, and the view
                        // then gets only onRequestFinish.
                        if (TextUtils.equals("10003", qrCodeCardResponse.getResultCode())) {
                            EventBus.getDefault().post(qrCodeCardResponse.getResultMessage(), "login_session_invalid");
                            return;
                        }
                        if (TextUtils.equals( "0000", qrCodeCardResponse.getResultCode())) {
                            if (view != null) {
                                view.onLoadQrCodeSuccess(what , qrCodeCardResponse);
                            }
                        } else {
                            if (view != null) {
                                view.onResultError(what , qrCodeCardResponse.getResultCode() , qrCodeCardResponse.getResultMessage());
                            }
                        }

                    } else {
                        // Non-200 statuses go to onResponseError with the status, which is
                        // separate from the onRequestError that onFailed uses.
                        if (view != null) {
                            view.onResponseError(what , respCode , "onSucceed LOADQRCODECARD respCode != 200");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 2001:
                    if (view != null) {
                        view.onRequestFinish(what);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 2001:
                    if (view != null) {
                        view.onRequestError(what , "onFailed LOADQRCODECARD error");
                    }
                    break;
            }
        }
    };
}
