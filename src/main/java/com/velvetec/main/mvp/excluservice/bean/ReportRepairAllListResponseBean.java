/*
 * A two-level model of repair items. It holds a list of groups, each pairing a subType label with
 * its ReportRepairItem list.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.util.List;

/**
 * 按分类分组的维修项目（/homeService/items_nest）
 */
public class ReportRepairAllListResponseBean {
    private List<RepairItemListBean> itemList;

    public List<RepairItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<RepairItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * This has the same field names and types as PaymentAllListResponseBean.PaymentItemListBean
     * but is a separate class, so an instance of one cannot be passed where the other is expected.
     */
    public static class RepairItemListBean {
        private String subType;
        private List<ReportRepairItem> itemList;

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public List<ReportRepairItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<ReportRepairItem> itemList) {
            this.itemList = itemList;
        }
    }
}
