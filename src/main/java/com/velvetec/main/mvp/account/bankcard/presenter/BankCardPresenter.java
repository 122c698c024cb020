/*
 * Bank-card presenter contract: five request calls take string parameter maps, and detach() drops
 * the presenter's references, as BankCardPresenterImpl shows.
 */
package com.velvetec.main.mvp.account.bankcard.presenter;

import java.util.Map;

public interface BankCardPresenter {

    void detach();

    void loadBankCards(Map<String, String> params);

    void unbindBankCard(Map<String, String> params);

    void bindBankCard(Map<String, String> params);

    void addBankCard(Map<String, String> params);

    void loadBanks(Map<String, String> params);
}
