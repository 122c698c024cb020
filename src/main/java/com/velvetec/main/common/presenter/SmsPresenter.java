package com.velvetec.main.common.presenter;

import java.util.Map;

/**
 * 管理验证码相关功能
 */

public interface SmsPresenter {

    /**
     * 获取短信验证码
     *
     * @param params
     */
    void sendSms(Map<String, String> params);
}
