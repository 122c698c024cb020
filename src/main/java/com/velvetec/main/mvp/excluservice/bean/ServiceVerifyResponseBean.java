/*
 * A Serializable result pairing a type with a homeId. Both are null until set, and the type is a
 * String here, not an int as in BaseServeItem.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;

/**
 * 服务权限校验结果（/homeService/checkAccess）：可进入的服务类型和房屋
 */
public class ServiceVerifyResponseBean implements Serializable {
    private String type;
    private String homeId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
