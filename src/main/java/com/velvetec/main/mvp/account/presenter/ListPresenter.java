/*
 * Contract for loading, appending and clearing a list from parameter maps, plus cancelling
 * requests and destroying.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface ListPresenter {
    void cancelRequests();

    void loadList(Map<String,String> params);

    void destroy();

    void appendList(Map<String,String> params);

    void clearList();
}
