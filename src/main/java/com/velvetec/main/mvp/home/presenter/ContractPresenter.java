/*
 * Declares loading a contract from a parameter map and cancelling the request.
 */
package com.velvetec.main.mvp.home.presenter;

import java.util.Map;

public interface ContractPresenter {
    void cancelContract();

    void loadContract(Map<String, String> params);

}
