/*
 * Sends education requests through one EduInfoRequest and reports the results to an EduView:
 * loading education types, loading education info and saving education info. All three requests
 * share one OnResponseListener, which routes by the what value: 206 drives the edu-info callbacks,
 * 207 the edu-type callbacks and 208 the submit callbacks. Each successful transport response is
 * checked in order: HTTP 200, non-empty body, JSON parse, the 10003 result code, the 0000 result
 * code, and then data where relevant. destroy cancels all three request kinds before it nulls the
 * requester, the view and the context, and after that the load and save calls do nothing.
 */
package com.velvetec.main.mvp.account.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.account.bean.EduInfoEntity;
import com.velvetec.main.mvp.account.bean.EducationEntity;
import com.velvetec.main.mvp.account.presenter.EduPresenter;
import com.velvetec.main.mvp.account.request.EduInfoRequest;
import com.velvetec.main.mvp.account.request.impl.EduInfoRequestImpl;
import com.velvetec.main.mvp.account.callback.EduView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class EduPresenterImpl implements EduPresenter {

    private Context context;
    /**
     * Every callback checks this for null, so responses that arrive after destroy are dropped
     * without reaching any view.
     */
    private EduView view;
    /**
     * Built in the constructor from the same context. After destroy sets it to null, the load and
     * save methods become no-ops because each is guarded by a null check.
     */
    private EduInfoRequest requester;

    public EduPresenterImpl(Context context, EduView view) {
        this.context = context;
        this.view = view;
        requester = new EduInfoRequestImpl(context);
    }

    @Override
    public void cancelRequests() {
        if (requester != null){
            // Cancels only edu-type loads. Submit requests are cancelled by cancelPending and
            // edu-info loads by releaseRequester.
            requester.cancelEduTypeInfo();
        }
    }

    @Override
    public void loadEduTypes(Map<String,String> params){
        if (requester != null){
            // Each URL is the shared apiBaseUrl plus a fixed path, for example apiBaseUrl +
            // "/user/eduAndType" for the type list.
            String url = ApiConstants.apiBaseUrl + "/user/eduAndType";
            requester.loadEduTypeInfo(url, params, listener);
        }
    }

    @Override
    public void destroy() {
        // These three calls cancel submit, type and info requests respectively. They must run
        // before the requester is nulled below, because each one does nothing once the requester
        // is null.
        cancelPending();
        cancelRequests();
        releaseRequester();
        if (view != null) {
            view = null;
        }
        if (requester != null) {
            requester = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void loadEduInfo(Map<String,String> params){
        if (requester != null) {
            String url = ApiConstants.apiBaseUrl + "/user/eduInfo";
            requester.loadEduInfo(url, params, listener);
        }
    }

    public void cancelPending(){
        if (requester != null){
            requester.cancelSubmitEduInfo();
        }
    }

    @Override
    public void saveEduInfo(Map<String,String> params) {
        if (requester != null){
            String url = ApiConstants.apiBaseUrl + "/user/edu/save";
            requester.submitEduInfo(url, params, listener);
        }
    }

    public void releaseRequester(){
        if (requester != null){
            requester.cancelEduInfo();
        }
    }

    /**
     * Shared by all three request kinds, so the what value alone decides which view callback
     * family a start, result, finish or failure goes to.
     */
    private OnResponseListener<String> listener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Each start is forwarded to the matching view method, and what values other than 206,
            // 207 and 208 are ignored.
            switch (what) {
                case 206:
                    if (EduPresenterImpl.this.view != null)
                        EduPresenterImpl.this.view.onLoadEduInfoStart(what);
                    break;
                case 207:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onLoadEduTypeStart(what);
                    }
                    break;
                case 208:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onSubmitEduInfoStart(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // onSucceed only means the transport completed. The HTTP status is read from the
            // headers, and any status other than 200 is reported through the Failed callback with
            // that code.
            int responseCode = response.getHeaders().getResponseCode();
            switch (what) {
                case 206:
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduInfoFailed(what, "onSucceed LOADEDUINFO result is empty,respCode = " + responseCode);
                            break;
                        }
                        // fastjson maps the body onto EducationEntity, and a null result is
                        // reported as a parse failure.
                        EducationEntity entity = JSON.parseObject(result, EducationEntity.class);
                        if (entity == null) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduInfoFailed(what, "onSucceed LOADEDUINFO result parse failed... ");
                            break;
                        }
                        // Result code 10003 is posted on the EventBus under the
                        // login_session_invalid tag, carrying the server message. No failed, error
                        // or success method of the view is called for it.
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                            break;
                        }
                        // Failed callbacks carry a diagnostic string, while Error callbacks carry
                        // the server's own result code and message. For edu info, a 0000 code with
                        // null data is routed to onLoadEduInfoError.
                        if (TextUtils.equals(entity.getResultCode(), "0000")) {
                            if (entity.getData() == null) {
                                if (EduPresenterImpl.this.view != null)
                                    EduPresenterImpl.this.view.onLoadEduInfoError(what, entity.getResultCode(), entity.getResultMessage());
                                break;
                            }
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduInfoSuccess(what, entity.getData());
                            break;
                        } else {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduInfoError(what, entity.getResultCode(), entity.getResultMessage());
                            break;
                        }
                    } else {
                        if (EduPresenterImpl.this.view != null)
                            EduPresenterImpl.this.view.onLoadEduInfoFailed(what, "onSucceed LOADEDUINFO fail result,respCode = " + responseCode);
                        break;
                    }
                case 207:{
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduTypeFailed(what, "onSucceed LOADEDUTYPEINFO result is empty ,respCode = " + responseCode);
                            break;
                        }
                        // The type branch parses into EduInfoEntity instead.
                        EduInfoEntity entity = JSON.parseObject(result, EduInfoEntity.class);
                        if (entity == null) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduTypeFailed(what, "onSucceed LOADEDUTYPEINFO result 解析失败");
                            break;
                        }
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                            break;
                        }
                        if (TextUtils.equals(entity.getResultCode(), "0000")) {
                            // Unlike edu info, a 0000 code with null data is reported here through
                            // onLoadEduTypeFailed with a fixed message rather than through the
                            // Error callback.
                            if (entity.getData() == null) {
                                if (EduPresenterImpl.this.view != null)
                                    EduPresenterImpl.this.view.onLoadEduTypeFailed(what, "onSucceed LOADEDUTYPEINFO data is null");
                                break;
                            }
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduTypeSuccess(what, entity);
                            break;
                        } else {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onLoadEduTypeError(what, entity.getResultCode(), entity.getResultMessage());
                            break;
                        }
                    } else {
                        if (EduPresenterImpl.this.view != null)
                            EduPresenterImpl.this.view.onLoadEduTypeFailed(what, "onSucceed LOADEDUTYPEINFO fail result,respCode = " + responseCode);
                        break;
                    }

                }
                case 208: {
                    if (responseCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onSubmitEduInfoFailed(what, "onSucceed SUBMITEDUINFO result is empty");
                            break;
                        }
                        // Submit parses a SimpleBaseResponse and has no data check, so any
                        // response with a 0000 code counts as success.
                        SimpleBaseResponse entity = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (entity == null) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onSubmitEduInfoFailed(what,"onSucceed result 解析失败");
                            break;
                        }
                        if (TextUtils.equals("10003", entity.getResultCode())) {
                            EventBus.getDefault().post(entity.getResultMessage(), "login_session_invalid");
                            break;
                        }
                        // Any result code other than 0000 or 10003 goes to onSubmitEduInfoError
                        // with the server's code and message.
                        if (!TextUtils.equals(entity.getResultCode(), "0000")) {
                            if (EduPresenterImpl.this.view != null)
                                EduPresenterImpl.this.view.onSubmitEduInfoError(what, entity.getResultCode(), entity.getResultMessage());
                            break;
                        }
                        if (EduPresenterImpl.this.view != null)
                            EduPresenterImpl.this.view.onSubmitEduInfoSuccess(what, entity);
                        break;
                    } else {
                        if (EduPresenterImpl.this.view != null)
                            EduPresenterImpl.this.view.onSubmitEduInfoFailed(what, "onSucceed SUBMITEDUINFO respCode = " + responseCode);
                        break;
                    }
                }
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // Finish events are routed by the same what values as onStart so the view can end each
            // request's progress state on its own.
            switch (what) {
                case 206:
                    if (EduPresenterImpl.this.view != null)
                        EduPresenterImpl.this.view.onLoadEduInfoFinish(what);
                    break;
                case 207:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onLoadEduTypeFinish(what);
                    }
                    break;
                case 208:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onSubmitEduInfoFinish(what);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            switch (what) {
                case 206:
                    if (EduPresenterImpl.this.view != null)
                        EduPresenterImpl.this.view.onLoadEduInfoFailed(what, "onFailed LOADEDUINFO");
                    break;
                case 207:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onLoadEduTypeFailed(what, "onFailed LOADEDUTYPEINFO");
                    }
                    break;
                case 208:
                    if (EduPresenterImpl.this.view != null){
                        EduPresenterImpl.this.view.onSubmitEduInfoFailed(what, "onFailed SUBMITEDUINFO");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
