/*
 * Loads a coupon list over HTTP and reports the outcome to a MyCouponListCallback view.
 * loadCouponListData sends the request through a CouponListRequestImpl, with requestListener as
 * its listener. The listener handles only what code 902, parses the body into MyCouponListEntity,
 * and calls onLoad with the coupon list, onLoadFailure or onLoadError. onPause cancels an
 * in-flight load. onDestroy does the same, then clears the view, model and context, so later loads
 * and late callbacks do nothing.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.MyCouponListEntity;
import com.velvetec.main.mvp.usercenter.callback.HeaderLoader;
import com.velvetec.main.mvp.usercenter.callback2.MyCouponListCallback;
import com.velvetec.main.mvp.usercenter.request.CouponListRequest;
import com.velvetec.main.mvp.usercenter.request2.CouponListRequestImpl;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Description: 我的页面  优惠券
 */
public class CouponPresenterImpl implements HeaderLoader {

    private Context context;
    private MyCouponListCallback view;
    private CouponListRequest model;

    public CouponPresenterImpl(Context context, MyCouponListCallback view) {
        this.context = context;
        this.view = view;
        model = new CouponListRequestImpl(context);
    }

    @Override
    public void onPause() {
        // Only the pending coupon request is cancelled. No field is cleared, so a later
        // loadCouponListData can start a new request.
        if (model != null)
            model.cancelLoadCouponListData();
    }

    @Override
    public void onDestroy() {
        // Reuses onPause to cancel while model is still set. Nulling model first would turn that
        // cancel into a no-op.
        onPause();
        if (this.view != null)
            this.view = null;

        if (this.model != null)
            this.model = null;

        if (this.context != null)
            this.context = null;
    }

    @Override
    public void loadCouponListData(Map<String, String> params) {
        if (this.model != null) {
            String url = ApiConstants.apiBaseUrl + "/coupon/query";
            // The path is appended to ApiConstants.apiBaseUrl, and params are passed on as given.
            model.loadCouponListData(url, params, this.requestListener);
        }
    }

    //获取优惠券列表 请求回调
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();
            switch (what) {
                // Only what code 902 is acted on; any other code is ignored by this listener.
                case 902://获取优惠券列表
                    // A status other than 200 is reported through onLoadError with the status
                    // appended.
                    if (responseCode == 200) {
                        String result = response.get();
                        // The raw body is logged at error level on every 200 reply, before the
                        // empty check.
                        LogUtils.error("result=coupon==>"+result);
                        if (TextUtils.isEmpty(result)) {
                            if (view != null)
                                view.onLoadError(what, "onSucceed LOADCLEANHOUSEORDERLISTS respCode = " + responseCode + " >> result is null");
                        } else {
                            MyCouponListEntity entity = JSON.parseObject(result, MyCouponListEntity.class);
                            // A parse that yields null is reported through onLoadError, and no
                            // result code is read.
                            if (entity == null) {
                                if (view != null)
                                    view.onLoadError(what, "onSucceed LOADCLEANHOUSEORDERLISTS 解析result 失败...");
                            } else {
                                // Code 10003 is not passed to the view. Its message is posted on
                                // the default EventBus under the tag login_session_invalid.
                                if(TextUtils.equals("10003",entity.getResultCode())){
                                    EventBus.getDefault().post(entity.getResultMessage(),"login_session_invalid");
                                } else {
                                    // Example: code "0000" with data calls onLoad(902,
                                    // entity.getData().getCouponList()), which passes only the
                                    // list and not the wrapper. Code "0000" with null data, and
                                    // any other code, both go to onLoadFailure with the code and
                                    // message.
                                    if (TextUtils.equals("0000", entity.getResultCode())) {
                                        if (entity.getData() == null) {
                                            if (view != null)
                                                view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                                        } else {
                                            if (view != null) {
                                                view.onLoad(what, entity.getData().getCouponList());
                                            }
                                        }
                                    } else {
                                        if (view != null) {
                                            view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        if (view != null)
                            view.onLoadError(what, "请求失败==>" + responseCode);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            switch (what) {
                case 902://获取优惠券列表
                    // Transport failures get a fixed message; the response is not inspected.
                    if (view != null)
                        view.onLoadError(what, "请求失败");
                    break;
            }
        }


        @Override
        public void onStart(int what) {
            switch (what) {
                case 902://获取优惠券列表
                    // The start and finish notices bracket each 902 request and are skipped once
                    // the view is cleared.
                    if (view != null) {
                        view.onLoadStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            switch (what) {
                case 902://获取优惠券列表
                    if (view != null) {
                        view.onLoadFinish(what);
                    }
                    break;
            }
        }
    };


}
