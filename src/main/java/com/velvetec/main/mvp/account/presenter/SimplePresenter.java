/*
 * Minimal contract: load data from a parameter map and cancel pending requests.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface SimplePresenter {
    void cancelRequests();

    void loadData(Map<String,String> params);
}
