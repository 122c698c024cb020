/*
 * Wraps a single list of CouponResponse entries, which is stored and returned by reference without
 * copying.
 */
package com.velvetec.main.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListResponse {
    private List<CouponResponse> couponList;

    public List<CouponResponse> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponResponse> couponList) {
        this.couponList = couponList;
    }
}
