/*
 * A detail model for a sport venue. It holds a note, a cover URL, a commodity id, the bookable
 * items as ReportRepairItem entries, and a nested ApartDetails for the apartment. Neither class is
 * Serializable, unlike ApartListResponseBean.ApartListBean and most other beans beside it.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.util.List;

/**
 * 运动场馆详情（/sport/detail）
 */
public class SportFitDetailResponseBean {
    private String note;
    private String coverUrl;
    /**
     * commodityId is a String, the same type as the commodityId fields in PlaceOrderSubmitBean and
     * PrepareOrderBean.DataBean, so it can be assigned across directly.
     */
    private String commodityId;
    private List<ReportRepairItem> itemList;
    /**
     * apart is null until set, so read its fields only after a null check.
     */
    private ApartDetails apart;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public List<ReportRepairItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReportRepairItem> itemList) {
        this.itemList = itemList;
    }

    public ApartDetails getApart() {
        return apart;
    }

    public void setApart(ApartDetails apart) {
        this.apart = apart;
    }

    /**
     * This class repeats ApartListBean's name, address, distance, cover and phone fields but has
     * no id or selected flag. Because it is a separate type, values must be copied field by field
     * to move between the two.
     */
    public static class ApartDetails {
        private String apartName;
        private String address;
        private String distance;
        private String coverUrl;
        private String mobile;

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
    }
}
