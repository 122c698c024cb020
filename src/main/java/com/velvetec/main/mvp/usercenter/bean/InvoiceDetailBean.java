/*
 * Holds the invoice request details for a bill or order: company header, invoice type text and
 * mail address, inside DataBean. The outer class only wraps DataBean.
 */
package com.velvetec.main.mvp.usercenter.bean;

import java.io.Serializable;

/**
 * @描 述 账单/订单的发票申请信息（公司抬头、发票类型、邮寄地址）
 */
public class InvoiceDetailBean implements Serializable {
    /**
     * All three fields are display Strings, and the address is one combined line.
     */
    public static class DataBean implements Serializable {
        private String companyName;//公司名称
        private String typeMsg;//发票类型
        private String address;//邮寄地址

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTypeMsg() {
            return typeMsg;
        }

        public void setTypeMsg(String typeMsg) {
            this.typeMsg = typeMsg;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
