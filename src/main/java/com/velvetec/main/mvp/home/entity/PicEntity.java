/*
 * Holds an error picture entry: a description, a list of image URLs and a display order. It is
 * Parcelable so it can travel in Android Intents and Bundles, and it also implements Serializable.
 * Parceling depends on writeToParcel and the Parcel constructor using the same field order.
 */
package com.velvetec.main.mvp.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 错误图片
 */
public class PicEntity implements Parcelable, Serializable {
    private String msg; //描述
    private List<String> picUrls;//错误图地址
    /**
     * Display order is an int and defaults to 0 when not set.
     */
    private int showOrder;//错误图序号

    public PicEntity() {
    }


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
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeStringList(this.picUrls);
        dest.writeInt(this.showOrder);
    }

    protected PicEntity(Parcel in) {
        this.msg = in.readString();
        // Rebuilds the URL list as a new ArrayList read from the parcel.
        this.picUrls = in.createStringArrayList();
        this.showOrder = in.readInt();
    }


    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<PicEntity> CREATOR = new Creator<PicEntity>() {
        @Override
        public PicEntity createFromParcel(Parcel source) {
            return new PicEntity(source);
        }

        @Override
        public PicEntity[] newArray(int size) {
            return new PicEntity[size];
        }
    };
}
