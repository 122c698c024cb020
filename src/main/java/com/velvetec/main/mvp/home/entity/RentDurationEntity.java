/*
 * Describes one rental duration option as a code, a month value and a name, and carries the
 * related RentalPayTypeBean. Serializable lets it be passed between screens, and setters store
 * values as given.
 */
package com.velvetec.main.mvp.home.entity;

import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;

import java.io.Serializable;

public class RentDurationEntity implements Serializable {

    private String code; //code
    /**
     * Month count kept as a string; parse it before doing arithmetic.
     */
    private String month; //月份
    private String name; //名字
    /**
     * Null until setRentalPayTypeBean is called.
     */
    private RentalPayTypeBean mRentalPayTypeBean;


    public String getCode() {
        return code;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public RentalPayTypeBean getRentalPayTypeBean() {
        return mRentalPayTypeBean;
    }

    public void setCode(String aCode) {
        code = aCode;
    }

    public void setMonth(String aMonth) {
        month = aMonth;
    }

    public void setName(String aName) {
        name = aName;
    }

    public void setRentalPayTypeBean(RentalPayTypeBean aRentalPayTypeBean) {
        mRentalPayTypeBean = aRentalPayTypeBean;
    }

    @Override
    public String toString() {
        // Log output is tagged RentDurationListBean and shows the pay type bean through its own
        // toString, in quotes.
        return "RentDurationListBean{" +
                "code='" + code + '\'' +
                ", month='" + month + '\'' +
                ", name='" + name + '\'' +
                ", mRentalPayTypeBean='" + mRentalPayTypeBean + '\'' +
                '}';
    }
}
