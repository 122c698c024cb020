/*
 * Stores a code and display name pair with an optional month, serializable so it can be passed
 * between screens.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

public class CommonTypeEntity implements Serializable {
    private String code; //code
    private String name; //类型
    private String month;//月份

    /**
     * Leaves every field null, for filling in later through the setters.
     */
    public CommonTypeEntity() {
    }

    /**
     * Sets code and name only; month stays null until setMonth is called.
     */
    public CommonTypeEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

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
        return "CommonTypeEntity{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", month='" + month + '\'' +
                '}';
    }
}
