/*
 * Callbacks for the room detail page. A caller delivers the detail data, preparation data, a
 * facility list, and message, error and notice variants. There are two lifecycle pairs, one for
 * loading and one for requests, and each call carries a request id.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.RoomDetailBean;
import com.velvetec.main.mvp.home.bean.RoomPrepareBean;
import com.velvetec.main.mvp.home.entity.FacilityEntity;

import java.util.List;

/**
 * 房间详情
 */

public interface RoomDetailView {
    void onRoomLoadStarted(int aId);

    void showRoomDetail(int aId, RoomDetailBean.DataBean aBean);

    void showRoomPrepare(int aId, RoomPrepareBean.DataBean aBean);

    /**
     * Delivers the facility list as FacilityEntity items.
     */
    void showRoomFacilities(int aId, List<FacilityEntity> aBean);

    void showRoomMessage(int aId, String aMsg);

    void onRoomLoadFinished(int aId);

    void showRoomError(int aId, String aMsg);

    /**
     * Carries both a short message and a detail text.
     */
    void showRoomErrorDetail(int aId, String aMsg, String aDetailMsg);

    void showRoomNotice(int aId, String aTitle, String aContent);

    void onRoomRequestStarted(int aId);

    void onRoomRequestFinished(int aId);
}
