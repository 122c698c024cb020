/*
 * Declares load, cancel and stop calls for apartment style requests driven by parameter maps.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface ApartStylePresenter {
    void cancelApartStyles();

    void loadApartStyles(Map<String, String> params);

    void stopApartStyles();
}
