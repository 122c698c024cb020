package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Two loads and a refresh that takes no parameters.
 */
public interface HeaderLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();
}
