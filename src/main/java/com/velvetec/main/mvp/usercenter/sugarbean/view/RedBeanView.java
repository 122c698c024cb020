package com.velvetec.main.mvp.usercenter.sugarbean.view;

import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItemResponse;

/**
 * Every callback receives the requestCode of the call it answers. onRequestFailed carries only a
 * message, while onResultFailed also carries a String code and onRechargeFailed an int resultCode.
 */
public interface RedBeanView {

    void onRedBeanLoaded(int requestCode,RedBeanItemResponse response);
    void onPayOrderLoaded(int requestCode,PayOrderInfo info);
    void onRechargeFailed(int requestCode,int resultCode,String message);
    void onPayResult(int requestCode,int resultCode,String message);
    void onRequestFailed(int requestCode,String message);
    void onResultFailed(int requestCode,String code,String message);
    void onShowMessage(int requestCode,String message);
    void onShowDialog(int requestCode,String title,String message);
    void onLoadStarted(int requestCode);
    void onLoadFinished(int requestCode);
    void onSubmitted(int requestCode);
    void onComplete(int requestCode);
}
