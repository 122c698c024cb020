/*
 * Holds the home index response: a result code and message around a DataBean that groups a title,
 * a subtitle, two banner lists, an apartment list and a room list. The outer class also implements
 * the MultiType Item interface, so the whole response object can be placed in the item list of a
 * MultiType adapter. All accessors store and return values as given, with no copying or checks,
 * and every field is null until set.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * Java serialization covers this class and DataBean, but it succeeds only if the list objects and
 * their elements are serializable at runtime.
 */
public class IndexBannerEntity implements Serializable, Item{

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

    @Override
    public String toString() {
        // Prints code and message before data; the nested part goes through DataBean.toString, and
        // null parts appear as the text null.
        return "IndexBannerEntity{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * With no explicit serialVersionUID, Java derives one from the class layout, so adding,
     * removing or renaming a field here makes instances serialized earlier fail to deserialize.
     */
    public static class DataBean implements Serializable {

        private String title;
        private String subTitle;
        private List<BannerListBean> topBannerList;  //顶部轮播图
        private List<ApartEntity> apartList;    //公寓列表
        private List<BannerListBean> hotBannerList;  //热门广告
        private List<RoomEntity> roomList;  //房间列表

        /**
         * Returns the same list reference that was set, so sorting or clearing it in a caller
         * alters this bean's contents.
         */
        public List<ApartEntity> getApartList() {
            return apartList;
        }

        /**
         * Both banner lists share the BannerListBean element type, so nothing but the field used
         * tells a top banner from a hot one.
         */
        public List<BannerListBean> getHotBannerList() {
            return hotBannerList;
        }

        public List<RoomEntity> getRoomList() {
            return roomList;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public List<BannerListBean> getTopBannerList() {
            return topBannerList;
        }

        public void setApartList(List<ApartEntity> apartList) {
            this.apartList = apartList;
        }

        public void setHotBannerList(List<BannerListBean> hotBannerList) {
            this.hotBannerList = hotBannerList;
        }

        public void setRoomList(List<RoomEntity> roomList) {
            this.roomList = roomList;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopBannerList(List<BannerListBean> topBannerList) {
            this.topBannerList = topBannerList;
        }

        @Override
        public String toString() {
            // Lists are printed through their own toString, so the output length grows with the
            // number of apartments, rooms and banners.
            return "DataBean{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", topBannerList=" + topBannerList +
                    ", apartList=" + apartList +
                    ", hotBannerList=" + hotBannerList +
                    ", roomList=" + roomList +
                    '}';
        }
    }
}
