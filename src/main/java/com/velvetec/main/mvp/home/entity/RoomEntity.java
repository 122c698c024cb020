/*
 * Carries one room's data as strings, from ids and location through price, tenant details and
 * rental state, plus a selection flag and an array of refresh parameters. It implements
 * Serializable so it can be passed as a serializable extra, and the MultiType library's Item
 * interface so it can be used as an item of a MultiType list. Every member is a plain getter or
 * setter with no validation or conversion, so numeric-looking values such as floorNum or sellPrice
 * stay strings and callers must parse them.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;
import java.util.Arrays;

import me.drakeet.multitype.Item;

/**
 * description：房间列表单元格实体
 */


public class RoomEntity implements Serializable,Item {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing
     * or retyping a field makes earlier serialized copies fail to deserialize.
     */
    private String roomId;
    private String roomNo;
    private String apartId;
    private String apartName;
    private String doorNo;
    private String floorNum;
    private String stockNum;
    private String roomArea;
    private String toward;
    private String styleId;
    private String coverUrl;
    /**
     * Parse before comparing prices, since as strings "900" sorts after "2500".
     */
    private String sellPrice;
    /**
     * 星座
     */
    private String constellation;
    /**
     * 租客手机号
     */
    private String mobile;
    private String level;
    private String note;
    private String buildId;
    private String rentType;
    private String styleTitle;
    private String rentState;
    private String apartUrl;
    private String factyType;
    /**
     * 房间状态 1可租8可定 2可租不可定 3已租8可定 4已租不可定
     */
    private String state;
    /**
     * 房间位置一
     */
    private String posOne;
    /**
     * 房间位置二
     */
    private String posTwo;


    /**
     * 是否被选中
     */
    private boolean isSelected = false;

    /**
     * 上次预约时间
     */
    private String latestBookDesc;
    /**
     * 刷新参数
     */
    private String []refreshParams;
    /**
     * 0：女，1：男
     */
    private String sexType;

    public String getApartId() {
        return apartId;
    }

    public String getApartName() {
        return apartName;
    }

    public String getApartUrl() {
        return apartUrl;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public String getFactyType() {
        return factyType;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public String getLatestBookDesc() {
        return latestBookDesc;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNote() {
        return note;
    }

    public String getPosOne() {
        return posOne;
    }

    public String getPosTwo() {
        return posTwo;
    }


    /**
     * Returns the stored array itself, not a copy, so writing into it changes this entity.
     */
    public String[] getRefreshParams() {
        return refreshParams;
    }

    public String getRentState() {
        return rentState;
    }

    public String getRentType() {
        return rentType;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    /**
     * Per the field note the value is "0" or "1", but any other value, including null, is passed
     * through unchanged.
     */
    public String getSexType() {
        return sexType;
    }

    /**
     * Returns the raw status code; nothing here limits it to the four listed values.
     */
    public String getState() {
        return state;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getStyleTitle() {
        return styleTitle;
    }

    public String getToward() {
        return toward;
    }

    /**
     * False until setSelected is called; selecting one entity does not clear the flag on any
     * other, so a single-choice list must reset the rest itself.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public void setApartUrl(String apartUrl) {
        this.apartUrl = apartUrl;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setFactyType(String factyType) {
        this.factyType = factyType;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public void setLatestBookDesc(String latestBookDesc) {
        this.latestBookDesc = latestBookDesc;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPosOne(String posOne) {
        this.posOne = posOne;
    }

    public void setPosTwo(String posTwo) {
        this.posTwo = posTwo;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up here and in
     * toString.
     */
    public void setRefreshParams(String[] refreshParams) {
        this.refreshParams = refreshParams;
    }

    public void setRentState(String rentState) {
        this.rentState = rentState;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setStyleTitle(String styleTitle) {
        this.styleTitle = styleTitle;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    /**
     * Lists every field except sexType, in declaration order, with refreshParams expanded by
     * Arrays.toString, e.g. "[a, b]", or "null" when unset.
     */
    @Override
    public String toString() {
        return "RoomEntity{" +
                "roomId='" + roomId + '\'' +
                ", roomNo='" + roomNo + '\'' +
                ", apartId='" + apartId + '\'' +
                ", apartName='" + apartName + '\'' +
                ", doorNo='" + doorNo + '\'' +
                ", floorNum='" + floorNum + '\'' +
                ", stockNum='" + stockNum + '\'' +
                ", roomArea='" + roomArea + '\'' +
                ", toward='" + toward + '\'' +
                ", styleId='" + styleId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", constellation='" + constellation + '\'' +
                ", mobile='" + mobile + '\'' +
                ", level='" + level + '\'' +
                ", note='" + note + '\'' +
                ", buildId='" + buildId + '\'' +
                ", rentType='" + rentType + '\'' +
                ", styleTitle='" + styleTitle + '\'' +
                ", rentState='" + rentState + '\'' +
                ", apartUrl='" + apartUrl + '\'' +
                ", factyType='" + factyType + '\'' +
                ", state='" + state + '\'' +
                ", posOne='" + posOne + '\'' +
                ", posTwo='" + posTwo + '\'' +
                ", isSelected=" + isSelected +
                ", latestBookDesc='" + latestBookDesc + '\'' +
                ", refreshParams=" + Arrays.toString(refreshParams) +
                '}';
    }
}
