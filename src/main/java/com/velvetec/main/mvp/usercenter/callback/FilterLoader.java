package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Complaint list and complaint submit, and destroy.
 */
public interface FilterLoader {
    void onDestroy();

    void loadComplainList(Map<String, String> params);

    void submitComplainInfo(Map<String, String> params);
}
