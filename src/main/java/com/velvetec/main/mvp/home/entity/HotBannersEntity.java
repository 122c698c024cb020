/*
 * Multi-type list entry that wraps a list of banners so the whole group fills one row in a
 * multitype list.
 */
package com.velvetec.main.mvp.home.entity;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 特惠的banner
 */

public class HotBannersEntity implements Item {


    /**
     * Package-private, so code in the same package can reach it without the setter. It is null
     * until set.
     */
    List<BannerListBean> mHotBannerList;

    public List<BannerListBean> getHotBannerList() {
        return mHotBannerList;
    }

    public void setHotBannerList(List<BannerListBean> aHotBannerList) {
        mHotBannerList = aHotBannerList;
    }

}
