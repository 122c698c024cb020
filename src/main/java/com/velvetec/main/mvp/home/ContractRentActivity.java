/*
 * Activity with a layout id of 0 and empty setup, intent, release and click hooks, so it builds no
 * views and loads no data of its own. Swipe-back is turned off, and the View.OnClickListener it
 * implements does nothing.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.view.View;

import com.velvetec.main.base.BaseActivity;

public class ContractRentActivity extends BaseActivity implements View.OnClickListener{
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
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {

    }
}
