package com.velvetec.main.mvp.usercenter.request;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 智能门锁
 */
public interface ServiceOrderRequest {

    /**
     * 放弃加载门锁信息
     */
    void cancelLoadStateInfo();

    /**
     * 加载门锁信息
     *
     * @param url
     * @param params
     * @param listener
     */
    void loadSmartLockStateInfo(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃获取临时密码
     */
    void cancelGetTempPwd();

    /**
     * 获取临时密码
     *
     * @param url
     * @param params
     * @param listener
     */
    void getTempSmartLockPwd(String url, Map<String, String> params, OnResponseListener<String> listener);

    /**
     * 放弃修改门锁密码
     */
    void cancelUpdatePwd();

    /**
     * 修改门锁密码
     *
     * @param url
     * @param params
     * @param listener
     */
    void updateSmartLockPwd(String url, Map<String, String> params, OnResponseListener<String> listener);

}
