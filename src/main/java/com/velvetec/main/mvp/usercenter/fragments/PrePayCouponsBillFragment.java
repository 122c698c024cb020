/*
 * Lists coupon bills that are still awaiting payment, page by page, and lets the user pay or
 * cancel each bill. Requests leave through loadBillPage and the cancel dialog as query maps built
 * from base headers, and a SortLoader presenter answers through the CouponsBillCallback methods,
 * which replace or extend the adapter and close the refresh header or footer. The request side and
 * the result side share refreshMode and currentPage: mode 0 means the reply replaces the list,
 * mode 1 means it is appended. Nothing is sent while the presenter is null, that is before
 * afterViewCreated and after releaseViews.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.CouponBillPayActivity;
import com.velvetec.main.mvp.usercenter.adapter.CouponsBillAdapter;
import com.velvetec.main.mvp.usercenter.bean.CouponsBillEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback2.CouponsBillCallback;
import com.velvetec.main.mvp.usercenter.callback.SortLoader;
import com.velvetec.main.mvp.usercenter.presenter.PrePayCouponsBillPresenterImpl;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mylhyl.superdialog.SuperDialog;

import java.util.List;
import java.util.Map;

/**
 * 卡券订单列表 预支付
 */
public class PrePayCouponsBillFragment extends BaseFragment implements
        CountdownView.OnCountdownEndListener,
        FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener, CouponsBillCallback {

    /**
     * Switches between content, empty and error views; found in initListeners and used without
     * null checks in initData and the load callbacks.
     */
    StateLayout stateLayout;
    /**
     * Pull-down header plus auto load-more footer; its listeners, set in initData, drive
     * reloadFirstPage and the load-more path.
     */
    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView billListView;
    /**
     * Created in initData; taps on buttons inside a row come back to onItemClick(View, int) and
     * finished countdowns come back to onEnd.
     */
    CouponsBillAdapter adapter;
    // 刷新模式
    private int refreshMode = 0;
    // 当前页
    private int currentPage = 0;
    // 每页10条
    private int pageSize = 10;

    /**
     * Built in afterViewCreated with this fragment as callback; loadWithParams fetches a page and
     * refreshWithParams carries the cancel request.
     */
    SortLoader presenter;

    @Override
    protected void initViews(View rootView) {
    }

    /**
     * Runs when a row's countdown reaches zero and starts a refresh, whose onRefresh listener
     * reloads page 0 so the rows reflect the server's current state.
     */
    @Override
    public void onEnd(CountdownView cv) {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        if (null == view) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_pay:
                LogUtils.debug("PrePayCouponsBillFragment onItemClick btn_pay");
                // Both checks keep a tap that arrives before initData or after releaseViews from
                // doing anything.
                if (adapter != null && presenter != null) {
                    CouponsBillEntity.DataBean.ListBean bean = adapter.getBean(position);// 获取item对象
                    if (null != bean) {
                        LogUtils.debug("PrePayCouponsBillFragment onItemClick bean = " + bean.toString());
                        Bundle bundle = new Bundle();
                        // The row's bean is passed whole as Serializable, so CouponBillPayActivity
                        // has to read it back under this same key.
                        bundle.putSerializable("extra_serializable_bundle_key", bean);
                        openActivityWithBundle(CouponBillPayActivity.class, bundle);

                    }
                }
                break;
            case R.id.btn_cancel_bill:
                LogUtils.debug("PrePayCouponsBillFragment onItemClick btn_cancel_bill");
                // Only asks for confirmation; the cancel request itself is sent from the dialog's
                // positive button.
                showCancelDialog(position);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views and configures the refresh widget; initData uses these fields without
     * null checks, so they must be set first.
     */
    @Override
    protected void initListeners(View rootView) {
        // 此处必须 需要 强转
        stateLayout = findView(rootView, R.id.statelayout);
        refreshLayout = findView(rootView, R.id.refresh);
        // 下拉刷新
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // 关闭头部回弹效果
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        // 加载更多
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // Reaching the end of the list calls onLoadMore without a pull.
        refreshLayout.setAutoLoadMore(true);
        billListView = findView(rootView, R.id.lv_bill_list);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the statelayout, refresh and lv_bill_list ids looked up in
        // initListeners.
        return R.layout.fragment_rent_bill;
    }

    @Override
    protected void initData() {
        // Retry from the error view: the content view comes back and a refresh reloads the first
        // page.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick(View v) {

            }

            @Override
            public void refreshClick(View v) {
                stateLayout.showContentView();
                if (null != refreshLayout){
                    refreshLayout.startRefresh();
                }

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Set before the request so onLoad appends the rows and finishRefreshing closes
                // the footer rather than the header.
                refreshMode = 1;
                // Clamps the page before advancing it: after reloadFirstPage currentPage is 0, so
                // the first load-more asks for page 1 and the next for page 2.
                if (currentPage < 0){
                    currentPage = 0;
                }
                currentPage++;
                loadBillPage(currentPage, pageSize);
            }
        });
        // Plain row taps go to onItemClick(FamiliarRecyclerView, View, int), which does nothing;
        // the pay and cancel buttons reach onItemClick(View, int) through the adapter listener
        // instead.
        billListView.setOnItemClickListener(this);
        adapter = new CouponsBillAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setCountdownEndListener(this);
        billListView.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        presenter = new PrePayCouponsBillPresenterImpl(getActivity(), this);
    }

    @Override
    protected void releaseViews() {
        // Calls load() on the presenter once before dropping it; afterwards loadBillPage and the
        // cancel dialog send nothing.
        if (presenter != null){
            presenter.load();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for page 0 as soon as the view exists; the request only goes out if
        // afterViewCreated has already built the presenter.
        reloadFirstPage();
    }

    /**
     * 加载页面
     */
    private void loadBillPage(int currentPage, int pageSize) {
        if (presenter != null) {
            Map<String, String> queryMap = ApiConstants.buildBaseHeaders(getActivity());
            // All values go as strings: billType and state stay the same for every page, while
            // currentPage carries the page number, so page 2 is sent as "2" with pageSize "10".
            queryMap.put("billType", "30");
            queryMap.put("currentPage", currentPage + "");
            queryMap.put("pageSize", pageSize + "");
            queryMap.put("state", "00");
            presenter.loadWithParams(queryMap);
        }
    }

    @Override
    public void onOperateFinish(int requestCode) {

    }

    @Override
    public void onOperateStart(int requestCode) {

    }

    /**
     * 显示取消卡券订单弹窗
     */
    private void showCancelDialog(final int position) {
        // The bean is read when the dialog opens, so confirming cancels the bill that held this
        // position at that moment, even if the list was reloaded meanwhile.
        final CouponsBillEntity.DataBean.ListBean bean = adapter.getBean(position);// 获取item对象
        // Only the confirm button gets a listener; the cancel button's listener is null.
        showSuperDialog(getResources().getString(R.string.cancel_coupon_bill),
                getResources().getString(R.string.dialog_ask_cancel_coupons_bill_msg),
                true, true, true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                null, new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.debug("PrePayCouponsBillFragment showCancelCouponsBill 你取消了 position为 " + position + "的卡券订单");
                        // After releaseViews the presenter is null, so confirming at that point
                        // sends nothing.
                        if (adapter != null && presenter != null) {
                            if (null == bean) {
                                return;
                            }
                            Map<String, String> queryMap = ApiConstants.buildBaseHeaders(getActivity());
                            // The reply lands in onOperateSuccess, which reloads page 0, or in
                            // onOperateError or onOperateFailure, which only log it.
                            queryMap.put("billId", bean.getBillId());
                            presenter.refreshWithParams(queryMap);
                        }
                    }
                }, true, true);
    }

    @Override
    public void onLoadStart(int requestCode) {
        // The loading dialog is dismissed again in onLoad, onLoadError and onLoadFailure.
        showLoadingDialog();
    }

    @Override
    public void onLoad(int requestCode, List<CouponsBillEntity.DataBean.ListBean> list) {
        dismissProgress();
        finishRefreshing();
        // Mode 0: a null or empty page shows the empty view, otherwise it replaces the adapter
        // content. Mode 1: an empty page only shows the no-more-data toast and keeps the list,
        // otherwise the rows are appended.
        if (refreshMode == 0) {
            if (list == null || list.size() == 0) {
                stateLayout.showEmptyView(getActivity().getResources().getString(R.string.empty_pre_pay_coupons_bill));
            } else {
                stateLayout.showContentView();
                adapter.setBeans(list);
            }
        } else if (refreshMode == 1) {
            if (list == null || list.size() == 0) {
                ToastUtil.showSafe(getContext(), getResources().getString(R.string.no_more_data));
            } else {
                adapter.addBeans(list);
            }
        }
    }

    @Override
    public void onOperateSuccess(int requestCode, SimpleBaseResponse response) {
        // A successful cancel resets to page 0 so the whole list is fetched again.
        reloadFirstPage();
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        dismissProgress();
        finishRefreshing();
        // The error view is shown whatever the mode; its retry button reloads page 0.
        stateLayout.showErrorView();
        LogUtils.debug("PrePayCouponsBillFragment onLoadPrePayCouponsBillListError what = " + requestCode + "  >>> msg = " + message);

    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        dismissProgress();
        finishRefreshing();
        stateLayout.showErrorView();
        LogUtils.debug("PrePayCouponsBillFragment onLoadPrePayCouponsBillListError what = " + requestCode + "  >>> resultCode = " + code + "  >>> resultMsg = " + message);

    }

    @Override
    public void onLoadFinish(int requestCode) {
        // finishRefreshing may run here after onLoad or an error handler has already called it.
        finishRefreshing();
    }

    @Override
    public void onOperateError(int requestCode, String message) {
        // Cancel errors are only logged; the user sees no message.
        LogUtils.debug("PrePayCouponsBillFragment onCancelCouponsBillError what = " + requestCode + "  >>> msg = " + message);
    }

    /**
     * @param code    服务端错误码
     * @param message 服务端错误信息
     */
    @Override
    public void onOperateFailure(int requestCode, String code, String message) {
        LogUtils.debug("PrePayCouponsBillFragment onCancelCouponsBillError what = " + requestCode + "  >>> resultCode = " + code + "  >>> resultMsg = " + message);

    }

    /**
     * 重置为第一页 并 请求 数据
     */
    private void reloadFirstPage() {
        // Mode and page are reset before the request so the reply replaces the list and closes the
        // header.
        refreshMode = 0;
        currentPage = 0;
        loadBillPage(currentPage, pageSize);
    }

    /**
     * 给刷新控件定义刷新状态 刷新完成 刷新控件收起下去
     */
    private void finishRefreshing(){
        if (refreshLayout != null) {
            // Picks header or footer from the current mode; a mode other than 0 or 1 closes
            // neither.
            if (refreshMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (refreshMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

}
