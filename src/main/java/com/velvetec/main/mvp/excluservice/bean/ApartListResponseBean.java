/*
 * A response model holding a list of apartment entries. Each entry keeps the server fields as
 * plain strings and adds a local selected flag. The entries are Serializable while the outer
 * wrapper is not.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近公寓列表（/apart/service/list、/apart/list）
 */
public class ApartListResponseBean {
    /**
     * The list is null until set. The getter returns the stored list itself, so check it for null
     * before iterating and expect edits to change this object.
     */
    private List<ApartListBean> apartList;

    public List<ApartListBean> getApartList() {
        return apartList;
    }

    public void setApartList(List<ApartListBean> apartList) {
        this.apartList = apartList;
    }

    /**
     * Unlike its wrapper, this class is Serializable, so single entries can be written to a stream
     * or an extra but the whole response cannot.
     */
    public static class ApartListBean implements Serializable {
        private String apartId;
        private String apartName;
        private String address;
        /**
         * The distance stays a string; no unit handling or number parsing happens here.
         */
        private String distance;
        private String coverUrl;
        private String mobile;
        /**
         * The flag is false by default and changes only through setSelected.
         */
        private boolean selected;

        public String getApartId() {
            return apartId;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
