/*
 * Declares the callbacks a bank card screen offers. These cover result delivery for base, simple,
 * card list, card detail and item type replies, separate error reports for request, save, check,
 * delete and update, and show/hide pairs for progress, empty, network error, login expired and
 * retry states. Every method takes the request code first, so one implementation can tell its
 * requests apart.
 */
package com.velvetec.main.mvp.account.bankcard.view;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

public interface BankCardView {
    /**
     * Error methods here take the result code as an int, while showCodeMessage and
     * showUpdateFailed take it as a String.
     */
    public void    showRequestError(int requestCode, int resultCode, String message);
    public void    showBaseResult(int requestCode, BaseResponse result);
    public void    showBankCards(int requestCode, BankCardResponse result);
    public void    showItemTypes(int requestCode, ItemTypePickerBeanResponse result);
    public void    showSaveError(int requestCode, int resultCode, String message);
    public void    showBankCardDetail(int requestCode, BankCardResponse result);
    public void    showSimpleResult(int requestCode, SimpleBaseResponse result);
    public void    showMessage(int requestCode, String message);
    public void    showCodeMessage(int requestCode, String code, String message);
    public void    showCheckError(int requestCode, int resultCode, String message);
    public void    showDeleteError(int requestCode, int resultCode, String message);
    public void    showUpdateError(int requestCode, int resultCode, String message);
    public void    showUpdateMessage(int requestCode, String message);
    public void    showUpdateFailed(int requestCode, String result, String message);
    public void showNotice(int requestCode, String message);
    public void showFailure(int requestCode, String showType, String message);
    /**
     * The progress message and failure variants carry text and a showType string alongside the
     * request code.
     */
    public void showProgress(int requestCode);
    public void showProgressMessage(int requestCode, String message);
    public void showProgressFailure(int requestCode, String showType, String message);
    public void hideProgress(int requestCode);
    public void hideProgressMessage(int requestCode, String message);
    public void hideProgressFailure(int requestCode, String showType, String message);
    public void showEmpty(int requestCode);
    public void hideEmpty(int requestCode);
    public void showNetworkError(int requestCode);
    public void hideNetworkError(int requestCode);
    public void showLoginExpired(int requestCode);
    public void hideLoginExpired(int requestCode);
    public void showRetry(int requestCode);
    public void hideRetry(int requestCode);
}
