/*
 * Holds the data used to set up filters. An envelope carries the result code and message. A
 * DataBean carries a count, the apartment name, a price range, lists of room styles, rent types,
 * floors and towards, and two strings, nowDate and signScope. The outer class has no toString,
 * while DataBean prints all nine of its fields. Both classes are Serializable plain holders that
 * check nothing.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.home.entity.PriceRangeEntity;
import com.velvetec.main.mvp.home.entity.RentTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选初始化数据
 */

public class FilterInitBean implements Serializable {

    /**
     * This field has no access modifier, so other classes in this package can read or replace data
     * directly, bypassing setData.
     */
    DataBean data;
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

    public static class DataBean implements Serializable {

        /**
         * Declared as Object so any value type fits; DataBean.toString prints it unquoted, so a
         * String "8" and an Integer 8 both show as totalCount=8.
         */
        private Object totalCount;
        private String apartName;
        /**
         * A single nested object rather than two numbers; it stays null until set, and this class
         * puts no limits on its content.
         */
        private PriceRangeEntity priceRange;
        private List<RoomStyleEntity> styleList;
        private List<RentTypeEntity> rentTypeList;
        /**
         * floors and towards share the CommonTypeEntity element type; both lists are stored and
         * returned by reference and are null until set.
         */
        private List<CommonTypeEntity> floors;
        private List<CommonTypeEntity> towards;
        /**
         * The date is held as text with no enforced format, so callers must parse it themselves.
         */
        private String nowDate;
        private String signScope;

        public Object getTotalCount() {
            return totalCount;
        }

        public String getApartName() {
            return apartName;
        }

        public PriceRangeEntity getPriceRange() {
            return priceRange;
        }

        public List<RoomStyleEntity> getStyleList() {
            return styleList;
        }

        public List<RentTypeEntity> getRentTypeList() {
            return rentTypeList;
        }

        public List<CommonTypeEntity> getFloors() {
            return floors;
        }

        public List<CommonTypeEntity> getTowards() {
            return towards;
        }

        public String getNowDate() {
            return nowDate;
        }

        public String getSignScope() {
            return signScope;
        }

        public void setTotalCount(Object totalCount) {
            this.totalCount = totalCount;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setPriceRange(PriceRangeEntity priceRange) {
            this.priceRange = priceRange;
        }

        public void setStyleList(List<RoomStyleEntity> styleList) {
            this.styleList = styleList;
        }

        public void setRentTypeList(List<RentTypeEntity> rentTypeList) {
            this.rentTypeList = rentTypeList;
        }

        public void setFloors(List<CommonTypeEntity> floors) {
            this.floors = floors;
        }

        public void setTowards(List<CommonTypeEntity> towards) {
            this.towards = towards;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public void setSignScope(String signScope) {
            this.signScope = signScope;
        }

        @Override
        public String toString() {
            // Prints all nine fields; the string fields appear in quotes, while the Object count,
            // the price range and the lists appear without them.
            return "DataBean{" +
                    "totalCount=" + totalCount +
                    ", apartName='" + apartName + '\'' +
                    ", priceRange=" + priceRange +
                    ", styleList=" + styleList +
                    ", rentTypeList=" + rentTypeList +
                    ", floors=" + floors +
                    ", towards=" + towards +
                    ", nowDate='" + nowDate + '\'' +
                    ", signScope='" + signScope + '\'' +
                    '}';
        }
    }
}
