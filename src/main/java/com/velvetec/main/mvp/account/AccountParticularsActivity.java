/*
 * Lists the account's transaction records page by page in a pull-to-refresh list. A pull-down, a
 * retry tap on the error view, or the first load after creation resets to page 0 and asks
 * WithdrawalPresenter for that page, with the paging values placed in the request headers. A
 * pull-up asks for the next page. The presenter answers through the WithdrawalView callbacks,
 * which end the animation and then replace the adapter rows, append to them, or switch StateLayout
 * to its empty or error view. The shared refreshMode field tells each callback which kind of
 * request it is answering, so it must be set before loadBillList is called.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.adapter.BillWithDrawalListAdapter;
import com.velvetec.main.mvp.account.bean.BillWithDrawal;
import com.velvetec.main.mvp.account.bean.BillWithDrawalResponse;
import com.velvetec.main.mvp.account.presenter.WithdrawalPresenter;
import com.velvetec.main.mvp.account.identity.WithdrawalPresenterImpl;
import com.velvetec.main.mvp.account.callback.WithdrawalView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * 账户明细详情
 */
public class AccountParticularsActivity extends BaseActivity implements WithdrawalView {

    TextView pageTitleText;

    Toolbar toolbar;

    //布局
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;

    //明细数据
    FamiliarRecyclerView recyclerView;
    BillWithDrawalListAdapter billAdapter;
    WithdrawalPresenter billPresenter;

    /**
     * This field is set before every request and read by every callback. Results of a pull-down
     * replace the list, while results of a pull-up are appended.
     */
    private int refreshMode = 0; //刷新模式:下拉刷新 = 0;底部上拉加载更多 = 1
    /**
     * Holds the last page loaded by a load-more answer. It starts at 0 and only grows when such an
     * answer arrives, so a failed load-more asks for the same page again next time.
     */
    private int pageIndex = 0;//当前分页页码
    private int pageSize = 10;//当前分页大小

    /**
     * 加载交易流水
     */
    private void loadBillList(int pageIndex, int pageSize) {
        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        // Paging values travel in the headers next to the base headers, as strings such as "1" and
        // "10".
        headers.put("currentPage", String.valueOf(pageIndex));
        headers.put("pageSize", String.valueOf(pageSize));
        // Recreates the presenter if releaseResources has already cleared it.
        if (billPresenter == null) {
            billPresenter = new WithdrawalPresenterImpl(this, this);
        }
        billPresenter.loadWithdrawals(headers);
    }

    /**
     * 从第一页重新加载交易流水
     */
    private void refreshBillList() {
        stateLayout.showContentView();
        //启动加载
        refreshMode = 0;
        pageIndex = 0;
        loadBillList(pageIndex, pageSize);
    }

    /**
     * 上下拉关闭
     */
    private void finishRefreshing() {
        // Ends whichever animation matches the current mode, so a pull-up is not closed as if it
        // were a pull-down.
        if (null != refreshLayout) {
            //下拉刷新模式
            if (refreshMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (refreshMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onRequestStart(int what) {

    }

    /**
     * 数据请求出错
     */
    @Override
    public void onResponseError(int what, int respCode, String error) {
        finishRefreshing();
        // A failed load-more keeps the rows already shown instead of replacing them with the error
        // view. The other failure callbacks follow the same rule.
        if (refreshMode == 0) {
            stateLayout.showErrorView();
        }
    }

    /**
     * 成功获取服务器数据
     */
    @Override
    public void onWithdrawalsLoaded(int what, BillWithDrawalResponse withDrawalResponse) {
        finishRefreshing();
        // A null response or null data only ends the animation and leaves the rows and the page
        // index as they were.
        if (withDrawalResponse != null && withDrawalResponse.getData() != null) {
            List<BillWithDrawal> bills = withDrawalResponse.getData().getWaterList();
            //下拉刷新模式
            if (refreshMode == 0) {
                if (bills != null && bills.size() != 0) {
                    stateLayout.showContentView();
                    billAdapter.replaceItems(bills);
                } else { //返回空状态页面
                    stateLayout.showEmptyView(R.string.empty_account_detail_particulars); // 空状态页面
                }
            } else if (refreshMode == 1) { // 底部数据加载模式
                // Example: with pageIndex 0, a pull-up requests page 1; when the answer arrives,
                // pageIndex becomes 1, so the next pull-up requests page 2. The index advances
                // even when the returned page is empty.
                pageIndex = pageIndex + 1; //页码 + 1
                if (bills == null || bills.size() == 0) {
                    // 没有更多数据
                } else { //返回下一页数据
                    billAdapter.appendItems(bills);
                }
            }
        }
    }

    /**
     * 交易流水查询失败
     */
    @Override
    public void onRequestFailed(int what, String error) {
        finishRefreshing();
        if (refreshMode == 0) {
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onResultError(int what, String code, String message) {
        finishRefreshing();
        if (refreshMode == 0) {
            stateLayout.showErrorView();
        }
        // Unlike the other failure paths, this one also shows the server message as a toast, in
        // either mode.
        ToastUtil.showSafe(this, message);
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //刷新布局
        refreshLayout = findView(R.id.refresh);
        //初始化头部
        ProgressLayout headerView = new ProgressLayout(this);
        // The progress header cycles through these three colours while refreshing.
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);

        //初始化底部
        BaseFooterView footerView = new BaseFooterView(this);
        // Load-more is enabled and set to start automatically, so reaching the list end triggers
        // onLoadMore without a manual pull.
        refreshLayout.setBottomView(footerView);
        // 上拉加载更多
        refreshLayout.setEnableLoadmore(true);
        // 自动加载更多
        refreshLayout.setAutoLoadMore(true);

        stateLayout = findView(R.id.statelayout);
        //去除内边距
        stateLayout.setPadding(0, 0, 0, 0);
        recyclerView = findView(R.id.frv_message_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_list_layout;
    }

    @Override
    public void onRequestFinish(int what) {
        // Ends the refresh or load-more animation when the request is over, choosing the animation
        // from the current refreshMode.
        finishRefreshing();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                // The retry goes through startRefresh, so the header animation runs and the same
                // onRefresh path reloads page 0.
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View v) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                stateLayout.showContentView();
                //启动加载
                refreshMode = 0;
                pageIndex = 0;
                loadBillList(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Switching to mode 1 makes the answer append to the list rather than replace it.
                refreshMode = 1;
                //上拉加载更多，页码在这一页到达后才 + 1
                loadBillList(pageIndex + 1, pageSize);
            }
        });

        billAdapter = new BillWithDrawalListAdapter();
        recyclerView.setAdapter(billAdapter);
        billAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if ((null != getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitleText.setText(R.string.account_detail_particulars);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        billPresenter = new WithdrawalPresenterImpl(this, this);
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void releaseResources() {
        // The presenter is destroyed, the adapter emptied and both fields cleared; loadBillList
        // builds a new presenter if one is needed again.
        if (null != billPresenter) {
            billPresenter.destroy();
            billPresenter = null;
        }
        if (null != billAdapter) {
            billAdapter.clearAll();
            billAdapter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs after creation is complete, when initViews has already created the
        // adapter that the results fill.
        refreshBillList();
    }
}
