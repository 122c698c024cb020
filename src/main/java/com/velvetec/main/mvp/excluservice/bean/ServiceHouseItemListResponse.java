/*
 * A Serializable wrapper for a flat list of ReportRepairItem entries, unlike the grouped responses
 * that nest items under a subType.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 居家服务项目列表（/homeService/items）
 */
public class ServiceHouseItemListResponse implements Serializable {
    private List<ReportRepairItem> itemList;

    public List<ReportRepairItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReportRepairItem> itemList) {
        this.itemList = itemList;
    }
}
