package com.velvetec.main.common.presenter;

import java.util.Map;

/**
 * 用户操作相关
 */

public interface UserPresenter {

    /**
     * 加载行业方向
     *
     * @param params
     */
    void loadIndustryDirections(Map<String, String> params);

    /**
     * 加载证件信息数据
     *
     * @param params
     */
    void loadCardList(Map<String, String> params);

    /**
     * 释放资源
     */
    void release();
}
