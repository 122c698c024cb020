/*
 * Load plainly or with a string parameter map; refresh only with a parameter map.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface ReloadLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refreshWithParams(Map<String, String> params);
}
