/*
 * Wraps a result code and message around a DataBean with a total count and a list of RoomEntity
 * rows. Both classes are Serializable and print all their fields in toString.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 搜索房间返回数据
 */

public class SearchRoomBean implements Serializable {

    private DataBean data;
    private String resultMessage;
    private String resultCode;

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

    @Override
    public String toString() {
        return "SearchRoomBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class DataBean implements Serializable {

        /**
         * totalCount is a String here, so it is null when unset and must be parsed before
         * comparing it with roomList.size(). Nothing keeps the two in step.
         */
        private String totalCount;
        private List<RoomEntity> roomList;

        /**
         * Returns the stored list itself, so changes made through it are visible in this bean.
         */
        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            // A bean with totalCount "3" and no list prints DataBean{totalCount='3',
            // roomList=null}.
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", roomList=" + roomList +
                    '}';
        }
    }
}
