/*
 * Callbacks for rental pay types: results for pay types and tracks, message, notice and error
 * output, a string status, and started, finished, failed or cancelled signals, each tagged with
 * aId.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.TrackBean;

/**
 * 租金支付方式
 */

public interface RentalTypeView {
    void showRentalPayType(int aId, RentalPayTypeBean aBean);

    void showTrack(int aId, TrackBean aBean);

    void showRentalMessage(int aId, String aMsg);

    void showRentalNotice(int aId, String aTitle, String aContent);

    void showRentalError(int aId, String aMsg);

    void onRentalStarted(int aId);

    /**
     * The status code arrives as a string, along with the message.
     */
    void showRentalStatus(int aId, String aEcode, String aMsg);

    void onRentalFinished(int aId);

    void onRentalFailed(int aId);

    void onRentalCancelled(int aId);
}
