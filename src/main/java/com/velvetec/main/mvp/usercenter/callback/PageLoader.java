/*
 * Load and refresh, each plainly or with a string parameter map.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface PageLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();

    void refreshWithParams(Map<String, String> params);
}
