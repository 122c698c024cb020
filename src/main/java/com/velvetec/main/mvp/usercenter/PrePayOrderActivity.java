/*
 * Builds a three-tab page of bill lists: rent, card coupons and living bills. initData creates one
 * fragment per tab, pairs them with string titles in a ServiceOrderFragmentPagerAdapter, and links
 * the ViewPager to the TabLayout. initTitleBar sets a fixed page title and routes the toolbar's
 * back button to exitPage. initIntentData reads an optional string from a nested intent bundle.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.mvp.usercenter.adapter.ServiceOrderFragmentPagerAdapter;
import com.velvetec.main.mvp.usercenter.fragments.PrePayCouponsBillFragment;
import com.velvetec.main.mvp.usercenter.fragments.PrePayLivingBillFragment;
import com.velvetec.main.mvp.usercenter.fragments.PrePayRentBillFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 预缴费列表
 */
public class PrePayOrderActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    TextView titleView;
    ServiceOrderFragmentPagerAdapter pagerAdapter;
    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i, and the adapter receives both.
     */
    List<String> titles;
    List<BaseFragment> fragments;
    PrePayRentBillFragment rentBillFragment;
    PrePayCouponsBillFragment couponsBillFragment;
    PrePayLivingBillFragment livingBillFragment;
    private String extraString;

    @Subscriber(tag = "tag_finish_activity")
    private void finishSelf(int i) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Resources resources = getResources();
        tabLayout = findView(R.id.tab_layout);
        // The selected tab's indicator and text use btn_red, while unselected tab text uses the
        // normal black color.
        tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.btn_red));
        tabLayout.setTabTextColors(resources.getColor(R.color.textview_normal_black_color), resources.getColor(R.color.btn_red));
        viewPager = findView(R.id.vp_container);
        // A limit of 4 exceeds the distance between any two of the three pages, so every fragment
        // stays alive after its first load and swiping does not recreate it.
        viewPager.setOffscreenPageLimit(4);

        // Titles are added in the same order as the fragments below: rent, coupons, living.
        titles = new ArrayList<>();
        titles.add(resources.getString(R.string.rent_bill));
        titles.add(resources.getString(R.string.card_coupons_bill));
        titles.add(resources.getString(R.string.living_bill));
        fragments = new ArrayList<>();
        rentBillFragment = new PrePayRentBillFragment();
        couponsBillFragment = new PrePayCouponsBillFragment();
        livingBillFragment = new PrePayLivingBillFragment();
        fragments.add(rentBillFragment);
        fragments.add(couponsBillFragment);
        fragments.add(livingBillFragment);
        pagerAdapter = new ServiceOrderFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's page titles; with autoRefresh false, they are not
        // rebuilt if the adapter later reports a data change.
        tabLayout.setupWithViewPager(viewPager, false);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_layout_tabs;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The action bar's title is cleared and hidden, so the custom title view shows
        // title_pre_pay_order instead.
        setTitle("");
        titleView.setText(R.string.title_pre_pay_order);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        // The string sits under "extra_bundle_key_str" inside the nested bundle; if there is no
        // bundle, extraString stays null.
        Bundle bundle = intent.getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            extraString = bundle.getString("extra_bundle_key_str");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
