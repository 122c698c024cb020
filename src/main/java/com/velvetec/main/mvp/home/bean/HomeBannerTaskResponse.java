/*
 * Holds two banner lists, hot and top, each of BannerListBean. Implementing the multitype
 * library's Item type lets an instance sit in that library's item lists, and Serializable lets it
 * be serialized. Neither list is checked or copied.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.BannerListBean;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Item;

public class HomeBannerTaskResponse implements Serializable,Item {

    private List<BannerListBean> hotBannerList;
    private List<BannerListBean> topBannerList;

    public List<BannerListBean> getHotBannerList() {
        return hotBannerList;
    }

    public List<BannerListBean> getTopBannerList() {
        return topBannerList;
    }

    public void setHotBannerList(List<BannerListBean> hotBannerList) {
        this.hotBannerList = hotBannerList;
    }

    public void setTopBannerList(List<BannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }
}
