/*
 * Presenter contract for loading rooms from parameters, cancelling, and teardown.
 */
package com.velvetec.main.mvp.home.fragments.presenter;

import java.util.Map;

/**
 * 长短租 Presenter
 */
public interface LongShortRentPresenter {
    void cancel();
    void loadRooms(Map<String, String> params);
    void onDestroy();
}
