/*
 * Links a cleaning-order screen to two server calls: fetching the order list under what id 406 and
 * changing an order's service time under what id 407. Both go through a CleanHouseOrderRequest
 * model built in the constructor. loadWithParams and refreshWithParams build the full URL and pass
 * the same listener to the model. That listener switches on the what id and routes start, success,
 * failure and finish events to the view's load methods or its operate methods. refresh cancels
 * both requests and drops the view, model and context, after which the request methods send
 * nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.CleanHouseOrderEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.PageLoader;
import com.velvetec.main.mvp.usercenter.callback2.CleanHouseOrderCallback;
import com.velvetec.main.mvp.usercenter.request.CleanHouseOrderRequest;
import com.velvetec.main.mvp.usercenter.request2.CleanHouseOrderRequestImpl;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 保洁订单管理
 */
public class CleanHouseOrderPresenterImpl implements PageLoader {

    private Context context;
    private CleanHouseOrderCallback view;
    /**
     * Set to null by refresh; every method checks it first, so a presenter cannot send again after
     * refresh.
     */
    private CleanHouseOrderRequest model;

    public CleanHouseOrderPresenterImpl(Context context, CleanHouseOrderCallback view) {
        this.context = context;
        this.view = view;
        this.model = new CleanHouseOrderRequestImpl(context);
    }

    /**
     * Only cancels an in-flight list request; the list is requested through loadWithParams.
     */
    @Override
    public void load() {
        if (model != null)
            model.cancelLoadCleanHouseOrderLists();
    }

    @Override
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            // The endpoint is absolute, unlike the singleton request classes, which prepend the
            // base URL themselves.
            String url = ApiConstants.apiBaseUrl + "/vip/clean/orderlist";
            model.loadCleanHouseOrderLists(url, params, requestCallback);
        }
    }

    @Override
    public void refresh() {
        // Both cancels run before the model is cleared, since each goes through the model and is
        // skipped once it is null.
        load();
        cancelAllRequests();
        if (view != null)
            view = null;
        if (model != null)
            model = null;
        if (context != null)
            context = null;
    }


    /**
     * Sends the service-time change; its outcome reaches the view's operate callbacks, not the
     * load ones.
     */
    @Override
    public void refreshWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/vip/cleanorder/modify";
            model.updateServerTime(url, params, requestCallback);
        }
    }

    public void cancelAllRequests() {
        if (model != null) {
            model.cancelUpdateServerTime();
        }
    }

    /**
     * Shared by both requests. Events for a what id other than 406 or 407 fall through the
     * switches and are dropped. Responses that arrive after refresh are still parsed, but no view
     * method is called because every view call checks view first.
     */
    private OnResponseListener<String> requestCallback = new OnResponseListener<String>() {

        @Override
        public void onFailed(int what, Response<String> response) {
            // Called when no usable response came back. The what id decides whether the list or
            // the update is reported as failed.
            switch (what) {
                case 406:
                    if (view != null) {
                        view.onLoadError(what, "LOADCLEANHOUSEORDERLISTS onFailed 请求失败 ");
                    }
                    break;

                case 407:
                    if (view != null) {
                        view.onOperateError(what, "UPDATESERVERTIME onFailed 请求失败");
                    }
                    break;
            }

        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 406:
                    if (view != null) {
                        view.onLoadFinish(what);
                    }
                    break;

                case 407:
                    if (view != null) {
                        view.onOperateFinish(what);
                    }
                    break;
            }

        }

        @Override
        public void onStart(int what) {
            switch (what) {
                case 406:
                    if (view != null) {
                        view.onLoadStart(what);
                    }
                    break;

                case 407:
                    if (view != null) {
                        view.onOperateStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The HTTP status is checked before the body. Any status other than 200 goes to the
            // error callback with the status in the message; for example, 500 produces "respCode =
            // 500".
            int code = response.getHeaders().getResponseCode();
            String result;
            switch (what) {
                case 406:
                    if (code == 200) {
                        result = response.get();
                        // An empty body is reported as an error, and the return skips parsing and
                        // logging.
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadError(what, "onSucceed LOADCLEANHOUSEORDERLISTS " +
                                        "respCode = " + code + " >> result is null");
                            }
                            return;
                        }
                        LogUtils.debug("CleanHouseOrderPresenterImpl >>> onSucceed " +
                                "LOADCLEANHOUSEORDERLISTS result = " + result);
                        CleanHouseOrderEntity entity = JSON.parseObject(result, CleanHouseOrderEntity.class);
                        // A null parse result is reported as an error rather than passed on to the
                        // view.
                        if (entity == null) {
                            if (view != null) {
                                view.onLoadError(what, "onSucceed LOADCLEANHOUSEORDERLISTS 解析result 失败...");
                            }
                            return;
                        }
                        // Result code 10003 posts the server message on the EventBus under the tag
                        // login_session_invalid. The view gets no data and no failure callback in
                        // that case.
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
                        }else if (TextUtils.equals("0000", entity.getResultCode())) {
                            // A success code without a data object is reported as a failure with
                            // that code and message, not as an empty list.
                            if (entity.getData() == null) {
                                if (view != null) {
                                    view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                                }
                                return;
                            }
                            if (view != null) {
                                // Only the list inside the data object is handed to the view.
                                view.onLoad(what, entity.getData().getList());
                            }

                        } else {
                            if (view != null) {
                                view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onLoadError(what, " onSucceed LOADCLEANHOUSEORDERLISTS " +
                                    "respCode = " + code);
                        }
                    }
                    break;

                case 407:
                    if (code == 200) {
                        result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onOperateError(what, "onSucceed UPDATESERVERTIME " +
                                        "respCode = " + code + " >> result is null");
                            }
                            return;
                        }
                        // The update reply is read only for its result code and message. On
                        // success, the whole parsed object goes to onOperateSuccess.
                        SimpleBaseResponse entity = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onOperateError(what, "UPDATESERVERTIME 解析失败");
                            }
                            return;
                        }
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
                        }else if (TextUtils.equals("0000", entity.getResultCode())) {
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
                            view.onOperateError(what, "onSucceed UPDATESERVERTIME " +
                                    "respCode = " + code);
                        }
                    }
                    break;
            }

        }


    };

}
