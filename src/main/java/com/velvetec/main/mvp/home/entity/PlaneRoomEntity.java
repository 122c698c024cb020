/*
 * Describes one cell of a floor plan: its facility type, ids, door number, sale price, rent type,
 * state and two position offsets, all kept as strings, plus a selection flag. Serializable lets
 * the cell be passed whole between screens. Values are stored exactly as given.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

public class PlaneRoomEntity implements Serializable {
    /**
     * Facility type as a raw string; its codes are not interpreted here.
     */
    private String factyType; //设施类型
    private String roomId;//当前位置房间Id
    private String apartId;//公寓id
    private String styleId;//房型id
    private String doorNo;//房门编号
    /**
     * The price is a string, so parse it before doing any arithmetic.
     */
    private String sellPrice;//出卖价格
    private String rentType;//租赁类型
    /**
     * State codes are not interpreted in this class.
     */
    private String state;//状态
    /**
     * Both offsets are strings and must be parsed before being used to position the cell.
     */
    private String posOne;//第一个偏移量
    private String posTwo;//第二个偏移量

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false; // 当前房间是否被选中

    public String getApartId() {
        return apartId;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public String getFactyType() {
        return factyType;
    }

    public String getPosOne() {
        return posOne;
    }

    public String getPosTwo() {
        return posTwo;
    }

    public String getRentType() {
        return rentType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getState() {
        return state;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setApartId(String apartId) {
        this.apartId = apartId;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public void setFactyType(String factyType) {
        this.factyType = factyType;
    }

    public void setPosOne(String posOne) {
        this.posOne = posOne;
    }

    public void setPosTwo(String posTwo) {
        this.posTwo = posTwo;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Prints every field, including the isSelected flag.
        return "PlaneRoomEntity{" +
                "factyType='" + factyType + '\'' +
                ", roomId='" + roomId + '\'' +
                ", apartId='" + apartId + '\'' +
                ", styleId='" + styleId + '\'' +
                ", doorNo='" + doorNo + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", rentType='" + rentType + '\'' +
                ", state='" + state + '\'' +
                ", posOne='" + posOne + '\'' +
                ", posTwo='" + posTwo + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
