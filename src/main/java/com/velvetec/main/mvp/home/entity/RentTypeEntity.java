/*
 * Holds one rental option as three strings, a code, a display name and a month count, with plain
 * accessors and a toString that prints all three for logs.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

public class RentTypeEntity implements Serializable {
    /**
     * code : 1
     * name : 单租
     * month : 8
     */
    private String code;
    private String name;
    /**
     * Kept as text, so a count such as the sample 8 must be parsed before any date or price
     * arithmetic.
     */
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
        return "RentTypeEntity{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", month='" + month + '\'' +
                '}';
    }
}
