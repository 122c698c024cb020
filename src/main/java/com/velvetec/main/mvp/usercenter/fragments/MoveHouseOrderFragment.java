/*
 * Lists the user's move-house service orders page by page in a pull-to-refresh list, opens an
 * order's detail screen on a row tap and lets the user cancel an appointment from a row button.
 * loadOrders puts page and size on the base headers and sends them through the presenter, whose
 * callbacks end in onLoad, onLoadError or onLoadFailure. currentMode decides whether a result
 * replaces the list or is appended, and which spinner finishRefresh stops. currentPage is moved
 * forward before a load-more request and moved back when that request fails or returns nothing. A
 * cancel whose result code is "0000" restarts loading from page 0.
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
import com.velvetec.main.bean.MoveHouseOrderEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.ServiceOrderDetailActivity;
import com.velvetec.main.mvp.usercenter.adapter.MoveHouseOrderAdapter;
import com.velvetec.main.mvp.usercenter.callback.SearchLoader;
import com.velvetec.main.mvp.usercenter.presenter.MoveHouseOrderPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.MoveHouseOrderCallback;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mylhyl.superdialog.SuperDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 搬家服务订单
 */

public class MoveHouseOrderFragment  extends BaseFragment
        implements FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener, MoveHouseOrderCallback {

    /**
     * Also decides whether a load error shows the error view (0) or rolls the page back (1).
     */
    private int currentMode = 0; // 记录当前加载的模式 在此是 0下拉刷新 1 加载更多
    /**
     * Holds the page last requested rather than the last one shown, because onLoadMore raises it
     * before asking and the callbacks lower it again when nothing arrives.
     */
    private int currentPage = 0; // 当前页
    private int pageSize = 10; // 每页显示的数据 设置默认为10条
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView recyclerView;
    MoveHouseOrderAdapter orderAdapter;
    SearchLoader orderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_service_order;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initListeners(View view) {
        stateLayout = findView(view, R.id.statelayout);
        refreshLayout = findView(view, R.id.refresh);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // Auto load-more is on and load-more is never switched off in this class, so reaching the
        // end keeps asking for the next page and running out is reported only by the no_more_data
        // toast.
        refreshLayout.setAutoLoadMore(true);
        recyclerView = findView(view, R.id.frv_order_list);
    }

    @Override
    protected void initData() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                // Retry from the error or empty view starts the refresh spinner, which calls
                // resetAndLoad.
                stateLayout.showContentView();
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
                resetAndLoad();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                currentMode = 1; // 设置当前模式 加载更多
                currentPage = currentPage + 1;// 每次在原有的基础上加1
                // Example: after page 0, the first load-more asks for page 1; if that page is
                // empty, onLoad puts currentPage back to 0.
                loadOrders(currentPage, pageSize);
            }
        });
        recyclerView.setOnItemClickListener(this); // 列表点击事件监听
        orderAdapter = new MoveHouseOrderAdapter(getActivity());
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this); // 为Item子View设置点击监听器
    }

    @Override
    protected void afterViewCreated() {
        // Until this runs, loadOrders and the cancel request do nothing.
        orderPresenter = new MoveHouseOrderPresenterImpl(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs in refresh mode because currentMode starts at 0; it is skipped if
        // the presenter has not been created yet.
        loadOrders(currentPage, pageSize); // 搬家订单列表
    }


    private void loadOrders(int page, int pageSize) {
        // Skipped once releaseViews has cleared the presenter.
        if (orderPresenter != null) {
            // 设置参数 - 头部参数
            Map<String, String> headerData = ApiConstants.buildBaseHeaders(getActivity());
            headerData.put("currentPage", page + "");
            headerData.put("pageSize", pageSize + "");
            orderPresenter.loadMoveHouseOrderLists(headerData);
        }
    }

    /**
     * 显示取消订阅 搬家服务 对话框
     */
    private void showCancelDialog(final int position) {
        final MoveHouseOrderEntity.DataBean.ListBean orderBean = orderAdapter.getOrder(position);
        showSuperDialog(getResources().getString(R.string.cancel_subscribe),
                getResources().getString(R.string.dialog_ask_cancel_move_house_msg),
                true,
                true,
                true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                null,
                new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.debug("MoveHouseOrderFragment showCancelSubscribeMoveHouseOrder 你取消了 position为 " + position
                                + "的服务单");
                        // The cancel is sent only if an order was found and the presenter is still
                        // alive; otherwise confirming just closes the dialog.
                        if (orderAdapter != null && orderBean != null
                                && orderPresenter != null) {
                            // The order was looked up by position when the dialog was opened.
                            Map<String, String> headerData = ApiConstants.buildBaseHeaders(getActivity());
                            headerData.put("movingAppointOrderId", orderBean.getMovingAppointOrderId());
                            orderPresenter.cancelMoveHouseSubscribe(headerData);
                        }
                    }
                },
                true,
                true);
    }

    /**
     * 重新设置参数开始刷新
     */
    private void resetAndLoad() {
        // Used both by the pull callback and by onOperateResult when the result code is "0000".
        currentMode = 0; // 设置当前模式 下拉刷新
        currentPage = 0; // 置为0 重新加载
        loadOrders(currentPage, pageSize);
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            // Any other mode value leaves both spinners running.
            if (currentMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (currentMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        finishRefresh();
    }

    @Override
    public void onOperateError(int requestCode, String message) {
        LogUtils.debug("MoveHouseOrderFragment >> onCancelMoveHouseSubscribeError what = " + requestCode +
                " >>> msg = " + message);
        // Cancel errors only show a toast and leave the list as it is.
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onOperateResult(int requestCode, String code, String message) {
        // 结果码为 0000 时重新加载列表
        if (TextUtils.equals("0000", code)) {
            resetAndLoad();
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        // The loading dialog opened for each list request is closed by onLoad, onLoadError or
        // onLoadFailure.
        showLoadingDialog();
    }

    @Override
    public void onLoad(int requestCode, List<MoveHouseOrderEntity.DataBean.ListBean> list) {
        dismissProgress();
        finishRefresh();
        if (currentMode == 0) { // 下拉刷新

            if (list != null && list.size() != 0) {
                stateLayout.showContentView();

                orderAdapter.setOrders(list);

            } else {
                // Rows from an earlier load are cleared behind the empty view.
                orderAdapter.setOrders(list != null ? list : new ArrayList<MoveHouseOrderEntity.DataBean.ListBean>());
                stateLayout.showEmptyView(getActivity().getResources().getString(R.string.empty_move_house_bill));
            }
        } else if (currentMode == 1) { // 加载更多
            if (list != null && list.size() != 0) {
                // Appends after the rows already shown; currentPage was already raised in
                // onLoadMore.
                orderAdapter.addOrders(list);
            } else {
                // currentPage is rolled back, so a further load-more asks for the same page again
                // and shows this toast again if that page is empty.
                currentPage = currentPage - 1;
                ToastUtil.showSafe(getContext(), getResources().getString(R.string.no_more_data));
            }
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        dismissProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MoveHouseOrderFragment >> onLoadMoveHouseOrderListError what = " + requestCode +
                    " >>> msg = " + message);
        }
        finishRefresh();
        if (currentMode == 0) { // 下拉刷新
            // A failed refresh shows the error view, whose retry starts a new refresh; no toast is
            // shown here.
            stateLayout.showErrorView();
        } else if (currentMode == 1) {
            // Undoes the increment made in onLoadMore, e.g. 3 back to 2, so the next load-more
            // asks for page 3 again.
            currentPage = currentPage - 1;
        }
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        dismissProgress();
        finishRefresh();
        if (currentMode == 0) {
            stateLayout.showErrorView();
        } else if (currentMode == 1) {
            currentPage = currentPage - 1;
        }
        // The server message is shown in either mode, after the view and page have been adjusted.
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        //列表的监听点击事件
        if (orderAdapter != null) {
            MoveHouseOrderEntity.DataBean.ListBean orderBean = orderAdapter.getOrder(position);
            if (orderBean != null) {
                Bundle bundle = new Bundle();
                // The detail screen gets the "move_house" marker string along with the order under
                // the serializable key.
                bundle.putString("extra_bundle_key_str", "move_house");
                bundle.putSerializable("extra_serializable_bundle_key", orderBean);
                openActivityWithBundle(ServiceOrderDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onOperateStart(int requestCode) {
    }

    @Override
    public void onOperateFailure(int requestCode, String code, String message) {
        LogUtils.debug("MoveHouseOrderFragment >> onLoadMoveHouseOrderListError what = " + requestCode +
                " >> resultCode = " + code + " >>> msg = " + message);
        // Cancel failures only show the server message; the list is not reloaded.
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onItemClick(View view, int position) {
        //Item的子View点击监听处理事件
        LogUtils.debug("MoveHouseOrderFragment >>> onChildViewClick() ..");
        // Skips taps that arrive without a view or with a negative position.
        if (view == null || position < 0) {
            return;
        }
        switch (view.getId()) {
            // Only the order-action child reacts; taps on other children are ignored.
            case R.id.tv_order_action: // 取消搬家预约
                showCancelDialog(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseViews() {
        if (orderPresenter != null) {
            // The presenter gets onPause then onDestroy and is then nulled, so later loads and
            // cancels are skipped.
            orderPresenter.onPause();
            orderPresenter.onDestroy();
            orderPresenter = null;
        }
    }

    @Override
    public void onOperateFinish(int requestCode) {
    }
}
