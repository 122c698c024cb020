package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Matches StatusLoader: load, refresh and submit, each plain or parameterized.
 */
public interface SaveLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();

    void refreshWithParams(Map<String, String> params);

    void submit();

    void submitWithParams(Map<String, String> params);
}
