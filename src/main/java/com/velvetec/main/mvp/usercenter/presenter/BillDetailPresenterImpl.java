/*
 * Drives the long-rent bill screen's three requests through one RentBillRequest model and reports
 * every outcome to a RentBillCallback view. Each WithParams method starts a request against a
 * fixed path under ApiConstants.apiBaseUrl, and all three share one listener that tells the
 * responses apart by their what tag. The listener turns HTTP status and body result codes into
 * view callbacks, except result code 10003, which goes out as an EventBus event. cancel() is meant
 * to be the last call: it aborts every request and drops both model and view, after which every
 * method does nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.callback.RefreshLoader;
import com.velvetec.main.mvp.usercenter.callback2.RentBillCallback;
import com.velvetec.main.mvp.usercenter.request.PaymentRecordRequest;
import com.velvetec.main.mvp.usercenter.request2.RentBillRequest;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * 长租账单：列表（load，what 107）、删除（refresh，what 108）、详情（submit，what 109）；
 * 无参的方法取消对应的请求，cancel取消全部并解除view。
 */
public class BillDetailPresenterImpl implements RefreshLoader {
    /**
     * Set to null by cancel(); each listener callback checks it first, so responses that arrive
     * after cancel() are dropped.
     */
    private RentBillCallback view;
    private PaymentRecordRequest model;

    public BillDetailPresenterImpl(Context context, RentBillCallback view) {
        this.view = view;
        this.model = new RentBillRequest(context);
    }

    @Override
    public void load() {
        // The null check makes this and the other request methods no-ops once cancel() has cleared
        // the model.
        if (model != null) {
            model.abortLoadPaymentRecords();
        }
    }

    @Override
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            model.loadPaymentRecords(ApiConstants.apiBaseUrl + "/bill/user/list", params, listener);
        }
    }

    @Override
    public void refresh() {
        if (model != null) {
            model.abortCancelPayment();
        }
    }

    @Override
    public void refreshWithParams(Map<String, String> params) {
        if (model != null) {
            model.cancelPayment(ApiConstants.apiBaseUrl + "/bill/user/delete", params, listener);
        }
    }

    @Override
    public void submit() {
        if (model != null) {
            model.abortDeletePaymentRecord();
        }
    }

    @Override
    public void submitWithParams(Map<String, String> params) {
        if (model != null) {
            model.deletePaymentRecord(ApiConstants.apiBaseUrl + "/bill/user/detail", params, listener);
        }
    }

    @Override
    public void cancel() {
        // The three abort calls must run before model is cleared, since each of them does nothing
        // when model is null.
        load();
        refresh();
        submit();
        model = null;
        view = null;
    }

    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                view.onLoadStart(what);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            String result = response.get();
            // A non-200 status or an empty body is reported as an error whose message is just the
            // HTTP status code, for example "500".
            if (response.getHeaders().getResponseCode() != 200 || TextUtils.isEmpty(result)) {
                view.onLoadError(what, "" + response.getHeaders().getResponseCode());
                return;
            }
            String code;
            String message;
            // The bean type is chosen by tag: 107 parses as RentBillBean, 109 as BillDetailBean,
            // and any other tag as a plain BaseResponse; code "0000" hands the bean to the
            // matching view method and returns, and any other code falls through below with code
            // and message set.
            try {
                if (what == 107) {
                    RentBillBean bean = JSON.parseObject(result, RentBillBean.class);
                    code = bean.getResultCode();
                    message = bean.getResultMessage();
                    if (TextUtils.equals("0000", code)) {
                        view.onLoadRentBill(what, bean);
                        return;
                    }
                } else if (what == 109) {
                    BillDetailBean bean = JSON.parseObject(result, BillDetailBean.class);
                    code = bean.getResultCode();
                    message = bean.getResultMessage();
                    if (TextUtils.equals("0000", code)) {
                        view.onLoadBillDetail(what, bean);
                        return;
                    }
                } else {
                    BaseResponse bean = JSON.parseObject(result, BaseResponse.class);
                    code = bean.getResultCode();
                    message = bean.getResultMessage();
                    if (TextUtils.equals("0000", code)) {
                        view.onRequestSuccess(what, bean);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or reading the bean ends here with a fixed
                // parse-error message instead of a failure callback.
                view.onLoadError(what, "解析返回结果出现异常");
                return;
            }
            // Code 10003 goes to EventBus subscribers of the login_session_invalid tag with the
            // server message, and the view gets no failure callback for it.
            if (TextUtils.equals("10003", code)) {
                EventBus.getDefault().post(message, "login_session_invalid");
            } else {
                view.onLoadFailure(what, code, message);
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                // Transport failures reach the view as an error whose message is the response's
                // HTTP code.
                view.onLoadError(what, "" + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                view.onLoadFinish(what);
            }
        }
    };
}
