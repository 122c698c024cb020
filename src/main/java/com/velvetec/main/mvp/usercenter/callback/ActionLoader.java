package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Smart lock: state, temporary password and password update, and destroy.
 */
public interface ActionLoader {
    void destroy();

    void loadSmartLockStateInfo(Map<String, String> params);

    void getTempSmartLockPwd(Map<String, String> params);

    void updateSmartLockPwd(Map<String, String> params);
}
