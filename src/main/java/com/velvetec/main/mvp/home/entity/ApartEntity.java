/*
 * Holds one apartment for listing: address, coordinates, cover image, lowest monthly rent and its
 * room styles. Implementing the multitype Item lets it be placed straight into a multi-type list,
 * and Serializable lets it be passed whole between screens. Setters store values exactly as given,
 * with no parsing or checks.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Item;

/*公寓*/
public class ApartEntity implements Serializable, Item {
    private String address;//地址
    private String apartId;//公寓ID
    private String apartName;//公寓名字
    private String coverUrl;//封面图
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before using them on
     * a map.
     */
    private String lat;//纬度
    private String lng;//经度
    private String minPrice;//最低月租
    /**
     * The getter returns this same list reference, so changes made through it show up in this
     * entity. It stays null until set.
     */
    private List<RoomStyleEntity> styleList;//房型列表
    /**
     * Kept separately from styleList and never derived from its size, so the two can disagree.
     */
    private String styleNum;//房型数量
    /**
     * Set only through setSubTitle and left out of toString.
     */
    private String subTitle;

    public String getAddress() {
        return address;
    }

    public String getApartId() {
        return apartId;
    }

    public String getApartName() {
        return apartName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public List<RoomStyleEntity> getStyleList() {
        return styleList;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setStyleList(List<RoomStyleEntity> styleList) {
        this.styleList = styleList;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        // Lists the main fields for logging. lat, lng and subTitle are left out.
        return "ApartEntity{" +
                "apartId='" + apartId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", apartName='" + apartName + '\'' +
                ", address='" + address + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", styleNum='" + styleNum + '\'' +
                ", styleList=" + styleList +
                '}';
    }
}
