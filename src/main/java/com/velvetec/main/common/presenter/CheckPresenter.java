/*
 * Declares the contract for submitting request parameters and releasing resources.
 */
package com.velvetec.main.common.presenter;

import java.util.Map;

public interface CheckPresenter {
    /**
     * 提交请求
     */
    void submit( Map<String, String> requestMap);
    /**
     * 释放资源
     */
    void release();
}
