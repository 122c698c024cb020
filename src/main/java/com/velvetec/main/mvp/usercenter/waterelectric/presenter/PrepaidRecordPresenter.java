package com.velvetec.main.mvp.usercenter.waterelectric.presenter;

import java.util.Map;

/**
 * 代缴账单
 */
public interface PrepaidRecordPresenter {

    /**
     * 加载代缴账单列表
     */
    void loadList(Map<String, String> mapParams);

    /**
     * 销毁
     */
    void detach();
}
