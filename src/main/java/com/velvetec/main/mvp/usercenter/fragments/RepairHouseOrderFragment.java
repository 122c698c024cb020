/*
 * Lists the user's house repair service orders page by page, opens an order's detail on a row tap
 * and cancels an appointment once the user confirms. Paging requests and the cancel request go to
 * a ReloadLoader presenter as query maps built from base headers; its answers come back through
 * RepairHouseOrderCallback, where list pages replace or extend the adapter and a cancel result
 * code of "0000" reloads page 0. The request and result sides share refreshMode and currentPage to
 * choose replace or append and header or footer. Requests are dropped while the presenter is null,
 * before afterViewCreated and after releaseViews.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.ServiceOrderDetailActivity;
import com.velvetec.main.mvp.usercenter.adapter.RepairHouseOrderAdapter;
import com.velvetec.main.mvp.usercenter.bean.RepairHouseOrderEntity;
import com.velvetec.main.mvp.usercenter.callback2.RepairHouseOrderCallback;
import com.velvetec.main.mvp.usercenter.callback.ReloadLoader;
import com.velvetec.main.mvp.usercenter.presenter.impl.RepairHouseOrderPresenterImpl;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mylhyl.superdialog.SuperDialog;

import java.util.List;
import java.util.Map;

public class RepairHouseOrderFragment extends BaseFragment implements FamiliarRecyclerView.OnItemClickListener, ItemClickListener, RepairHouseOrderCallback {

    /**
     * Found in initListeners; used without null checks in initData and the load callbacks.
     */
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView orderListView;

    /**
     * Created in afterViewCreated; loadWithParams fetches a page and refreshWithParams carries the
     * cancel request.
     */
    ReloadLoader presenter;
    /**
     * Created in initData; its row buttons report back to onItemClick(View, int).
     */
    RepairHouseOrderAdapter adapter;
    // 刷新模式
    private int refreshMode = 0;
    // 当前页
    private int currentPage = 0;
    // 每页10条
    private int pageSize = 10;

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        // A row tap opens ServiceOrderDetailActivity with the order serialized and the tag
        // "repair_house" under a separate key; a null item opens nothing.
        if (null != adapter){
            RepairHouseOrderEntity.DataBean.ListBean bean = adapter.getItem(position);
            if (bean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", "repair_house");
                bundle.putSerializable("extra_serializable_bundle_key", bean);
                openActivityWithBundle(ServiceOrderDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Null views and negative positions are rejected before any adapter lookup.
        if (null == view || position < 0) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_order_action:
                // Only opens the confirmation; the cancel request is sent from its positive
                // button.
                showCancelSubscribeDialog(position);
                break;
            default:
                break;
        }
    }

    /**
     * These fields must be set before initData, which uses them without checks.
     */
    @Override
    protected void initListeners(View rootView) {
        // 此处必须 需要 强转
        stateLayout = findView(rootView, R.id.statelayout);
        refreshLayout = findView(rootView, R.id.refresh);
        // 下拉刷新
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(header);
        // 加载更多
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // Reaching the end of the list calls onLoadMore without a pull.
        refreshLayout.setAutoLoadMore(true);
        orderListView = findView(rootView, R.id.frv_order_list);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the statelayout, refresh and frv_order_list ids looked up in
        // initListeners.
        return R.layout.fragment_my_service_order;
    }

    @Override
    protected void initData() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick(View v) {

            }

            @Override
            public void refreshClick(View v) {
                // Retry from the error view brings back the content and starts a refresh that
                // reloads page 0.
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
                // Switches to append mode before the request; starting from 0, the first load-more
                // asks for page 1 and the next for page 2.
                refreshMode = 1;
                currentPage++;
                loadOrderPage(currentPage, pageSize);
            }
        });
        orderListView.setOnItemClickListener(this);
        adapter = new RepairHouseOrderAdapter(getActivity());
        adapter.setItemClickListener(this);
        orderListView.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        presenter = new RepairHouseOrderPresenterImpl(getActivity(), this);
    }

    @Override
    protected void releaseViews() {
        if (presenter != null) {
            // Calls load() once on the presenter before dropping it, so later page loads and
            // cancel confirmations send nothing.
            presenter.load();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the fields as they stand instead of resetting them as reloadFirstPage does; on a
        // fresh instance both are 0, so page 0 replaces the list.
        loadOrderPage(currentPage, pageSize);
    }

    /**
     * 加载页面
     */
    private void loadOrderPage(int currentPage, int pageSize) {
        if (presenter != null) {
            Map<String, String> queryMap = ApiConstants.buildBaseHeaders(getActivity());
            // Only paging values are added to the base headers, sent as strings such as "1" and
            // "10".
            queryMap.put("currentPage", currentPage + "");
            queryMap.put("pageSize", pageSize + "");
            presenter.loadWithParams(queryMap);
        }
    }

    /**
     * 显示取消服务订单弹窗
     */
    private void showCancelSubscribeDialog(final int position) {
        // Read when the dialog opens, so confirming acts on the order that held this position at
        // that moment.
        final RepairHouseOrderEntity.DataBean.ListBean bean = adapter.getItem(position);// 获取item对象
        showSuperDialog(getResources().getString(R.string.cancel_subscribe),
                getResources().getString(R.string.dialog_ask_cancel_move_house_msg),
                true, true, true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                null, new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.debug("RepairHouseOrderFragment showCancelSubscribeRepairHouseOrder 你取消了 position为 " + position + "的服务单");
                        // After releaseViews the presenter is null and confirming sends nothing.
                        if (adapter != null && presenter != null) {
                            // The item was looked up by position when the dialog opened.
                            if (bean == null) {
                                return;
                            }
                            Map<String, String> queryMap = ApiConstants.buildBaseHeaders(getActivity());
                            // The reply arrives in onOperateResult, onOperateError or
                            // onOperateFailure.
                            queryMap.put("repairAppointOrderId", bean.getRepairAppointOrderId());
                            presenter.refreshWithParams(queryMap);
                        }
                    }
                }, false, true);
    }

    /**
     * 重置为第一页 并 请求 数据
     */
    private void reloadFirstPage() {
        // Resets mode and page before the request so the reply replaces the list and closes the
        // header.
        refreshMode = 0;
        currentPage = 0;
        loadOrderPage(currentPage, pageSize);
    }

    /**
     * 给刷新控件定义刷新状态 刷新完成 刷新控件收起下去
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            // A mode other than 0 or 1 closes neither the header nor the footer.
            if (refreshMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (refreshMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        // The loading dialog is dismissed again in onLoad, onLoadError and onLoadFailure.
        showLoadingDialog();
    }

    /**
     * 获取服务单列表成功
     */
    @Override
    public void onLoad(int requestCode, List<RepairHouseOrderEntity.DataBean.ListBean> list) {
        dismissProgress();
        finishRefreshing();
        // Mode 0: a null or empty page shows the empty view, otherwise it replaces the orders.
        // Mode 1: an empty page only shows the no-more-data toast, otherwise the rows are
        // appended.
        if (refreshMode == 0) {
            if (list == null || list.size() == 0) {
                stateLayout.showEmptyView(getActivity().getResources().getString(R.string.empty_repair_bill));
            } else {
                stateLayout.showContentView();
                adapter.setOrders(list);
            }
        } else if (refreshMode == 1) {
            if (list == null || list.size() == 0) {
                ToastUtil.showSafe(getContext(), getResources().getString(R.string.no_more_data));
            } else {
                adapter.addOrders(list);
            }
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        // Shows only the error view; unlike onLoadFailure, no message is toasted.
        dismissProgress();
        finishRefreshing();
        stateLayout.showErrorView();
    }

    /**
     * 获取服务单列表 失败
     * 显示服务端返回的错误信息
     */
    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        dismissProgress();
        finishRefreshing();
        // The server code is not checked, so any failure ends on the error view.
        ToastUtil.showSafe(getActivity(), message);
        stateLayout.showErrorView();
    }

    @Override
    public void onLoadFinish(int requestCode) {
        // May close the header or footer a second time after onLoad or an error handler already
        // did.
        finishRefreshing();
    }

    /**
     * 取消服务订单失败
     */
    @Override
    public void onOperateError(int requestCode, String message) {
        // Only logged; the user sees nothing.
        LogUtils.debug("RepairHouseOrderFragment >> onCancelRepairHouseSubscribeError what = " + requestCode + " >>> msg = " + message);
    }

    /**
     * 返回码为 0000 时 重新加载第一页
     */
    @Override
    public void onOperateResult(int requestCode, String code, String message) {
        // TextUtils.equals returns false for a null code, so a null code or any code other than
        // "0000" skips the reload.
        if (TextUtils.equals("0000", code)){
            reloadFirstPage();
        }
    }

    @Override
    public void onOperateFinish(int requestCode) {

    }

    /**
     * 取消服务单失败 显示给用户
     */
    @Override
    public void onOperateFailure(int requestCode, String code, String message) {
        LogUtils.debug("RepairHouseOrderFragment >> onCancelRepairHouseSubscribeError what = " + requestCode + " >>> resultCode = " + code + " >>> msg = " + message);
        // The server's message is also shown to the user.
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onOperateStart(int requestCode) {

    }
}
