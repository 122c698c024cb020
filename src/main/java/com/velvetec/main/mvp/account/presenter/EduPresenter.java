/*
 * Contract implemented by EduPresenterImpl: load education types and info, save info, cancel
 * requests and destroy.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface EduPresenter {
    void cancelRequests();

    void loadEduTypes(Map<String,String> params);

    void destroy();

    void loadEduInfo(Map<String,String> params);

    void saveEduInfo(Map<String,String> params);
}
