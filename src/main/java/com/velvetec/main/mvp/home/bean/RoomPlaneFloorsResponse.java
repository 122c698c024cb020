/*
 * Carries a result code and message around a DataBean whose only content is a list of
 * CommonTypeEntity floors.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.util.List;

/**
 * @desc: 房间平面图 楼层列表接口
 */

public class RoomPlaneFloorsResponse {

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
        private List<CommonTypeEntity> floors;

        /**
         * Returns null until setFloors runs, so a missing list and an empty list are separate
         * cases for the caller.
         */
        public List<CommonTypeEntity> getFloors() {
            return floors;
        }

        public void setFloors(List<CommonTypeEntity> floors) {
            this.floors = floors;
        }

        @Override
        public String toString() {
            // Only this nested class has a readable toString. The outer response falls back to
            // Object.toString, so log getData() to see the floors.
            return "DataBean{" +
                    "floors=" + floors +
                    '}';
        }
    }
}
