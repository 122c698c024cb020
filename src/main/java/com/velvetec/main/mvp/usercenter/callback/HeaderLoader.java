package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Coupon list load; pause cancels it, destroy also drops the view.
 */
public interface HeaderLoader {
    void onPause();

    void loadCouponListData(Map<String, String> params);

    void onDestroy();
}
