/*
 * Single picker entry with code, name and month strings. Entries are parsed from the banks array
 * of the /index/banks reply and reach the view through showItemTypes. A field stays null when the
 * JSON lacks that key.
 */
package com.velvetec.main.mvp.account.bankcard.bean;

public class ItemTypePickerBean {

    private String code;
    private String name;
    private String month;

    public String getCode() {
        return code;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ItemTypePickerBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", month='" + month + '\'' +
                '}';
    }
}
