/*
 * Callbacks for the apartment detail page. A caller delivers the raw status, the detail and room
 * style results, the message, failure, error and notice variants, and request started, finished,
 * failed or cancelled signals, each tagged with a request id.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.ApartStyleResponse;

/**
 * 房源详情
 */

public interface ApartView {
    /**
     * Takes two ints and the raw response body.
     */
    void showApartStatus(int aIpBiz, int aIpState, String aIpBody);

    void showApartDetail(int aId, ApartDetailInfo aDetailInfo);

    void showApartStyles(int aId, ApartStyleResponse aDetailInfo);

    void showApartMessage(int aId, String aMsg);

    /**
     * Carries a numeric code along with the message.
     */
    void showApartFailure(int aId, int aCode, String aMsg);

    void showApartError(int aId, String aMsg);

    void showApartErrorDetail(int aId, String aMsg, String aDetailMsg);

    void showApartNotice(int aId, String aTitle, String aContent);

    void onApartRequestStarted(int aId);

    void onApartRequestFinished(int aId);

    void onApartRequestFailed(int aId);

    void onApartRequestCancelled(int aId);

}
