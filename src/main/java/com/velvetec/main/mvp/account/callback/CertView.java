package com.velvetec.main.mvp.account.callback;

import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.mvp.account.bean.CertInfoEntity;

/**
 * Callbacks for certification. Only some methods carry a request code; showResponse and the
 * navigation methods do not.
 */
public interface CertView {

    void showLoading(int requestCode);

    void showCertInfo(int requestCode, CertInfoEntity certInfo);

    void showMessage(int requestCode, String message);

    void showResult(int requestCode, String msg, String result);

    void showResponse(BaseResponse result);

    void hideLoading(int requestCode);

    void onNext();

    void onBack();

    void onDone();
}
