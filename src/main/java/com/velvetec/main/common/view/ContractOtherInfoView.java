/*
 * Callbacks for three separate loads, industry direction, certificate card list and real-name
 * authentication info, each with a success and a failure method, plus one method for when loading
 * is finished.
 */
package com.velvetec.main.common.view;

import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.RealNameAuthInfo;

import java.util.List;

/**
 * 行业方向、证件类型与实名认证信息的加载回调
 */
public interface ContractOtherInfoView {

    void onIndustryDirectionLoaded(IndustryDirection industryDirection);

    void onIndustryDirectionFailed();

    void onCardListLoaded(List<CertCardInfo.DataBean.CardListBean> cardList);

    void onCardListFailed();

    void onRealNameAuthInfoLoaded(RealNameAuthInfo.DataBean dataBean);

    void onRealNameAuthFailed();

    void onLoadFinished();
}
