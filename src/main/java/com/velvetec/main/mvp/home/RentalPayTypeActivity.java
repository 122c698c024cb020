/*
 * Deprecated activity that implements RentalTypeView and View.OnClickListener with empty bodies,
 * so pay-type, track, status and error results delivered to it are dropped, and no layout, title
 * bar, listeners or intent data are set up.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.view.View;

import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.mvp.home.bean.RentalPayTypeBean;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.view.RentalTypeView;

/***
 * 入住支付信息页面
 *
 */
@Deprecated
public class RentalPayTypeActivity
        extends BaseActivity
        implements RentalTypeView,View.OnClickListener {


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isFullScreen() {
        // Keeps the window out of full-screen mode.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-to-go-back is turned off, as on the other pages here.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This and each result handler below return without reading the request code or the result.
     */
    @Override
    public void showRentalPayType(int requestCode, RentalPayTypeBean result) {

    }

    @Override
    public void showTrack(int requestCode, TrackBean result) {

    }

    @Override
    public void showRentalMessage(int requestCode, String message) {

    }

    @Override
    public void showRentalNotice(int requestCode, String title, String content) {

    }

    @Override
    public void onRentalStarted(int requestCode) {

    }

    @Override
    public void showRentalError(int requestCode, String message) {

    }

    @Override
    public void showRentalStatus(int requestCode, String millis, String content) {

    }

    @Override
    public void onRentalFailed(int requestCode) {

    }

    @Override
    public void onRentalFinished(int requestCode) {

    }

    @Override
    public void onRentalCancelled(int requestCode) {

    }

}
