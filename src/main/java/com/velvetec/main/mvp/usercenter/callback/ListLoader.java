/*
 * Load plainly or with a string parameter map, and refresh.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface ListLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();
}
