package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Loads with or without parameters. Refresh exists only with parameters.
 */
public interface FilterLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refreshWithParams(Map<String, String> params);
}
