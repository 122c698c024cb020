package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * @描 述 状态/类型筛选项（code：状态值，name：显示名）
 */
public class StateEntity implements Serializable {
    private String code;
    private String name;

    public StateEntity() {
    }

    public StateEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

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
