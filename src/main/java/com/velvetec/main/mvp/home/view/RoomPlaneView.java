/*
 * Callbacks for the room floor plan: the plan and floor list results, messages, notices, errors
 * and two int status methods, bracketed by load and request start and finish signals. Each call
 * carries aId.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.RoomPlaneBean;
import com.velvetec.main.mvp.home.bean.RoomPlaneFloorsResponse;

/**
 * 房间平面图
 */

public interface RoomPlaneView {
    void onPlaneLoadStarted(int aId);

    void showRoomPlane(int aId, RoomPlaneBean aBean);

    void showPlaneFloors(int aId, RoomPlaneFloorsResponse aBean);

    void showPlaneMessage(int aId, String aMsg);

    void showPlaneNotice(int aId, String aTitle, String aContent);

    /**
     * Takes an int state and a message.
     */
    void showPlaneStatus(int aId, int aIpState, String aMsg);

    void onPlaneLoadFinished(int aId);

    void showPlaneError(int aId, String aMsg);

    void showPlaneErrorDetail(int aId, String aMsg, String aDetailMsg);

    /**
     * A second status callback with the same int state and message shape.
     */
    void showPlaneLoadStatus(int aId, int aIpState, String aMsg);

    void onPlaneRequestStarted(int aId);

    void onPlaneRequestFinished(int aId);
}
