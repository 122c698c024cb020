/*
 * Contract for a presenter that loads and submits data from string parameter maps and can cancel
 * or clear its requests.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface DataPresenter {
    void cancelRequests();

    void loadData(Map<String,String> params);

    void clearRequests();

    void submitData(Map<String,String> params);
}
