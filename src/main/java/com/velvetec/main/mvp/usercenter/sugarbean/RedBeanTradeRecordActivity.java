/*
 * Shows a paged list of red bean trade records that the user can filter by pay type. After
 * creation the first filter entry is selected and a pull refresh starts. The refresh and load-more
 * listeners set loadMode and pageIndex, then loadRecords builds the request map and hands it to
 * the presenter. The presenter answers through the RedBeanView callbacks, which stop the spinner,
 * replace or extend the adapter rows, switch the state layout, and step the page back when a
 * load-more fails. Picking an entry in the filter popup changes selectedState and restarts the
 * refresh.
 */
package com.velvetec.main.mvp.usercenter.sugarbean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.sugarbean.adapter.RedBeanTradeRecordAdapter;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItem;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItemResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.presenter.RedBeanPresenter;
import com.velvetec.main.mvp.usercenter.sugarbean.presenter.impl.RedBeanPresenterImpl;
import com.velvetec.main.mvp.usercenter.sugarbean.view.RedBeanView;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红豆交易记录
 */
public class RedBeanTradeRecordActivity extends BaseActivity implements RedBeanView {

    /**
     * Pull-to-refresh container whose refresh and load-more listeners are the only callers of
     * loadRecords.
     */
    TwinklingRefreshLayout refreshLayout;
    StateLayout stateLayout;
    FamiliarRecyclerView recyclerView;

    private RedBeanTradeRecordAdapter adapter;

    private RedBeanPresenter presenter;

    /**
     * 0 while a refresh is pending and 1 while a load-more is pending; the callbacks read it to
     * choose between replacing and appending rows and to pick which spinner to stop.
     */
    private int loadMode = 0;
    /**
     * Zero-based page of the last request. Refresh resets it to 0 and load-more increments it
     * before requesting. During load-more each failure callback steps it back, so the next
     * load-more asks for the same page again: page 2 fails, it returns to 1, and the next
     * load-more retries 2.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    /**
     * Current filter entry, whose code is sent as payType; it is null until onPostCreate picks the
     * first entry, so no refresh may run before that.
     */
    private CommonTypeEntity selectedState;

    Toolbar toolbar;
    TextView titleView;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_list_layout;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Sends one page request with the given filter code, page and size. If the adapter does not
     * exist yet, it only stops the active spinner and requests nothing.
     */
    private void loadRecords(String state, int pageIndex, int pageSize) {
        if (adapter == null) {
            initSwipeBack();
            return;
        }
        // A null filter code is sent as an empty string, the same code the all entry in
        // buildFilterStates uses.
        String stateStr = state;
        if (TextUtils.isEmpty(stateStr)) {
            stateStr = "";
        }
        Map<String, String> maps = ApiConstants.buildBaseHeaders(this);
        maps.put("currentPage", String.valueOf(pageIndex));
        maps.put("pageSize", String.valueOf(pageSize));
        maps.put("payType", stateStr);
        maps.put("billId", "");
        presenter.loadTdList(maps);
    }

