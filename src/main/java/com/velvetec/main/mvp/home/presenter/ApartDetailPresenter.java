/*
 * Declares load and cancel calls for the apartment detail and the style list, plus destroy to end
 * both.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

/**
 * Description : ApartDetailPresenter 公寓详情数据展示层
 * <p/>
 */
public interface ApartDetailPresenter {
    void cancelApartDetail();

    void loadApartDetail(Map<String, String> params);

    void cancelStyleList();

    void loadStyleList(Map<String, String> params);

    void destroy();
}
