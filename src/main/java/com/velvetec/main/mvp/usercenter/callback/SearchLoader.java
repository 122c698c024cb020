package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Same operations as PageLoader: load and refresh, each with optional parameters.
 */
public interface SearchLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();

    void refreshWithParams(Map<String, String> params);
}
