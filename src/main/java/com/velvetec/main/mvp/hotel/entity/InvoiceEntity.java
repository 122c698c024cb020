/*
 * One invoice header the user has saved. The list adapter shows companyName, typeMsg and
 * invoiceNo. The address, phone and bank fields are filled for the special invoice type, as the
 * comments below note. It is Serializable, so a header can be passed between screens.
 */
package com.velvetec.main.mvp.hotel.entity;

import java.io.Serializable;

/*
 * 发票抬头
 * */
public class InvoiceEntity implements Serializable {

    /**
     * This is the header's identifier. Its accessors are getMId and setMId, which matters for
     * property-based JSON mapping.
     */
    private String mId;
    private String companyName;
    // 1-普通发票 2-专用发票
    private String type;
    /**
     * This is display text for type, shown in the header list instead of the raw code.
     */
    private String typeMsg;
    // 纳税人识别号
    private String invoiceNo;
    // 注册地址、公司电话、银行账号、开户银行（专用发票）
    private String address;
    /**
     * This is the company phone for special invoices.
     */
    private String mobile;
    /**
     * The bank account and bank name go with the address and phone above.
     */
    private String bankAccount;
    private String bankName;

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
