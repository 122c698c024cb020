/*
 * Contract for a presenter that loads, updates, submits and deletes data from string parameter
 * maps, with separate cancel calls for requests and for updates.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface AccountPresenter {
    void cancelRequests();

    void loadData(Map<String,String> params);

    void clearRequests();

    void updateData(Map<String,String> params);

    void cancelUpdate();

    void submitData(Map<String,String> params);

    void deleteData(Map<String,String> params);
}
