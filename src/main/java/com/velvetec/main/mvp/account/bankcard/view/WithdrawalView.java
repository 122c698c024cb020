/*
 * Receives the withdrawal presenter's callbacks for two requests, balance and withdraw. Each
 * request gets start and finish calls plus one outcome: Success with the parsed reply, Failed with
 * the server resultCode, ResponseError with the HTTP status, or Error when the request fails
 * outright.
 */
package com.velvetec.main.mvp.account.bankcard.view;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

public interface WithdrawalView {
    public void onBalanceStart(int requestCode);
    public void onBalanceSuccess(int requestCode, SimpleBaseResponse result);
    public void onBalanceError(int requestCode, String message);
    public void onBalanceFailed(int requestCode, String resultCode, String message);
    public void onBalanceResponseError(int requestCode, int responseCode, String message);
    public void onBalanceFinish(int requestCode);
    public void onWithdrawStart(int requestCode);
    public void onWithdrawSuccess(int requestCode, BaseResponse result);
    public void onWithdrawError(int requestCode, String message);
    public void onWithdrawResponseError(int requestCode, int responseCode, String message);
    public void onWithdrawFailed(int requestCode, String resultCode, String message);
    public void onWithdrawFinish(int requestCode);
}
