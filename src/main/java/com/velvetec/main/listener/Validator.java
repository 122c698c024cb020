package com.velvetec.main.listener;

/**
 * 页面内 fragment 处理返回键：返回 true 表示已处理
 */
public interface Validator {

    boolean isValid();
}
