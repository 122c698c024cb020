/*
 * Declares paired load and cancel calls for banners and for the city list.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface BannerPresenter {
    void cancelBanners();

    void loadBanners(Map<String, String> params);

    void cancelCities();

    void loadCities(Map<String, String> params);
}
