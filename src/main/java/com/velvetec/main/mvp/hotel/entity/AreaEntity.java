/*
 * One province, city or district entry, given as a code and a display name. It is Serializable, so
 * it can travel in Intents.
 */
package com.velvetec.main.mvp.hotel.entity;

import java.io.Serializable;

/*
 * 省、市、区
 * */
public class AreaEntity implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
