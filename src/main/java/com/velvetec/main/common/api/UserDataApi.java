package com.velvetec.main.common.api;

import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.Map;

/**
 * 获取用户资料相关数据的接口
 *
 */
public interface UserDataApi {

    /**
     * 获取行业方向
     * @param url path
     * @param params params
     * @param callback callback
     */
    void loadIndustryDirection(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消获取行业方向的联网操作
     */
    void cancelIndustryDirection();


    /**
     * 取消获取用户资料的联网操作
     */
    void cancelUserInfo();

    /**
     * 取消获取省级信息联网操作
     */
    void cancelProvince();

    /**
     * 取消获取市级信息联网操作
     */
    void cancelCity();

    /**
     * 取消获取区级信息联网操作
     */
    void cancelDistrict();


    /**
     * 获取该用户的名片
     */
    void loadCertCard(String url, Map<String, String> params, OnResponseListener<String> callback);

    /**
     * 取消获取用户的名片的联网操作
     */
    void cancelCertCard();
}
