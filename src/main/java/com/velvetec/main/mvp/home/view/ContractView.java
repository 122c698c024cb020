/*
 * Callbacks for the contract flow, grouped into load, save, submit, check and step stages, plus a
 * general request pair. Each stage has a started signal and its own message and notice methods.
 * Every call carries aId to match it to its request.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

/**
 * 合同
 */

public interface ContractView {
    void onContractLoadStarted(int aId);

    void showContract(int aId, ContractBean aContractBean);

    /**
     * Delivers the plain response result, separate from the ContractBean in showContract.
     */
    void showContractResult(int aId, SimpleBaseResponse aContractResultBean);


    void showContractMessage(int aId, String aMsg);

    void showContractNotice(int aId, String aTitle, String aContent);

    /**
     * Passes an int state together with the raw JSON text.
     */
    void showContractStatus(int aId, int aIpState, String aJson);

    void onContractSaveStarted(int aId);

    void showSavedContract(int aId, ContractBean aContractBean);

    void showSaveResult(int aId, SimpleBaseResponse aContractResultBean);

    void showSaveMessage(int aId, String aMsg);

    void showSaveNotice(int aId, String aTitle, String aContent);
    

    /**
     * Save-stage counterpart of showContractStatus, with the same int state and raw JSON.
     */
    void showContractSaveStatus(int aId, int aIpState, String aJson);

    void onContractSubmitStarted(int aId);


    void showSubmitMessage(int aId, String aMsg);


    void showSubmitNotice(int aId, String aTitle, String aContent);

    void onContractCheckStarted(int aId);

    void showCheckMessage(int aId, String aMsg);

    void showCheckNotice(int aId, String aTitle, String aContent);
    /**
     * Start and finish pair for a contract step.
     */
    void onContractStepStarted(int aId);
    void onContractStepFinished(int aId);
    void onContractRequestStarted(int aId);

    void onContractRequestFinished(int aId);

}
