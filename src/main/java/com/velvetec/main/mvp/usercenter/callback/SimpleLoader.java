/*
 * Load plainly or with a string parameter map.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface SimpleLoader {
    void load();

    void loadWithParams(Map<String, String> params);
}
