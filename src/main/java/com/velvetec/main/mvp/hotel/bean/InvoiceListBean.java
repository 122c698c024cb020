/*
 * Holds the response data for the user's invoice header list in invoiceList. The outer class only
 * wraps DataBean.
 */
package com.velvetec.main.mvp.hotel.bean;

import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;

import java.util.List;

/*
 * 发票抬头列表
 * */
public class InvoiceListBean {

    public static class DataBean {
        private List<InvoiceEntity> invoiceList;

        public List<InvoiceEntity> getInvoiceList() {
            return invoiceList;
        }

        public void setInvoiceList(List<InvoiceEntity> invoiceList) {
            this.invoiceList = invoiceList;
        }
    }
}
