/*
 * Listener for a coupon list load that delivers the inner CouponListBean list, with start, finish,
 * message-only error and coded failure methods keyed by request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.MyCouponListEntity;

import java.util.List;

public interface MyCouponListCallback {

    void onLoad(int requestCode, List<MyCouponListEntity.DataBean.CouponListBean> list);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    void onLoadFinish(int requestCode);
}
