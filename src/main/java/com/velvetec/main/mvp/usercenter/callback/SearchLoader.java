package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Moving order list and order cancel; pause cancels the list load, destroy drops everything.
 */
public interface SearchLoader {
    void onPause();

    void loadMoveHouseOrderLists(Map<String, String> params);

    void onDestroy();

    void cancelMoveHouseSubscribe(Map<String, String> params);
}
