/*
 * Callback contract the shop button uses to report each add or remove attempt, with a reason enum
 * for refused attempts.
 */
package com.landatix.lib.ordercar.asb;

/**
 * 加减按钮的结果回调, num为操作后的数量(失败时为未变的数量)
 */
public interface IOnAddDelListener {

    enum FailType {
        /** 已到上限 */
        COUNT_MAX,
        /** 已到下限 */
        COUNT_MIN
    }

    void onAddSuccess(int num);

    void onAddFailed(int num, FailType failType);

    void onDelSuccess(int num);

    void onDelFaild(int num, FailType failType);
}
