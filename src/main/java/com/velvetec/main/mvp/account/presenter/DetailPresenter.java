/*
 * Contract for loading and submitting a detail record by parameter map, with cancel, clear and
 * destroy calls.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface DetailPresenter {
    void cancelRequests();

    void loadDetail(Map<String,String> params);

    void destroy();

    void submitDetail(Map<String,String> params);

    void clearDetail();
}
