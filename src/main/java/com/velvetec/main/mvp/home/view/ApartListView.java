/*
 * Callbacks for the apartment list screen: load started, then the list, a message or a notice,
 * then load finished. Each call carries aId so the screen can tell which request it belongs to.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.ApartmentEntity;

import java.util.List;

/**
 * 公寓列表
 */
public interface ApartListView {

    void onListLoadStarted(int aId);



    void showApartList(int aId, List<ApartmentEntity.DataBean.ApartListBean> aOrderList);

    void showListMessage(int aId, String aMsg);

    void showListNotice(int aId, String aTitle, String aContent);

    void onListLoadFinished(int aId);
}
