/*
 * Sends account requests (logout, avatar upload and nickname update) as POSTs on the queue
 * obtained from the application, and cancels them by sign. Each send builds an HttpRequest from
 * the caller's URL, adds headers built from the stored Context, adds the caller's params, marks
 * the request with a fixed cancel sign, and enqueues it with a fixed what code that the listener
 * gets back. Each abort passes the matching sign to cancelBySign on the same queue. An abort can
 * only affect a call that was sent earlier and is still pending.
 */
package com.velvetec.main.mvp.usercenter.request2;

import android.content.Context;

import com.velvetec.main.HTKApplication;
import com.velvetec.main.http.HttpRequest;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.mvp.usercenter.request.AccountRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class AccountRequestImpl implements AccountRequest {

    private Context context;
    /**
     * Taken from the application once, in the constructor; both the send methods and the abort
     * methods use this one queue.
     */
    private RequestQueue requestQueue;
    /**
     * These are cancel signs. Each send tags its request with one of them, and the matching abort
     * cancels by that same string, so renaming only one side leaves the abort with nothing to
     * match.
     */
    private String logoutTag = "logout";
    private String avatarTag = "uploadAvatarPic";
    private String nickNameTag = "updateNickName";

    public AccountRequestImpl(Context context) {
        this.context = context;
        requestQueue = HTKApplication.getInstance().getRequestQueue();
    }

    /**
     * 取消更新昵称
     */
    public void abortUpdateNickName() {
        // When the queue is null this does nothing; otherwise it cancels pending requests signed
        // with nickNameTag.
        if (requestQueue != null) {
            requestQueue.cancelBySign(nickNameTag);
        }
    }

    /**
     * 注销登录
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void logout(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        // Headers are rebuilt from the Context on every call, so each request carries the values
        // buildHeaders returns at send time.
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(logoutTag);

        // 346 is the what code that the queue passes back to responseListener's callbacks. Logout,
        // avatar upload and nickname update use 346, 347 and 348, so one listener can tell the
        // three apart.
        requestQueue.add(346, request, responseListener);
    }

    /**
     * 离开注销登录
     */
    public void abortLogout() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(logoutTag);
        }
    }

    /**
     * 上传头像
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void uploadAvatarPic(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(avatarTag);

        requestQueue.add(347, request, responseListener);
    }

    /**
     * 放弃上传头像
     */
    public void abortUploadAvatarPic() {
        if (requestQueue != null) {
            requestQueue.cancelBySign(avatarTag);
        }
    }

    /**
     * 更新昵称
     *
     * @param url
     * @param params
     * @param responseListener
     */
    public void updateNickName(String url, Map<String, String> params, OnResponseListener<String> responseListener) {
        HttpRequest request = new HttpRequest(url, RequestMethod.POST);
        request.addHeaders(ApiConstants.buildHeaders(context));
        request.addParams(params);
        request.setCancelSign(nickNameTag);

        requestQueue.add(348, request, responseListener);
    }
}
