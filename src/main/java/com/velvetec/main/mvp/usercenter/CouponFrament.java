/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more, and lets the user
 * exchange a typed coupon number for a new coupon. The refresh listener sets loadType and pageNo,
 * then afterViewCreated asks the CouponModel singleton for that page, with this fragment as the
 * callback. Results come back through onSuccess and onFailure: what 2200 carries list pages and
 * what 2201 carries exchange results. loadType decides whether a page replaces or extends the
 * shared coupons list, and which refresh animation is finished. initListeners must run before any
 * response arrives, because it creates the views and the coupons list that the callbacks use.
 */
package com.velvetec.main.mvp.usercenter;

import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.CouponListResponse;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.ExchangeCouponResponse;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.ExchangeCouponDialog;
import com.velvetec.main.mvp.usercenter.callback.CouponModel;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.widget.ClearEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponFrament extends BaseFragment implements View.OnClickListener, HttpCallback, CouponListAdapter.OnCouponClickListener {

    private StateLayout stateLayout;
    private FamiliarRecyclerView recyclerView;
    private ClearEditText couponNoEditText;
    private CouponListAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    private List<CouponResponse> coupons;
    private ExchangeCouponDialog exchangeDialog;

    /**
     * Zero-based page index: refresh resets it to 0, load-more increments it, and a failed
     * load-more decrements it so the next attempt asks for the same page again.
     */
    private int pageNo = 0;
    /**
     * Set by the refresh listener before each request and read by the callbacks: 0 replaces the
     * list and ends the header animation, 1 appends and ends the footer animation.
     */
    private int loadType = 0; //1加载更多

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onFinish(int what) {
        // Runs for every request, so the loading dialog shown for an exchange is dismissed here
        // whatever the outcome.
        dismissProgress();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        dismissProgress();
        // Only a failed list request touches the refresh state; an exchange failure just shows the
        // toast below.
        if (what == 2200) {
            if (loadType == 0) {
                refreshLayout.finishRefreshing();
            } else if (loadType == 1) {
                refreshLayout.finishLoadmore();
                // Example: load-more moves pageNo from 2 to 3; if that request fails it goes back
                // to 2.
                pageNo--;
            }
        }
        ToastUtil.showSafe(context, msg);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            case 2200:
                // The payload is serialized to a JSON string and parsed again to turn it into a
                // CouponListResponse, whatever object type the callback delivered.
                CouponListResponse couponListResponse = JSON.parseObject(JSONObject.toJSONString(data), CouponListResponse.class);
                if (loadType == 0) {
                    refreshLayout.finishRefreshing();
                    if (couponListResponse == null) {
                        stateLayout.showEmptyView();
                        return;
                    }
                    List<CouponResponse> list = couponListResponse.getCouponList();
                    // An empty first page clears the earlier items and shows the empty view.
                    if (list == null || list.size() == 0) {
                        coupons.clear();
                        adapter.setCoupons(coupons);
                        stateLayout.showEmptyView();
                        return;
                    }
                    stateLayout.showContentView();
                    // Refresh replaces the contents in place; the adapter keeps a reference to
                    // this same list.
                    coupons.clear();
                    coupons.addAll(list);
                    adapter.setCoupons(coupons);
                } else if (loadType == 1) {
                    refreshLayout.finishLoadmore();
                    if (couponListResponse == null) {
                        return;
                    }
                    List<CouponResponse> list = couponListResponse.getCouponList();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Load-more appends to the same list, and setCoupons redraws every row.
                    coupons.addAll(list);
                    adapter.setCoupons(coupons);
                }
                break;
            case 2201:
                ExchangeCouponResponse exchangeCouponResponse = JSON.parseObject(JSONObject.toJSONString(data), ExchangeCouponResponse.class);
                if (exchangeCouponResponse == null) {
                    return;
                }
                // The dialog is created on the first exchange result and reused after that.
                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeCouponDialog(context);
                }
                exchangeDialog.show(exchangeCouponResponse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restarting the refresh goes through the listener set in initListeners,
                        // so page 0 is reloaded and the new coupon is listed.
                        refreshLayout.startRefresh();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_list_layout;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initListeners(View rootView) {
        // Views are looked up here rather than in initViews, so this method is where the
        // fragment's view fields get their values.
        stateLayout = (StateLayout) rootView.findViewById(R.id.statelayout);
        recyclerView = (FamiliarRecyclerView) rootView.findViewById(R.id.card_list);
        couponNoEditText = (ClearEditText) rootView.findViewById(R.id.coupon_no);
        adapter = new CouponListAdapter(context, this);
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.search_btn).setOnClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.list);
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setBottomView(new BaseFooterView(context));
        // Created before the refresh listener is set, so the list exists before any request can be
        // sent.
        coupons = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadType = 0;
                pageNo = 0;
                afterViewCreated();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadType = 1;
                pageNo++;
                afterViewCreated();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void afterViewCreated() {
        // Requests page pageNo; which branch of onSuccess handles the result depends on the
        // loadType set just before.
        CouponModel.getInstance(context).requestCouponList(this, pageNo);
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    public void onItemClick(HomeServiceEntity item) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                String couponNo = couponNoEditText.getText().toString();
                // An empty input shows the hint toast and sends no request.
                if (couponNo.equals("")) {
                    ToastUtil.showSafe(context, getResources().getString(R.string.exchange_coupon_hint));
                    return;
                }
                showLoadingDialog();
                CouponModel.getInstance(context).exchangeCoupon(this, couponNo);
                // The input is cleared as soon as the request is sent, before its result arrives.
                couponNoEditText.setText("");
                break;
            default:
                break;
        }
    }
}
