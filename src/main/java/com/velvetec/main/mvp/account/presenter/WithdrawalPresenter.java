/*
 * Contract implemented by WithdrawalPresenterImpl: load the withdrawal list from a parameter map,
 * and destroy.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

/**
 * Description: 提现账户的操作
 */
public interface WithdrawalPresenter {
    void destroy();

    void loadWithdrawals(Map<String,String> params);
}
