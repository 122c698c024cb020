/*
 * Declares loading the home list and the pay list from parameter maps.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface HomeListPresenter {

    void loadHomeList(Map<String, String> params);

    void loadPayList(Map<String, String> params);
}
