package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Same two operations as SimpleLoader: a plain load and a parameterized load.
 */
public interface ItemLoader {
    void load();

    void loadWithParams(Map<String, String> params);
}
