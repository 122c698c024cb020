/*
 * Deprecated activity that implements RoomDetailView and View.OnClickListener, with every method
 * body empty apart from the two flag getters that return false. Room detail, facility,
 * prepare-data, notice and error results passed to it are ignored, and no layout, title bar,
 * listeners or intent data are set up.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.view.View;

import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.mvp.home.bean.RoomDetailBean;
import com.velvetec.main.mvp.home.bean.RoomPrepareBean;
import com.velvetec.main.mvp.home.view.RoomDetailView;
import com.velvetec.main.mvp.home.entity.FacilityEntity;

import java.util.List;

/***
 * 房间详细信息页面
 */
@Deprecated
public class RoomDetailActivity
        extends BaseActivity
        implements RoomDetailView,View.OnClickListener {

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isFullScreen() {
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
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The load and request start and finish callbacks are empty, so no progress state is shown or
     * hidden for either kind of call.
     */
    @Override
    public void onRoomLoadStarted(int requestCode) {

    }

    @Override
    public void onRoomLoadFinished(int requestCode) {

    }

    @Override
    public void showRoomMessage(int requestCode, String message) {

    }

    @Override
    public void showRoomError(int requestCode, String message) {

    }

    @Override
    public void showRoomDetail(int requestCode, RoomDetailBean.DataBean detail) {

    }

    @Override
    public void showRoomNotice(int requestCode, String featureMessage, String images) {

    }

    /**
     * The facility list is ignored, so a null or empty list has no effect.
     */
    @Override
    public void showRoomFacilities(int requestCode, List<FacilityEntity> facilities) {

    }

    @Override
    public void showRoomPrepare(int requestCode, RoomPrepareBean.DataBean result) {

    }

    /**
     * Error code and message are dropped without being displayed.
     */
    @Override
    public void showRoomErrorDetail(int requestCode, String errorCode, String message) {

    }

    @Override
    public void onRoomRequestStarted(int requestCode) {

    }

    @Override
    public void onRoomRequestFinished(int requestCode) {

    }

}
