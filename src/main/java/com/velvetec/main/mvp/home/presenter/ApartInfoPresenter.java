/*
 * Declares loading apartment info from a parameter map and cancelling that load.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface ApartInfoPresenter {
    void cancelApartInfo();

    void loadApartInfo(Map<String, String> params);

}
