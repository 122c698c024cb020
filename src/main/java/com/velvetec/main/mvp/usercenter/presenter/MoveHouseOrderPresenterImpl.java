/*
 * Loads a moving order list and cancels a moving booking for a MoveHouseOrderCallback view. Both
 * go through one MoveHouseOrderRequestImpl and share one requestListener. The listener tells
 * replies apart by what code, 306 for the list and 307 for the cancel, and routes them to the
 * onLoad and onOperate callbacks respectively. Result code 0000 means success, 10003 is posted to
 * the EventBus instead of reaching the view, and any other code is a failure carrying the server's
 * code and message. onPause stops only the list load; onDestroy stops both and clears every field.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.MoveHouseOrderEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.SearchLoader;
import com.velvetec.main.mvp.usercenter.callback2.MoveHouseOrderCallback;
import com.velvetec.main.mvp.usercenter.request.MoveHouseOrderRequest;
import com.velvetec.main.mvp.usercenter.request2.MoveHouseOrderRequestImpl;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Description: 我的页面 搬家订单
 */
public class MoveHouseOrderPresenterImpl implements SearchLoader {

    private Context context;
    private MoveHouseOrderCallback view;
    private MoveHouseOrderRequest model;

    public MoveHouseOrderPresenterImpl(Context context, MoveHouseOrderCallback view) {
        this.context = context;
        this.view = view;
        model = new MoveHouseOrderRequestImpl(context);
    }

    @Override
    public void onPause() {
        // Only the list load is aborted here. A booking cancel already in flight keeps running
        // until onDestroy.
        if (model != null)
            model.abortLoadMoveHouseOrderLists();
    }

    @Override
    public void onDestroy() {
        // onPause and abortCancelMoveHouseSubscribe both need model, so they run before it is
        // cleared.
        onPause();
        abortCancelMoveHouseSubscribe();
        if (this.view != null)
            this.view = null;

        if (this.model != null)
            this.model = null;

        if (this.context != null)
            this.context = null;
    }

