/*
 * Shows a paged list of cleaning appointment orders and lets the user pick a new door time for one
 * of them. Pages are requested through the presenter with the base headers plus currentPage and
 * pageSize. Results come back through the callback methods, which read loadMode to decide whether
 * the adapter is replaced or appended to and whether the header or footer spinner is stopped.
 * Rescheduling is a separate request through the same presenter, and a successful one reloads page
 * 0. Requests are silently skipped while presenter is null, so nothing is sent before
 * afterViewCreated has run or after releaseViews.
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
import com.velvetec.main.bean.CleanHouseOrderEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.ServiceOrderDetailActivity;
import com.velvetec.main.mvp.usercenter.adapter.CleanHouseOrderAdapter;
import com.velvetec.main.mvp.usercenter.callback.PageLoader;
import com.velvetec.main.mvp.usercenter.callback2.CleanHouseOrderCallback;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.presenter.CleanHouseOrderPresenterImpl;
import com.velvetec.main.widget.ChooseDateTimeDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CleanHouseOrderFragment extends BaseFragment implements
        FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener,
        CleanHouseOrderCallback {

    /**
     * Switches between content, empty and error views; bound in initListeners and used by the
     * callbacks without null checks.
     */
    StateLayout stateLayout;

    /**
     * Pull-to-refresh container whose refresh and load-more callbacks set loadMode and currentPage
     * before each request.
     */
    TwinklingRefreshLayout refreshLayout;

    FamiliarRecyclerView orderList;

    /**
     * Created in afterViewCreated and set back to null in releaseViews; loadPage, the picker
     * callback and releaseViews each check it for null before use.
     */
    PageLoader presenter;

    /**
     * Created in initData; onLoad uses it without a null check, so list results must not arrive
     * before initData has run.
     */
    CleanHouseOrderAdapter adapter;
    /**
     * 当前正在加载的模式 0-表示下拉刷新  1-表示加载更多
     */
    private int loadMode = 0;
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 每页显示条目数 默认是10条
     */
    private int pageSize = 10;

    /**
     * Adds the page number and size as decimal strings to the base headers, e.g. page 2 of size 10
     * sends "2" and "10". When presenter is null no request goes out, although callers have
     * already changed currentPage.
     */
    private void loadPage(int currentPage, int pageSize) {
        if (presenter != null) {
            Map<String, String> map = ApiConstants.buildBaseHeaders(getActivity());
            map.put("currentPage", currentPage + "");
            map.put("pageSize", pageSize + "");
            presenter.loadWithParams(map);
        }
    }

    /**
     * Offers the next 10 days and five fixed slots; a confirmed choice is joined with a space,
     * e.g. a date followed by " 13:00-15:00", and sent as appointDoorTime together with the row's
     * order id.
     */
    private void showCleanTimePicker(final int position) {
        List<String> dates = DateUtils.getNextDays(10);
        String[] timeSlots = {"9:00-11:00", "13:00-15:00", "15:00-17:00", "17:00-19:00", "19:00-21:00"};
        List<String> times = Arrays.asList(timeSlots);
        ChooseDateTimeDialog.DateTimeDialogBuilder dateTimeBuilder = new ChooseDateTimeDialog.DateTimeDialogBuilder(getActivity());
        ChooseDateTimeDialog dateTimeDialog = dateTimeBuilder
                .setTitle(getResources().getString(R.string.cleaning_time))
                .setItems(dates, times)
                .setOffsets(1, 1)
                .setDefaultSelection(1, 1)
                .setListener(new ChooseDateTimeDialog.OnDateTimeSelectedListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelected(final String date, final String time) {
                        // The row is fetched by the position captured when the dialog opened, but
                        // only at confirm time, so the adapter contents at that moment decide
                        // which order is rescheduled.
                        if (presenter != null && adapter != null) {
                            CleanHouseOrderEntity.DataBean.ListBean entity = adapter.getItem(position);
                            if (entity != null) {
                                Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
                                params.put("cleanAppointOrderId", entity.getCleanAppointOrderId());
                                params.put("appointDoorTime", date + " " + time);
                                presenter.refreshWithParams(params);
                            }
                        }
                    }
                }).build();

        dateTimeDialog.show();
        dateTimeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 重新加载第一页数据
     */
    private void reloadFirstPage() {
        // Resets to pull-down mode first, so the result replaces the adapter contents and
        // finishRefreshing stops the header spinner instead of the footer.
        loadMode = 0;
        currentPage = 0;
        loadPage(currentPage, pageSize);
    }

    /**
     * 完成刷新
     */
    private void finishRefreshing() {
        // Stops the spinner that matches loadMode: the header for 0, the footer for 1.
        if (refreshLayout != null) {
            if (loadMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (loadMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onLoadStart(int requestCode) {
        // The dialog is shown for every list request, including pull-down refreshes where the
        // header spinner is already running.
        showLoadingDialog();
    }

    @Override
    public void onOperateSuccess(int requestCode, SimpleBaseResponse response) {
        // Reloads from page 0 only when the result code equals "0000"; any other code is dropped
        // here without a message.
        if (response != null && TextUtils.equals(response.getResultCode(), "0000")) {
            reloadFirstPage();
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        dismissProgress();
        finishRefreshing();
        // Undoes the increment made by onLoadMore so the next load-more asks for the same page
        // again, e.g. a failed request for page 3 leaves currentPage at 2; the > 0 check keeps it
        // from going below 0.
        if (loadMode == 1 && currentPage > 0) {
            currentPage--;
        }
        LogUtils.debug("CleanHouseOrderFragment onLoadCleanHouseOrderListError what = " +
                requestCode + " >>> msg = " + message);
        // The error view is shown even when earlier pages are already in the adapter.
        stateLayout.showErrorView();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        dismissProgress();
        finishRefreshing();
        if (loadMode == 1 && currentPage > 0) {
            currentPage--;
        }
        LogUtils.debug("CleanHouseOrderFragment onLoadCleanHouseOrderListError what = " +
                requestCode + " >>> resultCode = " + code + " >>> msg = " + message);
        ToastUtil.showSafe(getActivity(), message);
        stateLayout.showErrorView();
    }

    @Override
    public void onLoad(int requestCode, List<CleanHouseOrderEntity.DataBean.ListBean> list) {
        dismissProgress();
        finishRefreshing();
        // In pull-down mode a null or empty list shows the empty view and returns without clearing
        // the adapter, so the previous rows are still held in it.
        if (loadMode == 0) {
            if (list == null || list.size() == 0) {
                stateLayout.showEmptyView(getActivity().getResources().getString(R.string.empty_clean_house_bill));
                return;
            }
            stateLayout.showContentView();
            adapter.setItems(list);
        } else if (loadMode == 1) {//加载更多模式
            // In load-more mode an empty page only shows a toast; currentPage keeps its increment,
            // so the next load-more asks for the page after it.
            if (list == null || list.size() == 0) {
                ToastUtil.showSafe(getContext(), getResources().getString(R.string.no_more_data));
                return;
            }
            adapter.appendItems(list);
        }
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        // Opens the order detail screen with the row entity and the "clean_house" marker string in
        // the bundle.
        if (adapter != null) {
            CleanHouseOrderEntity.DataBean.ListBean entity = adapter.getItem(position);
            if (entity != null) {
                Bundle args = new Bundle();
                args.putString("extra_bundle_key_str", "clean_house");
                args.putSerializable("extra_serializable_bundle_key", entity);
                openActivityWithBundle(ServiceOrderDetailActivity.class, args);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the order action view inside a row opens the time picker; clicks on other child
        // views are ignored.
        switch (view.getId()) {
            case R.id.tv_order_action:
                showCleanTimePicker(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        finishRefreshing();
    }

    @Override
    public void onOperateError(int requestCode, String message) {
        // Only logs; unlike onOperateFailure, no message is shown to the user.
        LogUtils.debug("CleanHouseOrderFragment onLoadCleanHouseOrderListError what = " +
                requestCode + " >>> msg = " + message);
    }

    @Override
    public void onOperateFailure(int requestCode, String code, String message) {
        LogUtils.debug("CleanHouseOrderFragment onLoadCleanHouseOrderListError what = " +
                requestCode + " >>> resultCode = " + code + " >>> msg = " + message);
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    protected void initListeners(View rootView) {
        // Views are bound here rather than in initViews; initData uses stateLayout, refreshLayout
        // and orderList without null checks.
        stateLayout = findView(rootView, R.id.statelayout);
        refreshLayout = findView(rootView, R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // 设置是否自动加载
        refreshLayout.setAutoLoadMore(true);

        orderList = findView(rootView, R.id.frv_order_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_service_order;
    }

    @Override
    protected void initData() {
        // Retry from the error view shows the content view and starts a pull-down refresh, which
        // ends in reloadFirstPage.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {

            @Override
            public void refreshClick(View v) {
                stateLayout.showContentView();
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
                reloadFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Switches to load-more mode and advances the page before requesting; the error
                // callbacks step currentPage back if this request fails.
                loadMode = 1;
                currentPage++;
                loadPage(currentPage, pageSize);
            }
        });
        // orderList reports taps on whole rows, while the adapter reports taps on child views to
        // the other onItemClick.
        orderList.setOnItemClickListener(this);
        adapter = new CleanHouseOrderAdapter(getActivity());
        adapter.setItemClickListener(this);
        orderList.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        presenter = new CleanHouseOrderPresenterImpl(getActivity(), this);
    }

    @Override
    public void onOperateStart(int requestCode) {
    }

    @Override
    public void onOperateFinish(int requestCode) {
    }

    @Override
    protected void releaseViews() {
        // After load and refresh are called on the presenter it is set to null, so any later
        // loadPage or picker confirmation sends nothing.
        if (presenter != null) {
            presenter.load();
            presenter.refresh();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests whatever page currentPage holds, which is 0 on first creation because the field
        // starts there.
        loadPage(currentPage, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
