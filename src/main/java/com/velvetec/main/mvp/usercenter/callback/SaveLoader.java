package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * User info, bill total and verify info loads, each with its cancel, and destroy.
 */
public interface SaveLoader {
    void cancelLoadUserInfo();

    void loadUserInfo(Map<String, String> params);

    void cancelLoadBillTotal();

    void loadBillTotal(Map<String, String> params);

    void destroy();

    void loadVerifyInfo(Map<String, String> params);
}
