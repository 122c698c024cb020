/*
 * A two-level model of compensation prices. It holds a list of groups, each pairing a subType
 * label with its own list of ReportRepairItem entries.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.util.List;

/**
 * 按分类分组的维修赔付价格（/homeService/compensation_nest）
 */
public class PaymentAllListResponseBean {
    private List<PaymentItemListBean> itemList;

    public List<PaymentItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<PaymentItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * In this nested group, both fields are null until set. The inner list uses ReportRepairItem,
     * the same item type the other service lists in this package hold.
     */
    public static class PaymentItemListBean {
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
