/*
 * Lists the bills of one contract in a pull-to-refresh RecyclerView wrapped in a StateLayout.
 * initIntentData reads the contract id from the launching intent. Each onResume and the
 * StateLayout retry button start a refresh, which resets billType and currentPage to 0 and calls
 * loadBills. BillsByContractRequest reports back through the HttpCallback methods, where billType
 * decides how a response is shown: type 0 replaces the adapter's list and type 1 appends to it.
 * initViews uses stateLayout and refreshLayout, so initData must assign them before initViews
 * runs.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.common.widget.RecycleViewDivider;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.usercenter.adapter.AllBillItemAdapter;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.mvp.usercenter.presenter.BillsByContractRequest;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * @desc 全部账单
 */
public class AllBillActivity extends BaseActivity implements HttpCallback {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private AllBillItemAdapter billAdapter;
    /**
     * 0 selects reload handling and 1 selects load-more handling in onStart, onSuccess, onFailure
     * and finishRefreshing; onRefresh sets it to 0.
     */
    private int billType = 0;
    /**
     * Sent as the currentPage parameter and reset to 0 on each refresh.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    // 合同id
    private String contractId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_bill_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The retry button reuses the pull-to-refresh path, so it runs the same reset and request
        // as a manual pull.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View view) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                showState(1);
                billType = 0;
                currentPage = 0;
                loadBills(billType, currentPage, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is closed at once and sends no request, so only the first page is
                // fetched.
                super.onLoadMore(refreshLayout);
                AllBillActivity.this.refreshLayout.finishLoadmore();
            }
        });
        billAdapter = new AllBillItemAdapter();
        recyclerView.setAdapter(billAdapter);
    }

    private void loadBills(int type, int currentPage, int pageSize) {
        // Content is shown before any request. With no contract id, a type-0 load switches to the
        // empty view and sends nothing.
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
        if (TextUtils.isEmpty(contractId)) {
            if (type == 0 && stateLayout != null) {
                stateLayout.showEmptyView();
            }
        } else {
            // This runs before every load, including a refresh that onResume starts while a
            // request is still pending.
            BillsByContractRequest.getInstance(this).cancelRequests();
            // The query parameters start from the base headers map. For example, contractId,
            // currentPage "0" and pageSize "20" are added to it.
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", contractId);
            params.put("currentPage", String.valueOf(currentPage));
            params.put("pageSize", String.valueOf(pageSize));
            BillsByContractRequest.getInstance(this).loadBills(this, params);
        }
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolBar = findView(R.id.toolbar);
        TextView toolBarTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        toolBarTitle.setText(R.string.title_all_bill);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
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
    protected void initData(Bundle savedInstanceState) {
        // stateLayout is not declared in this class; it is assigned here before initViews sets its
        // listener.
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // The 10dp value is passed to RecycleViewDivider below, and the 30dp value becomes the
        // footer height.
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.padding_10dp);
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.padding_30dp);
        refreshLayout.setBottomHeight(bottomMargin);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);
        recyclerView = findView(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL,
                paddingTop,
                getResources().getColor(R.color.common_pager_bg_color_01)));
    }

    @Override
    protected void initIntentData() {
        // Without the bundle or its string, contractId stays null and every load shows the empty
        // view.
        Bundle args = getIntent().getBundleExtra("extra_bundle_key");
        if (args != null) {
            contractId = args.getString("extra_bundle_key_str");
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void releaseResources() {
        BillsByContractRequest.getInstance(this).release();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a refresh, so coming back from another screen reloads the first page.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onStart(int what) {
        if (isFinishing()) {
            return;
        }
        showLoading();
        switch (billType) {
            case 0:
                showState(0);
                break;
            case 1:
                showState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Used when the response has no data or cannot be parsed. A reload shows the
     * empty_pre_pay_living_bill message, and a load-more calls showState(1).
     */
    private void initSwipeBack() {
        switch (billType) {
            case 0:
                switchState(3, R.string.empty_pre_pay_living_bill, 0);
                break;
            case 1:
                showState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the header indicator for a reload or the footer for a load-more; onSuccess, onFailure
     * and onFinish each call it.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            switch (billType) {
                case 0:
                    refreshLayout.finishRefreshing();
                    break;
                case 1:
                    refreshLayout.finishLoadmore();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        finishRefreshing();
        hideProgress();

        if (data == null) {
            initSwipeBack();
        } else {
            // data is turned back into JSON and parsed into RentBillBean.DataBean; a null result
            // is handled the same way as missing data.
            RentBillBean.DataBean result = JSON.parseObject(JSONObject.toJSONString(data), RentBillBean.DataBean.class);
            if (result == null) {
                initSwipeBack();
            } else {
                List<BillEntity> bills = result.getList();
                switch (billType) {
                    case 0:
                        // A reload with a null or empty list shows the empty message without
                        // clearing the items already in the adapter.
                        if (bills == null || bills.size() == 0) {
                            switchState(3, R.string.empty_pre_pay_living_bill, 0);
                        } else {
                            showState(1);
                            billAdapter.setBills(bills);
                        }
                        break;
                    case 1:
                        if (bills == null || bills.size() == 0) {
                            // An empty extra page shows the empty message only when the adapter
                            // holds 0 items; if items are already loaded, showState(1) is used
                            // instead.
                            if (billAdapter == null || billAdapter.getItemCount() == 0) {
                                switchState(3, R.string.empty_pre_pay_living_bill, 0);
                            } else {
                                showState(1);
                            }
                        } else {
                            showState(1);
                            billAdapter.appendBills(bills);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // The indicators are closed before the finishing check, so they close even while the
        // activity is finishing.
        finishRefreshing();
        hideProgress();
        if (isFinishing()) {
            return;
        }
        // showState(2) is used for a reload and showState(1) for a load-more, then the server
        // message is shown as a toast.
        switch (billType) {
            case 0:
                showState(2);
                break;
            case 1:
                showState(1);
                break;
            default:
                break;
        }
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onFinish(int what) {
        finishRefreshing();
        hideProgress();
    }
}
