package com.velvetec.main.mvp.usercenter.waterelectric.presenter;

import java.util.Map;

/**
 * 水电充值
 */
public interface WaterElectricPresenter {

    /**
     * 加载余额价格
     */
    void loadBalance(Map<String, String> mapParams);

    /**
     * 提交支付
     */
    void pay(Map<String, String> mapParams);

    /**
     * 销毁
     */
    void detach();
}
