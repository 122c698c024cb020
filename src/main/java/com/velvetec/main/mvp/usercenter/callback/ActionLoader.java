package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Plain and parameterized load. Refresh and submit take parameters only.
 */
public interface ActionLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refreshWithParams(Map<String, String> params);

    void submitWithParams(Map<String, String> params);
}
