/*
 * Holds one fee category entry: its type, label, balance text and cover image address, plus a
 * local selection flag. WaterElectricResponse.DataBean carries a list of these as balanceList, and
 * fastjson fills it through the setters when WaterElectricPresenterImpl parses the balance reply.
 * Implementing Serializable lets an instance be written with Java serialization.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.bean;

import java.io.Serializable;

/**
 * 费用类型 对象
 */

public class PrepaidCategoryItem implements Serializable {
    /**
     * 费用类型
     */
    private String type;
    /**
     * 费用类型文字描述
     */
    private String typeMsg;
    /**
     * 余额
     */
    private String balance;
    /**
     * 封面url地址
     */
    private String coverUrl;
    /**
     * 是否选中
     */
    private boolean isSelected = false;

    public String getBalance() {
        return balance;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getType() {
        return type;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * A new instance starts with the flag at false, and only a call to this setter changes it.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    /**
     * The boolean is printed inside quotes like the String fields, e.g. isSelected='false'.
     */
    @Override
    public String toString() {
        return "PrepaidCategoryItem{" +
                "type='" + type + '\'' +
                ", typeMsg='" + typeMsg + '\'' +
                ", balance='" + balance + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", isSelected='" + isSelected + '\'' +
                '}';
    }
}
