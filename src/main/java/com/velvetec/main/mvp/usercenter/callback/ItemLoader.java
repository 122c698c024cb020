package com.velvetec.main.mvp.usercenter.callback;

import java.util.Map;

/**
 * Broadband info load, and destroy.
 */
public interface ItemLoader {
    void onDestroy();

    void loadBroadbandInfo(Map<String, String> params);
}
