/*
 * Holds one hot-search response: a result code and message around a nested DataBean with a total
 * count and two lists, one of ApartEntity and one of RoomEntity. Every member only stores or
 * returns a value, with no checks or copying, so each field is null until its setter runs.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 热搜数据
 */
public class HotSearchBean implements Serializable {

    /**
     * Null until set, so a caller reading getData().getRoomList() must null-check both levels
     * before iterating.
     */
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

    @Override
    public String toString() {
        // Nested data is rendered through DataBean.toString, and any null field appears as the
        // text null.
        return "HotSearchBean{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class DataBean implements Serializable{

        /**
         * Kept as text, so a caller needing a number must parse it: Integer.parseInt("12") gives
         * 12, while a null value makes parseInt throw NumberFormatException.
         */
        private String totalCount;
        private List<ApartEntity> apartList;
        private List<RoomEntity> roomList;


        /**
         * Returns the stored list itself, not a copy, so a caller that changes it also changes
         * this bean.
         */
        public List<ApartEntity> getApartList() {
            return apartList;
        }

        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setApartList(List<ApartEntity> apartList) {
            this.apartList = apartList;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "totalCount='" + totalCount + '\'' +
                    ", apartList=" + apartList +
                    ", roomList=" + roomList +
                    '}';
        }
    }
}
