/*
 * Shows a tenant's long-term rental bills and contracts as two tabbed lists and lets the user
 * filter the list on the current tab by state. initData builds the two fragments, and initViews
 * then puts them into the pager, so initData must run first. Choosing a segment tab moves the
 * pager. The toolbar filter item opens a popup of the current fragment's state entries, keeps the
 * chosen entry per tab and posts it over EventBus under "bill_filter" or "contract_filter".
 * Resuming the page posts refresh tags, and leaving it posts a bottom-bar event first.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.usercenter.adapter.LongRentPagerAdapter;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.fragments.LongRentBillFragment;
import com.velvetec.main.mvp.usercenter.fragments.LongRentContractFragment;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;
import com.velvetec.main.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 长租-房间合同账单页面
 */

public class LongRentContractActivity extends BaseActivity {

    /**
     * List order fixes the tab positions: index 0 is the bill fragment and index 1 the contract
     * fragment, matching tabTitle and the position checks in onOptionsItemSelected.
     */
    private List<BaseFragment> fragmentList;
    private SegmentTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    Toolbar toolbar;
    TextView titleView;

    LongRentBillFragment billFragment;
    LongRentContractFragment contractFragment;

    /**
     * The last filter entry chosen on each tab, passed to the popup as its current entry; it stays
     * null until the filter is first opened with a non-empty state list.
     */
    CommonTypeEntity billState;
    CommonTypeEntity contractState;

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);

        fragmentList = new ArrayList<>();
        billFragment = new LongRentBillFragment();
        contractFragment = new LongRentContractFragment();

        // The bills must be added before the contracts, because position 0 is treated as the bill
        // tab everywhere else.
        fragmentList.add(billFragment);
        fragmentList.add(contractFragment);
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
        // Titles are listed in the same order as fragmentList, so tab 0 reads as bills and tab 1
        // as contracts.
        String[] tabTitle = new String[]{getResources().getString(R.string.bill_tab_text), getResources().getString(R.string.contract_tab_text)};
        LongRentPagerAdapter adapter = new LongRentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        tabLayout.setTabData(tabTitle);
        // Only tab clicks move the pager here, so tabLayout.getCurrentTab() is what the filter
        // menu uses to pick its fragment.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Opens on the bill tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        // The system title is cleared and hidden below, so the only title shown is the one set on
        // titleView.
        super.setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.long_rent_contract_pager_title);

        // The navigation arrow goes through exitPage so the bottom-bar event is posted on this
        // path too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        // Posts the integer 3 under "tag_bottombar_click" before the base class closes the page.
        EventBus.getDefault().post(3, "tag_bottombar_click");
        super.exitPage();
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
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_long_rent_contract_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_long_rent_filter:
                // The filter applies to whichever segment is selected: 0 opens bill states, 1
                // opens contract states, and any other value does nothing.
                int pos = tabLayout.getCurrentTab();
                if (pos == 0) {
                    final List<CommonTypeEntity> billStateList = billFragment.getStateList();
                    // On first use the popup marks the first entry; if the list is null or empty,
                    // billState stays null and is passed to the popup as it is.
                    if (billState == null && billStateList != null && !billStateList.isEmpty()) {
                        billState = billStateList.get(0);
                    }
                    // When the fragment reports the state code "-1", the mark goes back to the
                    // first entry. For example, if entry 2 was picked earlier and the code now
                    // reads "-1", billState becomes entry 0 again.
                    if (TextUtils.equals(billFragment.getStateCode(), "-1")
                            && billStateList != null && !billStateList.isEmpty()) {
                        billState = billStateList.get(0);
                    }
                    // The popup spans the full screen width and gets the list together with the
                    // entry to mark.
                    ApartListPopup billPopup = new ApartListPopup(this, ScreenUtils.getScreenWidth(this),
                            -1, billStateList, billState);
                    billPopup.toggle(toolbar);
                    billPopup.setListener(new ApartListPopup.ApartItemSelectListener() {
                        @Override
                        public void onItemSelected(View view, int position) {
                            // Stored before posting, so the next popup marks this entry; the bill
                            // fragment receives the CommonTypeEntity under "bill_filter".
                            billState = billStateList.get(position);
                            EventBus.getDefault().post(billState, "bill_filter");
                        }
                    });
                } else if (pos == 1) {
                    final List<CommonTypeEntity> contractStateList = contractFragment.getStateList();
                    // Same defaulting as on the bill tab, using the contract fragment's list.
                    if (contractState == null && contractStateList != null && !contractStateList.isEmpty()) {
                        contractState = contractStateList.get(0);
                    }
                    // A "-1" from getStateFilter resets the mark to the first contract state, as
                    // on the bill tab.
                    if (TextUtils.equals(contractFragment.getStateFilter(), "-1")
                            && contractStateList != null && !contractStateList.isEmpty()) {
                        contractState = contractStateList.get(0);
                    }
                    ApartListPopup contractPopup = new ApartListPopup(this, ScreenUtils.getScreenWidth(this),
                            -1, contractStateList, contractState);
                    contractPopup.toggle(toolbar);
                    contractPopup.setListener(new ApartListPopup.ApartItemSelectListener() {
                        @Override
                        public void onItemSelected(View view, int position) {
                            // Kept so the next popup marks this entry; the contract fragment
                            // receives it under "contract_filter".
                            contractState = contractStateList.get(position);
                            EventBus.getDefault().post(contractState, "contract_filter");
                        }
                    });
                }
                break;
        }
        // Every item, the filter included, still goes to the base implementation, so the home/up
        // handling there is unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the page resumes, these three refresh tags are posted, so the lists can reload
        // after returning from pages such as payment, which posts the same tags.
        EventBus.getDefault().post("refresh_data", "refresh_bill_list_data");
        EventBus.getDefault().post("refresh_data", "refresh_tag");
        EventBus.getDefault().post("refresh_data", "refresh_data");
    }
}
