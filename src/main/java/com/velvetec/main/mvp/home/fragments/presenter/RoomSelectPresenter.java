/*
 * Presenter contract for loading selectable rooms and cancelling the request.
 */
package com.velvetec.main.mvp.home.fragments.presenter;

import java.util.Map;

/**
 * 房间选择 Presenter
 */
public interface RoomSelectPresenter {
    void cancel();
    void loadRooms(Map<String, String> params);
}
