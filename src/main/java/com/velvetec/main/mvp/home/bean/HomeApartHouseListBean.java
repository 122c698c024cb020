/*
 * Holds two lists from the home screen reply, one of apartments and one of rooms. The lists are
 * stored and returned by reference and are independent of each other. Either one may be null if
 * never set.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.List;

/**
 * 首页公寓和房间列表接口返回的数据
 */

public class HomeApartHouseListBean {
    private List<ApartEntity> apartList;
    private List<RoomEntity> roomList;


    public List<ApartEntity> getApartList() {
        return apartList;
    }

    public List<RoomEntity> getRoomList() {
        return roomList;
    }

    public void setApartList(List<ApartEntity> apartList) {
        this.apartList = apartList;
    }

    public void setRoomList(List<RoomEntity> roomList) {
        this.roomList = roomList;
    }
}
