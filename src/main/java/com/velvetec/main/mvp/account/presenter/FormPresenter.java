/*
 * Contract for loading and submitting a form from parameter maps, plus cancelling requests.
 */
package com.velvetec.main.mvp.account.presenter;

import java.util.Map;

public interface FormPresenter {
    void cancelRequests();

    void loadForm(Map<String,String> params);

    void submitForm(Map<String,String> params);
}
