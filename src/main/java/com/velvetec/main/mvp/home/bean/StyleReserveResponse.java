/*
 * Wraps a result code and message around a DataBean. The DataBean carries the apartment name, a
 * total count, the room styles and four option lists: rent types, floors, towards and buildings.
 * Floors, towards and buildingList all use CommonTypeEntity, so code that reads one can read the
 * others the same way. Both classes are Serializable, and neither overrides toString.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.RentTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 房型列表
 */

public class StyleReserveResponse implements Serializable {

    /**
     * No serialVersionUID is declared, so any field change alters the computed value and breaks
     * reading older serialized copies.
     */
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

    public static class DataBean implements Serializable {

        /**
         * totalCount is declared as Object, so its runtime type is whatever was passed to
         * setTotalCount. Check it with instanceof before treating it as a number or string, since
         * a blind cast can throw ClassCastException.
         */
        private Object totalCount;
        private String apartName;
        private List<RoomStyleEntity> styleList;
        private List<RentTypeEntity> rentTypeList;
        /**
         * Each list getter returns the stored list, or null when it was never set, never an empty
         * default.
         */
        private List<CommonTypeEntity> floors;
        private List<CommonTypeEntity> towards;
        private List<CommonTypeEntity> buildingList;

        public String getApartName() {
            return apartName;
        }

        public Object getTotalCount() {
            return totalCount;
        }

        public List<CommonTypeEntity> getBuildingList() {
            return buildingList;
        }

        public List<CommonTypeEntity> getFloors() {
            return floors;
        }

        public List<RentTypeEntity> getRentTypeList() {
            return rentTypeList;
        }

        public List<RoomStyleEntity> getStyleList() {
            return styleList;
        }

        public List<CommonTypeEntity> getTowards() {
            return towards;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setTotalCount(Object totalCount) {
            this.totalCount = totalCount;
        }

        public void setBuildingList(List<CommonTypeEntity> buildingList) {
            this.buildingList = buildingList;
        }

        public void setFloors(List<CommonTypeEntity> floors) {
            this.floors = floors;
        }

        public void setRentTypeList(List<RentTypeEntity> rentTypeList) {
            this.rentTypeList = rentTypeList;
        }

        public void setStyleList(List<RoomStyleEntity> styleList) {
            this.styleList = styleList;
        }

        public void setTowards(List<CommonTypeEntity> towards) {
            this.towards = towards;
        }
    }
}
