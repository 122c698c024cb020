/*
 * Wraps a room-list response with a result code and message and a DataBean holding an int total
 * count and a list of RoomEntity. Unlike most responses here it does not implement Serializable,
 * so it cannot be passed where Java serialization is required.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.List;

public class LongShortRentRoomResponse {

    private DataBean data;
    private String resultCode;
    private String resultMessage;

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
         * A primitive int, so it reads 0 when never set, and a 0 here cannot tell an empty result
         * from an absent count.
         */
        private int totalCount;
        private List<RoomEntity> roomList;

        /**
         * Returns the stored reference, which stays null until setRoomList runs.
         */
        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
