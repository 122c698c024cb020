/*
 * Pairs a caption in msg with a list of picture URLs and an int showOrder; the list is stored and
 * returned as the same reference, so edits made through either side change this object.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;
import java.util.List;

public class RoomPicEntity implements Serializable {
    /**
     * msg : 房型效果图
     * showOrder : 1
     */
    private String msg;
    private List<String> picUrls;
    private int showOrder;

    public String getMsg() {
        return msg;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    @Override
    public String toString() {
        // Labelled PicListBean in log output.
        return "PicListBean{" +
                "msg='" + msg + '\'' +
                ", picUrls=" + picUrls +
                ", showOrder=" + showOrder +
                '}';
    }
}
