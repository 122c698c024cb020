/*
 * Presenter for personal settings that sends logout, avatar upload and nickname update requests
 * through an AccountRequestImpl model and turns the responses into calls on an
 * UpdateNickNameCallback view. Of the StatusLoader methods, cancelModel, load and refresh each
 * abort one operation, and submit aborts all three and then drops the model, view and context.
 * After submit, the request methods do nothing and the listener no longer reaches the view. One
 * shared listener receives every response and switches on its what code. Each branch checks for
 * HTTP 200, a non-empty body and a parsed entity before it reads the server result code.
 */
package com.velvetec.main.mvp.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.bean.UpdateNickNameEntity;
import com.velvetec.main.mvp.usercenter.callback.StatusLoader;
import com.velvetec.main.mvp.usercenter.callback2.UpdateNickNameCallback;
import com.velvetec.main.mvp.usercenter.request.AccountRequest;
import com.velvetec.main.mvp.usercenter.request2.AccountRequestImpl;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PersonalSettingsPresenterImpl implements StatusLoader {
    private Context context;
    private UpdateNickNameCallback view;
    private AccountRequest model;

    public PersonalSettingsPresenterImpl(Context context, UpdateNickNameCallback view) {
        this.context = context;
        this.view = view;
        this.model = new AccountRequestImpl(context);
    }

    /**
     * Aborts an avatar upload that is in progress. Here load does no loading; submit calls it
     * during teardown.
     */
    @Override
    public void load() {
        if (model != null) {
            model.abortUploadAvatarPic();
        }
    }

    /**
     * Starts logout against /user/logout. The outcome comes back through requestListener in the
     * branch the listener marks as logout (346).
     */
    @Override
    public void loadWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/logout";
            model.logout(url, params, requestListener);
        }
    }

    /**
     * Aborts an in-flight nickname update, which is also part of the teardown in submit.
     */
    @Override
    public void refresh() {
        if (model != null) {
            model.abortUpdateNickName();
        }
    }

    /**
     * Uploads the avatar parameters to /user/image. Results arrive in the listener branch marked
     * as avatar upload (347).
     */
    @Override
    public void refreshWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/image";
            model.uploadAvatarPic(url, params, requestListener);
        }
    }

    /**
     * Teardown: it cancels logout, avatar upload and nickname update in that order, then clears
     * the references. The aborts must run first because each one needs model, which is nulled
     * afterwards.
     */
    @Override
    public void submit() {
        cancelModel();
        load();
        refresh();

        if (model != null) {
            model = null;
        }
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * Sends the nickname change to /user/updateMember. The listener branch marked as update
     * nickname (348) handles the reply.
     */
    @Override
    public void submitWithParams(Map<String, String> params) {
        if (model != null) {
            String url = ApiConstants.apiBaseUrl + "/user/updateMember";
            model.updateNickName(url, params, requestListener);
        }
    }

    /**
     * Aborts a pending logout request. It is public, so the screen can call it on its own as well
     * as through submit.
     */
    public void cancelModel() {
        if (model != null) {
            model.abortLogout();
        }
    }

    /**
     * This single listener serves all three operations and reads the view field at callback time.
     * Once submit has nulled the view, every view notification below is skipped.
     */
    private com.yolanda.nohttp.rest.OnResponseListener<String> requestListener = new com.yolanda.nohttp.rest.OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // The what code picks which start callback runs. Codes other than 346, 347 and 348 are
            // ignored.
            switch (what) {
                case 347: // upload avatar
                    if (view != null) {
                        view.onSaveStart(what);
                    }
                    break;

                case 348: // update nickname
                    if (view != null) {
                        view.onUpdateNickNameStart(what);
                    }
                    break;

                case 346: // logout
                    if (view != null) {
                        view.onSubmitStart(what);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求失败
            switch (what) {
                case 347: // upload avatar
                    if (view != null) {
                        view.onSaveError(what, "onFailed UPLOADAVATARPIC");
                    }
                    break;

                case 348: // update nickname
                    if (view != null) {
                        view.onUpdateNickNameError(what, "onFailed UPDATENICKNAME");
                    }
                    break;

                case 346: // logout
                    if (view != null) {
                        view.onSubmitError(what, "onFailed LOGOUT");
                    }
                    break;
            }
        }

        @Override
        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) {
            // 请求成功
            int respCode = response.getHeaders().getResponseCode();
            // The response is checked by its HTTP code even after a successful delivery. For
            // example, a 500 response goes to the else branch and the view receives an error whose
            // message contains "respCode = 500".
            switch (what) {
                case 347: // upload avatar
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onSaveError(what, "onSucceed UPLOADAVATARPIC respCode = " + respCode + " >>> result is empty");
                            }
                            // This break leaves the whole switch, so an empty body is never
                            // parsed.
                            break;
                        }

                        LogUtils.debug("PersonalSettingsPresenterImpl onSucceed UPLOADAVATARPIC result = " + result);
                        SimpleBaseResponse response1 = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (response1 == null) {
                            if (view != null) {
                                view.onSaveError(what, "onSucceed UPLOADAVATARPIC respCode = " + respCode + " >>> result 解析失败... ");
                            }
                            break;
                        }

                        // In the avatar branch, result code 10003 is broadcast on the EventBus
                        // with the server message under the tag login_session_invalid, and the
                        // view gets no save callback. Code 0000 means success, and any other code
                        // is a failure carrying the server's code and message.
                        if (TextUtils.equals("10003", response1.getResultCode())) {
                            EventBus.getDefault().post(response1.getResultMessage(), "login_session_invalid");
                        } else if (TextUtils.equals("0000", response1.getResultCode())) {
                            if (view != null) {
                                view.onSaveSuccess(what, response1);
                            }
                        } else {
                            if (view != null) {
                                view.onSaveFailure(what, response1.getResultCode(), response1.getResultMessage());
                            }
                        }

                    } else {
                        if (view != null) {
                            view.onSaveError(what, "onSucceed UPLOADAVATARPIC respCode = " + respCode);
                        }
                    }
                    break;

                // The nickname branch parses into UpdateNickNameEntity. Only 0000 counts as
                // success, and every other result code, 10003 included, goes to
                // onUpdateNickNameFailure.
                case 348: // update nickname
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onUpdateNickNameError(what, "onSucceed UPDATENICKNAME respCode = " + respCode + " >>> result is empty");
                            }
                            break;
                        }

                        LogUtils.debug("PersonalSettingsPresenterImpl onSucceed UPDATENICKNAME result = " + result);
                        UpdateNickNameEntity entity = JSON.parseObject(result, UpdateNickNameEntity.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onUpdateNickNameError(what, "onSucceed UPDATENICKNAME respCode = " + respCode + " >>> result 解析失败... ");
                            }
                            break;
                        }

                        if (TextUtils.equals("0000", entity.getResultCode())) {
                            if (view != null) {
                                view.onUpdateNickNameSuccess(what, entity);
                            }
                        } else {
                            if (view != null) {
                                view.onUpdateNickNameFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onUpdateNickNameError(what, "onSucceed UPDATENICKNAME respCode = " + respCode);
                        }
                    }
                    break;

                // The logout branch follows the same checks, parsing into SimpleBaseResponse. As
                // with nicknames, any non-0000 code, 10003 included, is reported through
                // onSubmitFailure.
                case 346: // logout
                    if (respCode == 200) {
                        String result = response.get();
                        if (TextUtils.isEmpty(result)) {
                            if (view != null) {
                                view.onSubmitError(what, "onSucceed LOGOUT respCode = " + respCode + " >>> result is empty");
                            }
                            break;
                        }

                        LogUtils.debug("PersonalSettingsPresenterImpl onSucceed LOGOUT result = " + result);
                        SimpleBaseResponse entity = JSON.parseObject(result, SimpleBaseResponse.class);
                        if (entity == null) {
                            if (view != null) {
                                view.onSubmitError(what, "onSucceed LOGOUT respCode = " + respCode + " >>> result 解析失败... ");
                            }
                            break;
                        }

                        if (TextUtils.equals("0000", entity.getResultCode())) {
                            if (view != null) {
                                view.onSubmitSuccess(what, entity);
                            }
                        } else {
                            if (view != null) {
                                view.onSubmitFailure(what, entity.getResultCode(), entity.getResultMessage());
                            }
                        }
                    } else {
                        if (view != null) {
                            view.onSubmitError(what, "onSucceed LOGOUT respCode = " + respCode);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            // The matching finish callback runs for each operation, whichever outcome the other
            // callbacks reported.
            switch (what) {
                case 347: // upload avatar
                    if (view != null) {
                        view.onSaveFinish(what);
                    }
                    break;
                case 348: // update nickname
                    if (view != null) {
                        view.onUpdateNickNameFinish(what);
                    }
                    break;
                case 346: // logout
                    if (view != null) {
                        view.onSubmitFinish(what);
                    }
                    break;
            }
        }
    };
}
