/*
 * Load, refresh and submit, each plainly or with a string parameter map, plus a no-argument
 * cancel.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface TabLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();

    void refreshWithParams(Map<String, String> params);

    void submit();

    void submitWithParams(Map<String, String> params);

    void cancel();
}
