/*
 * Listener for one detail load that delivers the unwrapped ConstractDetailInfo.DataBean, with
 * start and finish hooks and separate message-only error and coded failure paths.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.bean.ConstractDetailInfo;

public interface ConstractDetailCallback {

    void onLoadStart(int requestCode);

    void onLoad(int requestCode, ConstractDetailInfo.DataBean dataBean);


    void onLoadFailure(int requestCode, String code, String message);

    void onLoadFinish(int requestCode);


    void onLoadError(int requestCode, String message);
}
