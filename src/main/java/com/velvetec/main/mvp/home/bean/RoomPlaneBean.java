/*
 * Wraps a result code and message around a data payload whose DataBean carries celNum and a list
 * of RoomEntity rows. Nothing here relates the code or message to the payload, and data stays null
 * until setData is called, whatever resultCode holds.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.List;

/**
 * @desc: 房间平面图
 */

public class RoomPlaneBean {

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

    @Override
    public String toString() {
        // Prints data through DataBean.toString, so a null data prints as data=null.
        return "RoomPlaneBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private String celNum;
        private List<RoomEntity> roomList;

        public String getCelNum() {
            return celNum;
        }

        /**
         * Returns the stored list itself, so changes made through it change this bean's content.
         */
        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public void setCelNum(String celNum) {
            this.celNum = celNum;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        @Override
        public String toString() {
            // Lists roomList before celNum, the reverse of the declaration order.
            return "DataBean{" +
                    "roomList=" + roomList +
                    ", celNum='" + celNum + '\'' +
                    '}';
        }
    }
}
