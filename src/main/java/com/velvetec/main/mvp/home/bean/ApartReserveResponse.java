/*
 * Carries a reservation reply made of a result code and message around a DataBean that holds the
 * apartment name, a count, and lists of rent types and room styles. Unlike several sibling reply
 * classes, it does not implement Serializable and has no toString override. It therefore cannot be
 * passed where a Serializable is required, and logging it prints the default identity text.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentTypeEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.List;

/**
 * 公寓预定小方框数据
 */

public class ApartReserveResponse {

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

        private String apartName;
        /**
         * Declared as Object, so it accepts any value that is set, for example an Integer 12 or a
         * String "12"; callers must check the runtime type before casting.
         */
        private Object totalCount;
        /**
         * Both lists are stored and returned by reference, and each may be null when never set.
         */
        private List<RentTypeEntity> rentTypeList;
        private List<RoomStyleEntity> styleList;

        public String getApartName() {
            return apartName;
        }

        public Object getTotalCount() {
            return totalCount;
        }

        public List<RentTypeEntity> getRentTypeList() {
            return rentTypeList;
        }

        public List<RoomStyleEntity> getStyleList() {
            return styleList;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setTotalCount(Object totalCount) {
            this.totalCount = totalCount;
        }

        public void setRentTypeList(List<RentTypeEntity> rentTypeList) {
            this.rentTypeList = rentTypeList;
        }

        public void setStyleList(List<RoomStyleEntity> styleList) {
            this.styleList = styleList;
        }
    }
}
