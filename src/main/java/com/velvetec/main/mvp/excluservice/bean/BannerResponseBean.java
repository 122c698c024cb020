/*
 * A Serializable wrapper around one list of BannerListBean entries. The list is stored and
 * returned as given and is null until set.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.home.entity.BannerListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 按类型取的广告列表（/banner/type）
 */
public class BannerResponseBean implements Serializable {
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }
}
