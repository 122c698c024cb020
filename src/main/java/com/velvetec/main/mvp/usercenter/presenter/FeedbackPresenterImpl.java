/*
 * Drives two requests for a ComplainCallback view: loading a complaint list and submitting a
 * complaint. Both go through one ComplainRequestImpl and share one requestListener. The listener
 * tells the replies apart by what code, 416 for the list and 426 for the submission. List outcomes
 * go to the onLoad callbacks and submission outcomes to the onOperate callbacks. Bodies are parsed
 * with fastjson, the list into ComplainEntity and the submission into SimpleBaseResponse, and the
 * result code picks the callback. onDestroy aborts both requests, then clears the view, model and
 * context.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.ComplainEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.FilterLoader;
import com.velvetec.main.mvp.usercenter.callback2.ComplainCallback;
import com.velvetec.main.mvp.usercenter.request.ComplainRequest;
import com.velvetec.main.mvp.usercenter.request2.ComplainRequestImpl;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Description: 意见反馈
 */
public class FeedbackPresenterImpl implements FilterLoader {

    private Context context;
    private ComplainCallback view;
    private ComplainRequest model;

    public FeedbackPresenterImpl(Context context, ComplainCallback view) {
        this.context = context;
        this.view = view;
        model = new ComplainRequestImpl(context);
    }

    @Override
    public void onDestroy() {
        // Both aborts run before model is cleared, since each returns without action once model is
        // null.
        abortLoadComplainList();
        abortSubmitComplainInfo();
        if (this.model != null) {
            this.model = null;
        }

        if (this.view != null) {
            this.view = null;
        }

        if (this.context != null) {
            this.context = null;
        }
    }

    @Override
    public void loadComplainList(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/complain/list";
            // The list and the submission share this listener, which separates their replies only
            // by what code.
            this.model.loadComplainList(url, params, this.requestListener);
        }
    }

    /**
     * Can be called on its own. It clears no field, so the list can be loaded again afterwards.
     */
    public void abortLoadComplainList() {
        if (this.model != null) {
            this.model.abortLoadComplainList();
        }
    }

    @Override
    public void submitComplainInfo(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/complain";
            // Sent with the same listener as the list, so its lifecycle notices arrive in the 426
            // branches as onOperateStart and onOperateFinish.
            this.model.submitComplainInfo(url, params, this.requestListener);
        }
    }

    /**
     * Called by onDestroy alongside abortLoadComplainList, so neither request outlives the
     * presenter.
     */
    public void abortSubmitComplainInfo() {
        if (this.model != null) {
            this.model.abortSubmitComplainInfo();
        }
    }


    //投诉建议列表 & 意见反馈 请求回调
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 416://获取列表
                    // For the list, a status other than 200 becomes onLoadError with a fixed
                    // message that does not include the status.
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onLoadError(what, "FeedbackPresenterImpl >> onSucceed LOADCOMPLAINLIST result is null");
                        } else {
                            LogUtils.debug("FeedbackPresenterImpl >> onSucceed LOADCOMPLAINLIST result = " + result);
                            ComplainEntity resultEntity = JSON.parseObject(result, ComplainEntity.class);
                            // A body that parses to null is reported through onLoadError before
                            // any result code is read.
                            if (resultEntity == null) {
                                if (view != null)
                                    view.onLoadError(what, "FeedbackPresenterImpl >> onSucceed LOADCOMPLAINLIST result 解析失败");
                            } else {
                                // Code 10003 skips the view. Its message is posted on the default
                                // EventBus under the tag login_session_invalid.
                                if(TextUtils.equals("10003",resultEntity.getResultCode())){
                                    EventBus.getDefault().post(resultEntity.getResultMessage(),"login_session_invalid");
                                } else {
                                    // For the list, "0000" with null data counts as an error and
                                    // goes to onLoadError. Any other code is a failure and goes to
                                    // onLoadFailure with the server's code and message. Example:
                                    // "0000" with data gives onLoad(416, data.getComplainList()).
                                    if (TextUtils.equals(resultEntity.getResultCode(), "0000")) {
                                        if (resultEntity.getData() == null) {
                                            if (view != null)
                                                view.onLoadError(what, "FeedbackPresenterImpl >> onSucceed LOADCOMPLAINLIST data 失败");
                                        } else {
                                            if (view != null)
                                                view.onLoad(what, resultEntity.getData().getComplainList());
                                        }
                                    } else {
                                        if (view != null)
                                            view.onLoadFailure(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        if (view != null)
                            view.onLoadError(what, "onSucceed LOADCOMPLAINLIST 请求失败");
                    }

                    break;
                case 426://提交投诉投诉消息
                    // The submission branch mirrors the list branch but reports through
                    // onOperateError instead of onLoadError.
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onOperateError(what, "FeedbackPresenterImpl >> onSucceed SUBMITCOMPLAININFO result is null");
                        } else {
                            LogUtils.debug("FeedbackPresenterImpl >> onSucceed SUBMITCOMPLAININFO result = " + result);
                            SimpleBaseResponse resultEntity = JSON.parseObject(result, SimpleBaseResponse.class);
                            if (resultEntity == null) {
                                if (view != null)
                                    view.onOperateError(what, "FeedbackPresenterImpl >> onSucceed SUBMITCOMPLAININFO result 解析失败");
                            } else {
                                // As for the list, code 10003 goes to the EventBus tag
                                // login_session_invalid and produces no onOperate outcome.
                                if(TextUtils.equals("10003",resultEntity.getResultCode())){
                                    EventBus.getDefault().post(resultEntity.getResultMessage(),"login_session_invalid");
                                } else {
                                    // The submission has no data check. Any "0000" reply counts as
                                    // success, and the whole SimpleBaseResponse goes to
                                    // onOperateSuccess.
                                    if (TextUtils.equals(resultEntity.getResultCode(), "0000")) {
                                        if (view != null)
                                            view.onOperateSuccess(what, resultEntity);
                                    } else {
                                        // Any code other than "0000" and 10003 is passed to
                                        // onOperateFailure with the server's code and message.
                                        if (view != null)
                                            view.onOperateFailure(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        if (view != null)
                            view.onOperateError(what, "onSucceed SUBMITCOMPLAININFO 请求失败");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // Transport failures keep the same split: 416 goes to onLoadError and 426 to
            // onOperateError, each with a fixed message.
            switch (what) {
                case 416://获取列表
                    if (view != null)
                        view.onLoadError(what, "onFailed LOADCOMPLAINLIST 请求失败");
                    break;
                case 426://提交投诉投诉消息
                    if (view != null)
                        view.onOperateError(what, "onFailed SUBMITCOMPLAININFO 请求失败");
                    break;
            }
        }

        @Override
        public void onStart(int what) {
            // 416 starts map to onLoadStart and 426 starts to onOperateStart, matching the
            // callback family each request uses.
            switch (what) {
                case 416://获取列表
                    if (view != null)
                        view.onLoadStart(what);
                    break;
                case 426://提交投诉投诉消息
                    if (view != null)
                        view.onOperateStart(what);
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Finishes follow the same mapping as starts: 416 to onLoadFinish and 426 to
            // onOperateFinish.
            switch (what) {
                case 416://获取列表
                    if (view != null)
                        view.onLoadFinish(what);
                    break;
                case 426://提交投诉投诉消息
                    if (view != null)
                        view.onOperateFinish(what);
                    break;
            }
        }
    };
}
