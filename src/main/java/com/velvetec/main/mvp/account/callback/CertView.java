/*
 * Callbacks for certificate requests, keyed by an int request code: start, authentication success
 * carrying CertInfoEntity, request error, result error and finish. A separate group without
 * request codes covers loading certificate info: start, success, failure and finish.
 */
package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.account.bean.CertInfoEntity;

public interface CertView {

    void onRequestStart(int requestCode);

    void onCertAuthSuccess(int requestCode, CertInfoEntity certInfo);

    void onRequestError(int requestCode, String message);

    void onResultError(int requestCode, String msg, String result);

    void onLoadCertInfoSuccess(BaseResponse result);

    void onRequestFinish(int requestCode);

    void onLoadCertInfoStart();

    void onLoadCertInfoFinish();

    void onLoadCertInfoFailed();
}
