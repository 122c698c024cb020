package com.velvetec.main.common.presenter;

import java.util.Map;

/**
 * 管理登录授权相关功能
 */

public interface LoginPresenter {

    /**
     * 释放对象
     */
    void release();

    /**
     * 校验密码是否正确
     *
     * @param params
     */
    void checkPassword(Map<String, String> params);
}
