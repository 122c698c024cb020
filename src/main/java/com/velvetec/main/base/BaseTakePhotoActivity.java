/*
 * Base activity that adds photo capture and picking to BaseActivity. It owns a lazily built
 * TakePhotoController and passes it the creation state, the saved state and activity results. The
 * controller's outcomes go to the overridable onTake* hooks. It also replaces several BaseActivity
 * hooks with finer hooks that do nothing by default, and splits leaving the page into
 * handleBackPress and finishPage.
 */
package com.velvetec.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.photo.lib.app.TakePhotoController;
import com.photo.lib.app.TakePhotoControllerImpl;
import com.photo.lib.model.TResult;

/**
 * 可拍照/选图的Activity基类
 * 子类可用BaseActivity的模板，也可用：initToolbar → initViews → initListeners → initData → onPrepare
 * → isDataLoadRequired为真时 refreshData → onPostLoad；返回键经 handleBackPress → finishPage
 * 拍照、选图结果经 onTakeSuccess / onTakeFail / onTakeCancel 回调
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhotoController.TakeResultListener {
    /**
     * Created on the first getTakePhoto call; this activity is both its host and its result
     * listener.
     */
    private TakePhotoController takePhoto;
    private Bundle savedState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate so it is already set for any hook reached from there;
        // setListeners later hands it to initListeners.
        savedState = savedInstanceState;
        // The controller restores its own state before the base class builds the page.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onPrepare();
        // refreshData and onPostLoad run only when a subclass returns true, and both run after
        // onPrepare.
        if (isDataLoadRequired()) {
            refreshData();
            onPostLoad();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the controller gets the same request code,
        // result code and data.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public TakePhotoController getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoControllerImpl(this, this);
        }
        return takePhoto;
    }

    protected RequestManager getGlideRequestManager() {
        // Glide requests made through this manager are tied to this activity's lifecycle.
        return Glide.with(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        onTakeSuccess(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        onTakeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        onTakeCancel();
    }

    public void onTakeSuccess(TResult result) {
    }

    public void onTakeFail(TResult result, String msg) {
    }

    public void onTakeCancel() {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initTitleBar() {
        initToolbar();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setListeners() {
        initListeners(savedState);
        initData();
    }

    @Override
    protected void releaseResources() {
    }

    protected void initToolbar() {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void onPrepare() {
    }

    protected boolean isDataLoadRequired() {
        return false;
    }

    protected void refreshData() {
    }

    public void onPostLoad() {
    }

    @Override
    protected void exitPage() {
        // Leaving goes through handleBackPress so a subclass can intercept it, for example to ask
        // before closing.
        handleBackPress();
    }

    protected void handleBackPress() {
        finishPage();
    }

    /**
     * 关闭当前页面
     */
    protected void finishPage() {
        // Calls the base exitPage directly; calling this class's exitPage here would loop back
        // into handleBackPress without end.
        super.exitPage();
    }
}
