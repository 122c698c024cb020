/*
 * Presenter for the prepaid coupons bill list. It loads the user's bills from /bill/user/list and
 * cancels a bill through /usercard/cancel, using a CouponBillRequest model, and reports to a
 * CouponsBillCallback view. Of the SortLoader methods, loadWithParams fetches, refreshWithParams
 * cancels a bill, and load tears the presenter down. Both operations share requestListener, which
 * switches on the what code, 506 for the list and 507 for a cancel, as its comments say. The
 * listener checks for HTTP 200, a non-empty body and a parsed entity; then 10003 is broadcast as
 * an invalid login session, and 0000 means success.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.CouponsBillEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.SortLoader;
import com.velvetec.main.mvp.usercenter.callback2.CouponsBillCallback;
import com.velvetec.main.mvp.usercenter.request.RepairOrderRequest;
import com.velvetec.main.mvp.usercenter.request2.CouponBillRequest;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PrePayCouponsBillPresenterImpl implements SortLoader {
    private Context context;
    private CouponsBillCallback view;
    private RepairOrderRequest model;

    public PrePayCouponsBillPresenterImpl(Context context, CouponsBillCallback view) {
        this.context = context;
        this.view = view;
        this.model = new CouponBillRequest(context);
    }

    /**
     * Teardown: it aborts the list request and the cancel request while model is still set, then
     * clears view, model and context. Afterwards loadWithParams and refreshWithParams do nothing.
     */
    @Override
    public void load() {
        cancelRequests();
        cancelModel();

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
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/bill/user/list";
            model.loadRepairOrders(url, params, requestListener);
        }
    }

    /**
     * Aborts only the list load. The load teardown calls it before model is cleared.
     */
    public void cancelRequests() {
        if (model != null) {
            model.abortLoadRepairOrders();
        }
    }

    /**
     * Cancels one coupons bill, identified by params. The reply goes through the 507 branch of the
     * listener.
     */
    @Override
    public void refreshWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/usercard/cancel";
            model.cancelRepairOrder(url, params, requestListener);
        }
    }

    /**
     * Aborts only the bill cancel request, which completes the teardown started by cancelRequests.
     */
    public void cancelModel() {

        if (model != null) {
            model.abortCancelRepairOrder();
        }
    }

    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // The what code decides whether the view gets the list start callback or the operation
            // start callback; other codes are ignored.
            switch (what) {
                case 506: // load prepaid coupons bill list
                    if (view != null) {
                        view.onLoadStart(what);
                    }
                    break;

                case 507: // cancel coupons bill
                    if (view != null) {
                        view.onOperateStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求失败
            switch (what) {
                case 506: // load prepaid coupons bill list
                    if (view != null) {
                        view.onLoadError(what, "onFailed LOADPREPAYCOUPONSBILLLIST 请求失败");
                    }
                    break;

                case 507: // cancel coupons bill
                    if (view != null) {
                        view.onOperateError(what, "onFailed CANCELCOUPONSBILL 请求失败");
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求成功
            int respCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 506: // load prepaid coupons bill list
                    // Only HTTP 200 goes on to body checks. Any other status, such as 404, ends in
                    // onLoadError.
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadError(what, "onSucceed LOADPREPAYCOUPONSBILLLIST 请求失败 respCode = " + respCode);
                            }
                            break;
                        }

                        LogUtils.debug("PrePayCouponsBillPresenterImpl LOADPREPAYCOUPONSBILLLIST onSucceed result = " + result);
                        CouponsBillEntity entity;
                        // A RuntimeException thrown while parsing becomes a null entity, so a
                        // malformed body is reported to the view as a parse error instead of
                        // escaping onSucceed.
                        try {
                            entity = JSON.parseObject(result, CouponsBillEntity.class);
                        } catch (RuntimeException e) {
                            entity = null;
                        }
                        if (entity == null) {
                            if (view != null) {
                                view.onLoadError(what, "onSucceed LOADPREPAYCOUPONSBILLLIST result 解析失败");
                            }
                            break;
                        }

                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", entity.getResultCode())) {
                            // A 0000 result without a data block counts as a failure, so onLoad is
                            // reached only when a data block exists. The list inside that block is
                            // passed on unchecked.
                            if (entity.getData() == null) {
                                if (view != null) {
                                    view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                                }
                                break;
                            }

                            if (view != null) {
                                view.onLoad(what, entity.getData().getList());
                            }
                        } else {
                            if (view != null) {
                                view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onLoadError(what, "onSucceed LOADPREPAYCOUPONSBILLLIST 请求失败");
                        }
                    }
                    break;

                case 507: // cancel coupons bill
                    // Cancel replies parse into SimpleBaseResponse. 10003 goes to the EventBus,
                    // 0000 to onOperateSuccess, and any other code to onOperateFailure with the
                    // server's code and message.
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onOperateError(what, "onSucceed CANCELCOUPONSBILL 请求失败 respCode = " + respCode);
                            }
                            break;
                        }

                        LogUtils.debug("PrePayCouponsBillPresenterImpl CANCELCOUPONSBILL onSucceed result = " + result);
                        SimpleBaseResponse entity = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onOperateError(what, "onSucceed CANCELCOUPONSBILL result 解析失败");
                            }
                            break;
                        }

                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", entity.getResultCode())) {
                            if (view != null) {
                                view.onOperateSuccess(what, entity);
                            }
                        } else {
                            if (view != null) {
                                view.onOperateFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onOperateError(what, "onSucceed CANCELCOUPONSBILL 请求失败");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // The finish callback for the matching operation runs whatever the outcome, so the
            // view can end its progress state for that request.
            switch (what) {
                case 506: // load prepaid coupons bill list
                    if (view != null) {
                        view.onLoadFinish(what);
                    }
                    break;
                case 507: // cancel coupons bill
                    if (view != null) {
                        view.onOperateFinish(what);
                    }
                    break;
            }
        }
    };
}
