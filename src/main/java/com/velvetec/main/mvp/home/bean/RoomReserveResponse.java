/*
 * Wraps a result code and message around a DataBean holding a total count, a list of rent types
 * and a list of RoomEntity results. Neither class overrides toString, so logging one prints only
 * the class name and hash.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.List;

/**
 * @desc: 房间搜索结果
 */

public class RoomReserveResponse {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public static class DataBean {

        /**
         * totalCount is an int here rather than a String, so it reads 0 when never set, which
         * cannot be told apart from a genuine count of zero.
         */
        private int totalCount;
        private List<RentTypeEntity> rentTypeList;
        private List<RoomEntity> roomList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<RentTypeEntity> getRentTypeList() {
            return rentTypeList;
        }

        /**
         * Returns null, not an empty list, until setRoomList is called. totalCount is not derived
         * from this list's size.
         */
        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setRentTypeList(List<RentTypeEntity> rentTypeList) {
            this.rentTypeList = rentTypeList;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }
    }
}
