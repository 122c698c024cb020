/*
 * Declares loading rent prices and track details, with one cancel call for rent.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface RentPresenter {
    void cancelRent();

    void loadRentPrices(Map<String, String> params);

    void loadTrackDetail(Map<String, String> params);

}
