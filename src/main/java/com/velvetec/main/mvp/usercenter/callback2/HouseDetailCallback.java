/*
 * Callbacks for a house service detail screen, covering one load and two actions, cancel and
 * confirm. Each action has its own start, finish, error and failure methods keyed by request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.CleanHouseOrderInfo;
import com.velvetec.main.mvp.usercenter.bean.MoveHouseDetailInfo;
import com.velvetec.main.mvp.usercenter.bean.RepairHouseDetailInfo;

public interface HouseDetailCallback {

    void onLoadStart(int requestCode);

    /**
     * Three separate load-success methods, one per detail type: clean, repair and move. All three
     * share the single start, finish, error and failure set, so an implementer learns which detail
     * arrived from the method called.
     */
    void onLoadCleanDetail(int requestCode, CleanHouseOrderInfo.DataBean entity);

    void onLoadRepairDetail(int requestCode, RepairHouseDetailInfo.DataBean entity);

    void onLoadMoveDetail(int requestCode, MoveHouseDetailInfo.DataBean entity);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadFinish(int requestCode);

    /**
     * Cancel and confirm report only start, finish, error and failure through this interface.
     */
    void onCancelError(int requestCode, String message);

    void onCancelFailure(int requestCode, String code, String message);

    void onConfirmError(int requestCode, String message);

    void onConfirmFailure(int requestCode, String code, String message);

    void onCancelStart(int requestCode);

    void onCancelFinish(int requestCode);

    void onConfirmStart(int requestCode);

    void onConfirmFinish(int requestCode);

}
