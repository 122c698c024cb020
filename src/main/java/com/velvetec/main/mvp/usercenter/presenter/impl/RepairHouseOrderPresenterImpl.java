/*
 * Runs the repair-order list request and the appointment-cancel request through one
 * RepairHouseOrderRequest model, with a single shared listener that reports to a
 * RepairHouseOrderCallback view. The listener sends tag 506 to the view's load callbacks and every
 * other tag to its operate callbacks, for start, result, error and finish alike. A body with
 * result code 10003 is posted on EventBus under login_session_invalid instead of reaching the
 * view.
 */
package com.velvetec.main.mvp.usercenter.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.bean.RepairHouseOrderEntity;
import com.velvetec.main.mvp.usercenter.callback.ReloadLoader;
import com.velvetec.main.mvp.usercenter.callback2.RepairHouseOrderCallback;
import com.velvetec.main.mvp.usercenter.request.FeedbackRequest;
import com.velvetec.main.mvp.usercenter.request2.RepairHouseOrderRequest;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 维修订单：列表（506）及取消预约（507）
 */
public class RepairHouseOrderPresenterImpl implements ReloadLoader {

    private RepairHouseOrderCallback view;
    private FeedbackRequest model;

    public RepairHouseOrderPresenterImpl(Context context, RepairHouseOrderCallback view) {
        this.view = view;
        this.model = new RepairHouseOrderRequest(context);
    }

    /**
     * 放弃列表及取消预约请求，并释放视图
     */
    @Override
    public void load() {
        if (model != null) {
            model.abortLoadFeedbacks();
            model.abortSubmitFeedback();
            // With the model cleared neither WithParams method sends anything afterwards, and the
            // null view silences any callback still in flight.
            model = null;
        }
        view = null;
    }

    @Override
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            model.loadFeedbacks(ApiConstants.apiBaseUrl + "/vip/repair/orderlist", params, requestListener);
        }
    }

    /**
     * 取消维修预约（repairAppointOrderId）
     */
    @Override
    public void refreshWithParams(Map<String, String> params) {
        if (model != null) {
            model.submitFeedback(ApiConstants.apiBaseUrl + "/vip/repairorder/cancel", params, requestListener);
        }
    }

    private OnResponseListener<String> requestListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            if (view != null) {
                if (what == 506) {
                    view.onLoadStart(what);
                } else {
                    view.onOperateStart(what);
                }
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (view == null) {
                return;
            }
            // The body is read only for HTTP 200; any other status leaves result null, which ends
            // in onFailed below.
            String result = response.getHeaders().getResponseCode() == 200 ? response.get() : null;
            BaseResponse base;
            try {
                // An empty body or one that fastjson cannot parse gives a null base rather than an
                // exception.
                base = TextUtils.isEmpty(result) ? null : JSON.parseObject(result, BaseResponse.class);
            } catch (RuntimeException e) {
                base = null;
            }
            if (base == null) {
                // A null base is reported through onFailed, so a 200 response with an empty or
                // unparsable body shows up as "请求失败 respCode = 200".
                onFailed(what, response);
            } else if (TextUtils.equals("10003", base.getResultCode())) {
                EventBus.getDefault().post(base.getResultMessage(), "login_session_invalid");
            } else if (what == 506) {
                // The list body is parsed a second time as RepairHouseOrderEntity; it counts as
                // loaded only when the code is "0000" and data is present, otherwise the view gets
                // the code and message as a load failure.
                RepairHouseOrderEntity entity = JSON.parseObject(result, RepairHouseOrderEntity.class);
                if (TextUtils.equals("0000", base.getResultCode()) && entity.getData() != null) {
                    view.onLoad(what, entity.getData().getList());
                } else {
                    view.onLoadFailure(what, base.getResultCode(), base.getResultMessage());
                }
            } else if (TextUtils.equals("0000", base.getResultCode())) {
                // For operations the result code alone picks the success or failure callback; both
                // pass on the server code and message.
                view.onOperateResult(what, base.getResultCode(), base.getResultMessage());
            } else {
                view.onOperateFailure(what, base.getResultCode(), base.getResultMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (view != null) {
                if (what == 506) {
                    view.onLoadError(what, "请求失败 respCode = " + response.getHeaders().getResponseCode());
                } else {
                    view.onOperateError(what, "请求失败 respCode = " + response.getHeaders().getResponseCode());
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if (view != null) {
                if (what == 506) {
                    view.onLoadFinish(what);
                } else {
                    view.onOperateFinish(what);
                }
            }
        }
    };
}