    @Override
    public void loadMoveHouseOrderLists(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/vip/moving/orderlist";
            // Replies to this request arrive in the 306 branches of requestListener.
            model.loadMoveHouseOrderLists(url, params, this.requestListener);
        }
    }

    @Override
    public void cancelMoveHouseSubscribe(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/vip/movingorder/cancel";
            // Sent with the same listener as the list, so its reply arrives in the 307 branch.
            model.cancelMoveHouseSubscribe(url, params, this.requestListener);
        }
    }

    /**
     * Within this class it is called only from onDestroy, not from onPause.
     */
    public void abortCancelMoveHouseSubscribe() {
        if(this.model != null) {
            this.model.abortCancelMoveHouseSubscribe();
        }
    }


    //获取搬家订单列表 & 取消搬家预约 请求回调
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 306://获取搬家订单列表
                    // A status other than 200 is reported through onLoadError with the status
                    // appended.
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onLoadError(what, "请求失败");
                        } else {
                            LogUtils.debug("MoveHouseOrderPresenterImpl onSucceed result = " + result);
                            MoveHouseOrderEntity movehouseentity = JSON.parseObject(result, MoveHouseOrderEntity.class);
                            // The raw body is included in the error message, so the log shows what
                            // failed to parse.
                            if (movehouseentity == null) {
                                if (view != null)
                                    view.onLoadError(what, "LOADMOVEHOUSEORDERLISTS 解析返回结果失败,result = " + result);
                            } else {
                                // Code 10003 skips the view. Its message is posted on the default
                                // EventBus under the tag login_session_invalid.
                                if(TextUtils.equals("10003",movehouseentity.getResultCode())){
                                    EventBus.getDefault().post(movehouseentity.getResultMessage(), "login_session_invalid");
                                } else {
                                    // Example: code "0000" with data calls onLoad(306,
                                    // data.getList()). "0000" with null data is treated as an
                                    // error, not a failure. Any other code calls onLoadFailure.
                                    if (TextUtils.equals("0000", movehouseentity.getResultCode())) {
                                        if (movehouseentity.getData() == null) {
                                            if (view != null)
                                                view.onLoadError(what, "LOADMOVEHOUSEORDERLISTS 解析返回结果成功，但是getData null,result = " + result);
                                        } else {
                                            if (view != null)
                                                view.onLoad(what, movehouseentity.getData().getList());
                                        }
                                    } else {
                                        if (view != null)
                                            view.onLoadFailure(what, movehouseentity.getResultCode(), movehouseentity.getResultMessage());
                                    }
                                }
                            }
                        }

                    } else {
                        if (view != null)
                            view.onLoadError(what, "LOADMOVEHOUSEORDERLISTS 请求失败 respCode = " + responseCode);
                    }

                    break;
                // For the cancel, errors found before a result code is read go to onOperateError
                // with a text message.
                case 307://取消搬家预约
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onOperateError(what, "请求的 result is null");
                        } else {
                            SimpleBaseResponse resultEntity = null;
                            // fastjson parse errors are RuntimeExceptions, so a malformed body is
                            // logged here and falls through to the null check below.
                            try {
                                resultEntity = JSON.parseObject(result, SimpleBaseResponse.class);
                            } catch (RuntimeException e) {
                                LogUtils.debug("MoveHouseOrderPresenterImpl cancel parse error, result = " + result);
                            }
                            if (resultEntity == null) {
                                if (view != null)
                                    view.onOperateError(what, "CANCELMOVEHOUSESUBSCRIBE 解析失败");
                            } else {
                                // For the cancel, 10003 is also routed to the EventBus, and no
                                // onOperate outcome is reported.
                                if(TextUtils.equals("10003",resultEntity.getResultCode())){
                                    EventBus.getDefault().post(resultEntity.getResultMessage(),"login_session_invalid");
                                } else {
                                    // Success goes to onOperateResult with the code and message
                                    // only, not the parsed object. Any other code goes to
                                    // onOperateFailure.
                                    if (TextUtils.equals("0000", resultEntity.getResultCode())) {
                                        if (view != null)
                                            view.onOperateResult(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                    } else {
                                        if (view != null)
                                            view.onOperateFailure(what, resultEntity.getResultCode(), resultEntity.getResultMessage());
                                    }
                                }
                            }
                        }

                    } else {
                        if (view != null)
                            view.onOperateError(what, "CANCELMOVEHOUSESUBSCRIBE 请求失败 respCode = " + responseCode);
                    }

                    break;
            }
        }

        // When there is no usable response, the list reports through onLoadError and the cancel
        // through onOperateError, matching each case's error path above.
        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            switch (what) {
                case 306://获取搬家订单列表
                    if (view != null)
                        view.onLoadError(what, "获取搬家服务单 onFailed 请求失败");
                    break;
                case 307://取消搬家预约
                    // A fixed message is sent whatever the response holds.
                    if (view != null)
                        view.onOperateError(what, "取消失败");
                    break;
            }
        }

        // what 306 maps to onLoadStart and 307 to onOperateStart.
        @Override
        public void onStart(int what) {
            switch (what) {
                case 306://获取搬家订单列表
                    if (view != null)
                        view.onLoadStart(what);
                    break;
                case 307://取消搬家预约
                    // Lifecycle notices are dropped once onDestroy has cleared the view.
                    if (view != null)
                        view.onOperateStart(what);
                    break;
            }
        }

        // what 306 maps to onLoadFinish and 307 to onOperateFinish.
        @Override
        public void onFinish(int what) {
            switch (what) {
                case 306://获取搬家订单列表
                    if (view != null)
                        view.onLoadFinish(what);
                    break;
                case 307://取消搬家预约
                    // Forwarded only while a view is attached, like every other callback here.
                    if (view != null)
                        view.onOperateFinish(what);
                    break;
            }
        }
    };
}
