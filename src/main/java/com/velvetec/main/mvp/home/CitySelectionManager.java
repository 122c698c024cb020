/*
 * Holds the user's current booking choice as one shared instance: the chosen city, then the
 * apartment detail, apartment, room style and room picked under it, plus a separate room style and
 * room for a second booking. Choosing a city through setSelectedCity nulls the four
 * apartment-level fields before storing the city, so the city is chosen first and the rest after
 * it. clear() nulls the same four fields but keeps the city and the second-booking pair.
 */
package com.velvetec.main.mvp.home;

import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

public class CitySelectionManager {


    /**
     * 当前选中的城市信息
     * 对应的接口实体类：{@link com.velvetec.main.mvp.home.bean.SelectCityEntity.DataBean.CityListBean}
     */
    private SelectCityEntity.DataBean.CityListBean selectedCity;

    /**
     * 选中一个公寓后对应相关的数据实体
     * 对应的接口实体类：{@link com.velvetec.main.mvp.home.bean.ApartDetailInfo.DataBean}
     */
    private ApartDetailInfo.DataBean apartDetail;

    /**
     * 选中一个公寓后对应相关的数据实体：{@link com.velvetec.main.mvp.home.entity.ApartEntity}
     */
    private ApartEntity apart;

    /**
     * 选中一个公寓后对应相关的房型数据实体：{@link com.velvetec.main.mvp.home.entity.RoomStyleEntity}
     */
    private RoomStyleEntity roomStyle;

    /**
     * 选中一个公寓后对应相关的房间数据实体：{@link com.velvetec.main.mvp.home.entity.RoomEntity}
     */
    private RoomEntity room;

    // 第二次预定
    private RoomStyleEntity secondRoomStyle;
    private RoomEntity secondRoom;

    /**
     * The JVM initializes this nested holder class only on the first getInstance call, so the
     * single instance is created lazily, and class initialization builds it exactly once.
     */
    private static class InstanceHolder {
        private static final CitySelectionManager INSTANCE = new CitySelectionManager();
    }

    private CitySelectionManager() {
    }


    public static CitySelectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setApartDetail(ApartDetailInfo.DataBean apartDetail) {
        this.apartDetail = apartDetail;
    }

    /**
     * Only the four apartment-level fields are reset; secondRoomStyle and secondRoom keep their
     * values across a change of city.
     */
    public void setSelectedCity(SelectCityEntity.DataBean.CityListBean selectedCity) {
        // 选择城市时注意重置所有数据实体为null，后续选择然后再赋值
        setApartDetail(null);
        setApart(null);
        setRoomStyle(null);
        setRoom(null);

        this.selectedCity = selectedCity;
    }

    public void setApart(ApartEntity apart) {
        this.apart = apart;
    }

    public void setRoom(RoomEntity room) {
        this.room = room;
    }

    public void setRoomStyle(RoomStyleEntity roomStyle) {
        this.roomStyle = roomStyle;
    }

    public SelectCityEntity.DataBean.CityListBean getSelectedCity() {
        return this.selectedCity;
    }

    // 第二次预定用
    public void setSecondRoom(RoomEntity secondRoom) {
        this.secondRoom = secondRoom;
    }

    public void setSecondRoomStyle(RoomStyleEntity secondRoomStyle) {
        this.secondRoomStyle = secondRoomStyle;
    }

    public ApartDetailInfo.DataBean getApartDetail() {
        return apartDetail;
    }

    public ApartEntity getApart() {
        return apart;
    }

    public RoomStyleEntity getRoomStyle() {
        return roomStyle;
    }

    public RoomStyleEntity getSecondRoomStyle() {
        return secondRoomStyle;
    }

    public RoomEntity getSecondRoom() {
        return secondRoom;
    }

    /**
     * The method is synchronized but the setters it calls are not, and like setSelectedCity it
     * leaves the city and the second-booking fields in place.
     */
    public synchronized void clear() {
        setApartDetail(null);
        setApart(null);
        setRoomStyle(null);
        setRoom(null);
    }
}
