/*
 * Load, refresh, submit and cancel, each with a no-argument form and a form taking a string
 * parameter map.
 */
package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

public interface PagedLoader {
    void load();

    void loadWithParams(Map<String, String> params);

    void refresh();

    void refreshWithParams(Map<String, String> params);

    void submit();

    void submitWithParams(Map<String, String> params);

    void cancel();

    void cancelWithParams(Map<String, String> params);
}
