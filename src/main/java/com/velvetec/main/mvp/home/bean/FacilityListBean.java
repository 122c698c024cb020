/*
 * Wraps a list of facility entities in a Serializable holder so the whole list can be handed over
 * as one argument; the list stays null until it is set.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.FacilityEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 配置列表，作为参数传给显示全部配置的弹框
 */
public class FacilityListBean implements Serializable {
    private List<FacilityEntity> facilityList;

    public List<FacilityEntity> getFacilityList() {
        return facilityList;
    }

    public void setFacilityList(List<FacilityEntity> facilityList) {
        this.facilityList = facilityList;
    }
}
