/*
 * Deprecated activity with a layout id of 0 and empty setup, intent and release hooks, so it
 * builds no views and loads no data of its own. Swipe-back is turned off, and the AdapterView
 * item-click callback it implements does nothing with any position or id it receives.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvetec.main.base.BaseActivity;

/**
 * 线上看房  在线预约看房  已废弃
 */
@Deprecated
public class OnlineLookHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected int getLayoutId() {
        // The base class receives 0 as the layout id.
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }
}
