/*
 * Contract of three calls: load and submit each take a map of string request parameters, and
 * release takes none.
 */
package com.velvetec.main.mvp.account.bankcard.presenter;

import java.util.Map;

public interface BankCardDataSource {

    void release();

    void load(Map<String, String> params);

    void submit(Map<String, String> params);
}
