/*
 * Groups a bag name, a bag type and a list of CouponResponse entries. The getters return the
 * stored references unchanged, so the coupon list is shared with whoever set it.
 */
package com.velvetec.main.bean;

import java.util.List;

public class ExchangeCouponResponse {

    /**
     * 优惠券礼包名称
     */
    private String bagName;

    /**
     * 优惠券礼包类型
     */
    private String bagType;

    /**
     * 优惠券列表
     */
    private List<CouponResponse> couponList;

    public String getBagName() {
        return bagName;
    }

    public String getBagType() {
        return bagType;
    }

    public List<CouponResponse> getCouponList() {
        return couponList;
    }

    public void setBagName(String bagName) {
        this.bagName = bagName;
    }

    public void setBagType(String bagType) {
        this.bagType = bagType;
    }

    public void setCouponList(List<CouponResponse> couponList) {
        this.couponList = couponList;
    }
}
