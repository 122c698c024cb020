/*
 * Presenter contract for loading styles from parameters and cancelling the loading.
 */
package com.velvetec.main.mvp.home.fragments.presenter;

import java.util.Map;

/**
 * 风格选择 Presenter
 */
public interface StyleSelectPresenter {
    void cancel();

    void loadStyles(Map<String, String> params);
}
