/*
 * Shows a two-tab screen where a segment tab bar drives a pager holding a service card list
 * fragment and a coupon fragment. The starting tab comes from an int intent extra. initViews needs
 * the pager and the fragment list built in initData, and the starting index read in
 * initIntentData, before it runs. Leaving the page posts an event on "tag_bottombar_click" and
 * then closes the page.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.mvp.usercenter.adapter.LongRentPagerAdapter;
import com.velvetec.main.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CardHolderMainActivity extends BaseActivity {
    TextView titleText;
    Toolbar toolbar;

    private SegmentTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Starting tab index, 0 unless the intent carries "extra_bundle_key"; 0 selects the service
     * card tab and 1 the coupon tab, matching the order of the fragments and titles.
     */
    private int initTabIndex = 0;

    /**
     * Page order is tab order: index 0 is serviceCardFragment and index 1 is couponFragment, the
     * same order as the titles array in initViews.
     */
    private List<BaseFragment> fragments;
    ServiceCardListFragment serviceCardFragment;
    CouponFrament couponFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {

        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);

        fragments = new ArrayList<>();
        serviceCardFragment = new ServiceCardListFragment();
        couponFragment = new CouponFrament();
        fragments.add(serviceCardFragment);
        fragments.add(couponFragment);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_rent_contract;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String titles[] = new String[2];
        titles[0] = getResources().getString(R.string.service_card_txt);
        titles[1] = getResources().getString(R.string.coupon_txt);

        // The adapter is given the list built in initData, so initData must run first or the
        // adapter receives null.
        viewPager.setAdapter(new LongRentPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setTabData(titles);
        // Selecting a tab moves the pager to the same position; reselecting the current tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Pager and tab bar are both set to the same index so the highlighted tab and the shown
        // page agree from the start; for example an extra of 1 opens on the coupon page with the
        // coupon tab selected.
        viewPager.setCurrentItem(initTabIndex);
        tabLayout.setCurrentTab(initTabIndex);

    }


    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleText = findView(R.id.tv_page_title);

        setSupportActionBar(toolbar);

        titleText.setText(R.string.card_coupons_holder_txt);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        // Posts the integer 3 under the tag "tag_bottombar_click" before closing, so any
        // subscriber to that tag receives 3 each time this page is left through exitPage.
        EventBus.getDefault().post(3, "tag_bottombar_click");
        super.exitPage();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        if (getIntent() != null) {
            // getIntExtra falls back to 0 when the extra is missing, which keeps the default first
            // tab.
            initTabIndex = getIntent().getIntExtra("extra_bundle_key", 0);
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
