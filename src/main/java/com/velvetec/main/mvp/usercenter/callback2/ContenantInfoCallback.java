/*
 * Listener for one load that delivers the unwrapped ContenantInfo.DataBean, with start, finish,
 * message-only error and coded failure methods keyed by request code.
 */
package com.velvetec.main.mvp.usercenter.callback2;

import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;

public interface ContenantInfoCallback  {

    void onLoad(int requestCode, ContenantInfo.DataBean dataBean);

    void onLoadError(int requestCode, String message);

    void onLoadFailure(int requestCode, String code, String message);

    void onLoadStart(int requestCode);

    void onLoadFinish(int requestCode);

}