    // 结束刷新或加载更多
    private void initSwipeBack() {
        // The spinner to stop depends on loadMode, so loadMode must still hold the mode of the
        // request being answered.
        if (refreshLayout != null) {
            if (loadMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (loadMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        // 0.设置刷新view
        refreshLayout = findView(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // Load-more fires automatically near the bottom of the list, and each time it fires
        // pageIndex advances.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);

        //显示加载状态的view
        stateLayout = findView(R.id.statelayout);
        stateLayout.setPadding(0,0,0,0);
        recyclerView = findView(R.id.frv_message_list);
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        // The state layout's refresh action starts a normal pull refresh, which reloads page 0
        // with the current filter.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                if (refreshLayout != null)
                    refreshLayout.startRefresh(); // 开始刷新
            }

            @Override
            public void loginClick(View v) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets to the content view and page 0 before requesting, so the success callback
                // replaces the rows instead of appending them.
                stateLayout.showContentView();
                loadMode = 0;
                pageIndex = 0;//第一页
                loadRecords(selectedState.getCode(), pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMode = 1;
                pageIndex += 1;
                loadRecords(selectedState.getCode(), pageIndex, pageSize);
            }
        });

        // The adapter is created here, after the refresh listener is set; loadRecords treats a
        // missing adapter as not ready. Item clicks do nothing.
        adapter = new RedBeanTradeRecordAdapter();
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.trade_record);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        presenter = new RedBeanPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onRechargeStart(int what) {

    }

    @Override
    public void onRechargeFinish(int what) {

    }

    @Override
    public void onRechargeResultError(int what, String errorDetailMsg, String toastMsg) {

    }

    @Override
    public void onRechargeFailed(int what, String msg) {

    }

    @Override
    public void onLoadTdListStart(int what) {

    }

    @Override
    public void onLoadTdListFinish(int what) {
        // Stops the spinner however the request ended, on top of the result callbacks that also
        // stop it.
        initSwipeBack();
    }

    @Override
    public void onLoadTdListSuccess(int what, RedBeanItemResponse response) {
        initSwipeBack();
        if (response == null) return;
        RedBeanItemResponse.DataBean data = response.getData();
        if (data == null) return;
        List<RedBeanItem> list = data.getWaterList();
        // On refresh, an empty or missing list clears the old rows and shows the empty view;
        // otherwise the list replaces all rows.
        if (loadMode == 0) {//刷新
            if (list == null || list.size() == 0) {
                adapter.clear();
                stateLayout.showEmptyView(R.string.empty_redbean_trade);
                return;
            }
            stateLayout.showContentView();
            adapter.setItems(list);
        } else if (loadMode == 1) {//加载更多
            // On load-more, an empty page adds nothing and keeps pageIndex, so the next load-more
            // asks for the page after it.
            if (list == null || list.size() == 0) {
                return;
            }
            adapter.appendItems(list);
        }
    }

    @Override
    public void onRechargeError(int what, int errorCode, String errorMsgTips) {

    }

    @Override
    public void onRechargeSuccess(int what, PayOrderInfo payOrderInfo) {

    }

    @Override
    public void onLoadTdListFailed(int what, String errorDetailMsg) {
        initSwipeBack();
        // A failed refresh shows the error view. A failed load-more keeps the rows already shown
        // and only rolls pageIndex back, and the guard stops it from going below 0.
        if (loadMode == 0) {
            stateLayout.showErrorView();
        } else if (loadMode == 1 && pageIndex > 0) {
            pageIndex -= 1;
        }
    }

    @Override
    public void onLoadTdListResultError(int what, String errorCode, String errorMsgTips) {
        initSwipeBack();
        // Errors reported in the result toast their message and, on refresh, show the empty view
        // instead of the error view.
        ToastUtil.showSafe(this, errorMsgTips);
        if (loadMode == 0) {
            stateLayout.showEmptyView(R.string.empty_redbean_trade);
        } else if (loadMode == 1 && pageIndex > 0) {
            pageIndex -= 1;
        }
    }

    @Override
    public void onLoadTdListError(int what, int errorCode, String errorMsgTips) {
        initSwipeBack();
        if (loadMode == 0) {
            stateLayout.showErrorView();
        } else if (loadMode == 1 && pageIndex > 0) {
            pageIndex -= 1;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_prepaid_record_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                showFilterMenu();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterMenu() {
        // The popup spans the screen width, opens anchored on the toolbar and marks selectedState
        // as the current entry.
        ApartListPopup menuListAdapter = new ApartListPopup(this, ScreenUtils.getScreenWidth(this), -1, buildFilterStates(), selectedState);
        menuListAdapter.toggle(toolbar);
        menuListAdapter.setListener(new ApartListPopup.ApartItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // Indexes a freshly built list; the positions line up because buildFilterStates
                // builds the same three entries in the same order every time. startRefresh then
                // reloads page 0 with the new filter.
                selectedState = buildFilterStates().get(position);
                if (refreshLayout != null) {
                    refreshLayout.startRefresh(); // 开始刷新
                }
            }
        });
    }

    /**
     * Builds the entries anew on each call: code "" for all records, then "1" and "0" for the two
     * specific types, in that order.
     */
    private List<CommonTypeEntity> buildFilterStates() {
        List<CommonTypeEntity> list = new ArrayList<>();
        list.add(new CommonTypeEntity("", getResources().getString(R.string.all)));
        list.add(new CommonTypeEntity("1", getResources().getString(R.string.spend)));
        list.add(new CommonTypeEntity("0", getResources().getString(R.string.recharge_text)));
        return list;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Selects the first entry (all records) before startRefresh, because onRefresh reads
        // selectedState.getCode().
        if (buildFilterStates() != null && buildFilterStates().size() > 0) {
            selectedState = buildFilterStates().get(0);
        }
        if (refreshLayout != null) {
            refreshLayout.startRefresh(); // 开始刷新
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
