/*
 * Shows a deprecated online viewing page that consists only of a toolbar with a fixed title from
 * resources and a back arrow that calls exitPage. Every other lifecycle hook from BaseActivity is
 * left empty, so this page loads no data and reacts to no clicks.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;

/**
 * 公寓信息详情页
 */
@Deprecated
public class ApartInfoDetailActivity extends BaseActivity implements View.OnClickListener{

    TextView titleText;
    Toolbar titleBar;

//===================================SwipeActivity Start=======================================================================

    @Override
    protected boolean isFullScreen() {

        return false;
    }

    @Override
    protected int getLayoutId() {
        // Uses its own layout, whose toolbar id is toolbar and not title_bar as on the apartment
        // detail page.
        return R.layout.activity_apart_info_detail_03;
    }


    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        getIntent().getBundleExtra("extra_bundle_key");
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off here, so only the toolbar arrow or the system back action
        // closes this page.
        return false;
    }

//===================================SwipeActivity End=======================================================================

    //===================================Base Start=======================================================================

    @Override
    protected void releaseResources() {
    }


//===================================Base End=======================================================================

//===================================Base Fragment Start=======================================================================

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initTitleBar() {
        titleBar = findView(R.id.toolbar);
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(titleBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The title always comes from the online_look_house string and never from intent data.
        String title = getResources().getString(R.string.online_look_house);
        titleText.setText(title);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow closes the page through exitPage, which only calls the base
                // implementation.
                exitPage();
            }
        });
    }

//===================================Base Fragment End=======================================================================


    //=========================================Event Start===========================================================
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    //按钮点击
    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click on a view that uses this listener falls through
        // to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }
    //=========================================Event End===========================================================

    //=========================================Method Start===========================================================

    /**
     * 页面退出
     */
    @Override
    protected void exitPage() {
        super.exitPage();
    }

    //=========================================Method End===========================================================

    //=========================================Common Start===========================================================

    //=========================================Common End===========================================================

}
