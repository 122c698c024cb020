/*
 * Declares loading the coupon list and a coupon detail, with one cancel call for coupons.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface CouponPresenter {
    void cancelCoupons();

    void loadCoupons(Map<String, String> params);

    void loadCouponDetail(Map<String, String> params);
}
