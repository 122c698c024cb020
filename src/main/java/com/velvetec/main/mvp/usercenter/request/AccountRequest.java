package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * Logout, avatar upload and nickname update. Each has an abort that targets only that call.
 */
public interface AccountRequest {

    /**
     * 取消更新昵称
     */
    void abortUpdateNickName();

    /**
     * 注销登录
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void logout(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 离开注销登录
     */
    void abortLogout();

    /**
     * 上传头像
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void uploadAvatarPic(String url, Map<String, String> params, OnResponseListener<String> responseListener);

    /**
     * 放弃上传头像
     */
    void abortUploadAvatarPic();

    /**
     * 更新昵称
     *
     * @param url
     * @param params
     * @param responseListener
     */
    void updateNickName(String url, Map<String, String> params, OnResponseListener<String> responseListener);


}
