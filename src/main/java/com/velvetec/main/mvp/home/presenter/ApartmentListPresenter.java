/*
 * Declares loading and cancelling the apartment list, with destroy for teardown.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface ApartmentListPresenter {
    void cancelApartments();

    void loadApartments(Map<String, String> params);

    void destroy();
}
