/*
 * Loads payment information for a rent bill from /bill/user/do through a RentBillInfoRequest model
 * and delivers it to a RentBillPayCallback view. loadWithParams starts the request, load aborts
 * it, and refresh aborts it and then drops the model, view and context. The single requestListener
 * handles only what code 207. It checks for HTTP 200, a non-empty body, a parsed RentBillPayEntity
 * and the result code. Code 10003 is posted on the EventBus as an invalid login session, 0000 with
 * a data block goes to onLoad, and anything else goes to onLoadFailure.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.bean.RentBillPayEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.callback.FooterLoader;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.request.NoticeRequest;
import com.velvetec.main.mvp.usercenter.request2.RentBillInfoRequest;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class RentBillPayPresenterImpl implements FooterLoader {
    private Context context;
    private RentBillPayCallback view;
    private NoticeRequest model;

    public RentBillPayPresenterImpl(Context context, RentBillPayCallback view) {
        this.context = context;
        this.view = view;
        this.model = new RentBillInfoRequest(context);
    }

    /**
     * Aborts the rent bill request that is in flight. This method does no loading; refresh calls
     * it as the first step of teardown.
     */
    @Override
    public void load() {
        if (model != null) {
            model.abortLoadNotices();
        }
    }

    /**
     * Sends the bill parameters to /bill/user/do. The reply is handled under what code 207.
     */
    @Override
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/bill/user/do";
            model.loadNotices(url, params, requestListener);
        }
    }

    /**
     * Teardown: the abort runs first because it needs model, and then the references are cleared.
     * After that, loadWithParams is a no-op and the listener no longer reaches the view.
     */
    @Override
    public void refresh() {
        load();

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

    /**
     * The listener reads the view field when each callback fires, so clearing the view in refresh
     * silences it.
     */
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            switch (what) {
                case 207: // load rent bill info
                    if (view != null) {
                        view.onLoadStart(what);
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求失败
            switch (what) {
                case 207: // load rent bill info
                    if (view != null) {
                        view.onLoadError(what, "mOnResponseListener called onFailed >>> what = " + what);
                    }
                    break;

            }

        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求成功
            int respCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 207: // load rent bill info
                    // A status other than 200 skips parsing. For example, a 404 reaches
                    // onLoadError with "respCode = 404" in its message.
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onLoadError(what, "mOnResponseListener called onSucceed but response result is null >>> what = " + what);
                            }
                            break;
                        }

                        LogUtils.debug(
                                " RentBillPayPresenterImpl RentBillPayModelImpl.REQUESTQUEUE_WHAT_LOADRENTBILLINFO >> onSucceed result = " + result);
                        RentBillPayEntity entity = JSON.parseObject(result, RentBillPayEntity.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onLoadError(what, "mOnResponseListener called onSucceed but response result parse failed >>> what = " + what);
                            }
                            break;
                        }

                        // Code 10003 is broadcast under login_session_invalid instead of notifying
                        // the view, so the view gets neither onLoad nor onLoadFailure for it.
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", entity.getResultCode())) {
                            RentBillPayEntity.DataBean data = entity.getData();
                            // A 0000 result with no data block is reported as a failure with the
                            // server's code and message, so onLoad always receives a non-null
                            // DataBean.
                            if (data == null) {
                                if (view != null) {
                                    view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                                }
                                break;
                            }

                            if (view != null) {
                                view.onLoad(what, data);
                            }
                        } else {
                            if (view != null) {
                                view.onLoadFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }

                    } else {
                        if (view != null) {
                            view.onLoadError(what, "mOnResponseListener called onSucceed but response result is null >>> what = " + what + "  >>> respCode = " + respCode);
                        }
                    }
                    break;

            }
        }

        @Override
        public void onFinish(int what) {
            // The finish callback for 207 follows every outcome, so the view can end its loading
            // state.
            switch (what) {
                case 207: // load rent bill info
                    if (view != null) {
                        view.onLoadFinish(what);
                    }
                    break;

            }
        }
    };
}
