/*
 * Callbacks for the room style page: the detail result, a message or a notice, bracketed by
 * request started and finished, each tagged with aId.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.RoomStyleDetailEntity;

/**
 * 房型视图
 */

public interface RoomStyleView {
    void showRoomStyleDetail(int aId, RoomStyleDetailEntity aDetail);

    void showRoomStyleMessage(int aId, String aMsg);

    void showRoomStyleNotice(int aId, String aTitle, String aContent);

    void onRoomStyleRequestStarted(int aId);

    void onRoomStyleRequestFinished(int aId);
}
