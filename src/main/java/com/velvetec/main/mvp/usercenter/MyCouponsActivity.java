/*
 * Shows the user's coupons in a paged list with pull-to-refresh and an error or empty state. A
 * load starts in onPostCreate and on each pull-down, sending currentPage and pageSize to the
 * presenter. The results return through onLoad, which uses refreshMode to replace the list or
 * append to it and to stop the matching refresh animation. pageIndex and refreshMode are shared by
 * the refresh listener, loadCoupons, finishRefresh and onLoad.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.usercenter.adapter.MyCouponListAdapter;
import com.velvetec.main.mvp.usercenter.presenter.CouponPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback.HeaderLoader;
import com.velvetec.main.mvp.usercenter.bean.MyCouponListEntity;
import com.velvetec.main.mvp.usercenter.callback2.MyCouponListCallback;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 */

public class MyCouponsActivity extends BaseActivity implements MyCouponListCallback {
    StateLayout stateLayout;
    Toolbar toolbar;
    TextView tvPageTitle;
    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView recyclerView;

    private MyCouponListAdapter couponAdapter;

    private HeaderLoader presenter;
    /**
     * Chooses in onLoad whether results replace the list or are appended, and in finishRefresh
     * which animation stops; the refresh handler resets it to 0.
     */
    private int refreshMode = 0;    //0:下啦刷新、 1:上拉加载
    /**
     * Page number sent as currentPage; each pull-down resets it to 0, so a refresh always asks for
     * the first page.
     */
    private int pageIndex = 0;
    /**
     * Sent with every request; the first load asks for page 0 with 10 items, sent as "0" and "10".
     */
    private int pageSize = 10;

    /**
     * Sets up the refresh header and footer and turns on auto load-more; the list adapter is
     * attached in initViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        this.stateLayout = (StateLayout) this.findView(R.id.statelayout);
        this.refreshLayout = (TwinklingRefreshLayout) this.findView(R.id.refresh);
        final ProgressLayout hdView = new ProgressLayout(this);
        hdView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        this.refreshLayout.setOverScrollRefreshShow(false);
        this.refreshLayout.setHeaderView(hdView);
        this.refreshLayout.setBottomView(new BaseFooterView(this));
        this.refreshLayout.setAutoLoadMore(true);
        this.recyclerView = (FamiliarRecyclerView) this.findView(R.id.frv_coupons_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupons;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {

            @Override
            public void loginClick(View view) {

            }

            @Override
            public void refreshClick(View view) {
                stateLayout.showContentView();
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }
        });
        this.refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 0;
                refreshMode = 0;
                loadCoupons(pageIndex, pageSize);
            }

            // Only ends the load-more animation; no next page is requested here, and pageIndex and
            // refreshMode stay as they are.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        this.couponAdapter = new MyCouponListAdapter(this);
        this.recyclerView.setAdapter(couponAdapter);
    }

    @Override
    protected void initTitleBar() {
        this.toolbar = findView(R.id.toolbar);
        setTitle("");
        this.tvPageTitle = (TextView) this.findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.tvPageTitle.setText(R.string.my_discount_card_coupons);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Uses the starting values, so the first request is page 0 of 10 in replace mode.
        this.loadCoupons(this.pageIndex, this.pageSize);
    }

    @Override
    protected void setListeners() {
        this.presenter = new CouponPresenterImpl(this.getApplicationContext(), this);
    }

    /**
     * onPause comes before onDestroy, and the reference is then cleared, so a later loadCoupons
     * sends nothing.
     */
    @Override
    protected void releaseResources() {
        if (this.presenter != null) {
            this.presenter.onPause();
            this.presenter.onDestroy();
            this.presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Does nothing once the presenter is null. The numbers are turned into strings and added to
     * the base headers.
     */
    private void loadCoupons(int currentPage, int pageSize) {
        if (this.presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("currentPage", "" + currentPage);
            headers.put("pageSize", "" + pageSize);
            this.presenter.loadCouponListData(headers);


        }
    }

    /**
     * Stops the animation that matches refreshMode; any other mode value leaves both running.
     */
    private void finishRefresh() {
        if (this.refreshLayout != null) {
            if (refreshMode == 0) {
                this.refreshLayout.finishRefreshing();
            } else if (refreshMode == 1) {
                this.refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        this.showLoading();
    }

    /**
     * No toast here, unlike onLoadFailure; the error view's retry button leads back to
     * refreshClick.
     */
    @Override
    public void onLoadError(int requestCode, String message) {
        this.hideProgress();
        this.finishRefresh();
        this.stateLayout.showErrorView();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        this.hideProgress();
        this.finishRefresh();
        ToastUtil.showLong(this, message);
        this.stateLayout.showErrorView();

    }

    /**
     * In replace mode, an empty or null list shows the empty view with its message instead of
     * clearing the adapter. In append mode, an empty result only shows a "no more data" toast and
     * the list keeps what it had.
     */
    @Override
    public void onLoad(int requestCode, List<MyCouponListEntity.DataBean.CouponListBean> list) {
        this.hideProgress();
        this.finishRefresh();
        if (refreshMode == 0) {      //刷新
            if (list != null && list.size() != 0) {
                this.stateLayout.showContentView();
                this.couponAdapter.setCouponList(list);
            } else {
                this.stateLayout.showEmptyView(this.getResources().getString(R.string.empty_coupon_record));
            }
        } else if (refreshMode == 1) {      //加载
            if (list != null && list.size() != 0) {
                this.couponAdapter.addCouponList(list);
            } else {
                ToastUtil.showSafe(this, this.getResources().getString(R.string.no_more_data));
            }
        }
    }

    /**
     * hideProgress and finishRefresh also run in onLoad and the error callbacks, so here they
     * cover a request that ends without them.
     */
    @Override
    public void onLoadFinish(int requestCode) {
        this.hideProgress();
        this.finishRefresh();
    }
}
