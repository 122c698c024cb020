/*
 * Shows a paged, filterable list of bills of billType "10" and lets the user open a bill, open its
 * contract, or delete it. Every list request carries the base headers plus billType, the current
 * stateCode filter, currentPage and pageSize. loadMode, set before each request, tells
 * onLoadRentBill whether to replace or append rows and tells finishRefreshing which spinner to
 * stop. Reloads come from pull-down, onResume, an ending row countdown and three event-bus tags;
 * the bill_filter tag sets stateCode, and every other path puts it back to "-1". A delete records
 * its row in selectedPosition so onRequestSuccess can remove it.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.adapter.BillAdapter;
import com.velvetec.main.mvp.usercenter.callback.RefreshLoader;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.callback2.RentBillCallback;
import com.velvetec.main.mvp.usercenter.contractbill.BillDetailActivity;
import com.velvetec.main.mvp.usercenter.contractbill.ContractDetailActivity;
import com.velvetec.main.mvp.usercenter.contractbill.EarnestBillDetailActivity;
import com.velvetec.main.mvp.usercenter.entity.BillEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.presenter.BillDetailPresenterImpl;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class LongRentBillFragment extends BaseFragment implements
        CountdownView.OnCountdownEndListener,
        FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener,
        RentBillCallback {

    /**
     * Created in afterViewCreated and set back to null in releaseViews; loadBills and deleteBill
     * skip their request while it is null.
     */
    RefreshLoader presenter;

    /**
     * Created in initData; the load callbacks and onItemClick use it without null checks, so they
     * rely on initData having run.
     */
    BillAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;

    private FamiliarRecyclerView recyclerView;

    /**
     * Replaced from each successful list response, whatever the page. getStateList returns null
     * until the first response arrives.
     */
    private List<CommonTypeEntity> stateList;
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
     * 默认状态码
     */
    private String stateCode = "-1";

    /**
     * Position of the most recent child-view click; onRequestSuccess removes this row, so it must
     * still point at the bill whose delete was confirmed.
     */
    private int selectedPosition;

    private void deleteBill(BillEntity entity) {
        // Sends only the bill id with the base headers, through refreshWithParams rather than the
        // list-loading loadWithParams.
        if (entity != null && presenter != null) {
            Map<String, String> map = ApiConstants.buildBaseHeaders(getActivity());
            map.put("billId", entity.getBillId());
            presenter.refreshWithParams(map);
        }
    }

    /**
     * Type "2" bills open the detail when isCheckCountDown is true and otherwise ask to delete.
     * For other types pay status "0" opens the detail, "10" or "30" asks to delete, and any other
     * status does nothing; e.g. a type "1" bill with status "30" shows the delete dialog.
     */
    private void handleBillAction(BillEntity entity, int position) {
        if (entity != null) {
            if (TextUtils.equals(entity.getType(), "2")) {
                if (entity.isCheckCountDown()) {
                    openBillDetail(position);
                } else {
                    showDeleteConfirmDialog(entity);
                }
            } else {
                switch (entity.getPayStatus()) {
                    case "0":
                        openBillDetail(position);
                        break;
                    case "10":
                    case "30":
                        showDeleteConfirmDialog(entity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showDeleteConfirmDialog(final BillEntity entity) {
        String bodyText = getResources().getString(R.string.delete_bill_confirmed_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        CommonAlertDialog confirmDialog = new CommonAlertDialog
                .CommonAlertDialogBuilder(getActivity())
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(bodyText)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        deleteBill(entity);
                    }
                }).build();
        confirmDialog.show();
    }

    /**
     * The parameter shadows the field, so the page sent is the one passed in; e.g. an unfiltered
     * first page sends state "-1", currentPage "0" and pageSize "10".
     */
    private void loadBills(int currentPage) {
        if (presenter != null) {
            Map<String, String> map = ApiConstants.buildBaseHeaders(getActivity());
            map.put("billType", "10");
            map.put("state", stateCode);
            map.put("currentPage", currentPage + "");
            map.put("pageSize", pageSize + "");
            presenter.loadWithParams(map);
        }
    }

    private void openBillDetail(int position) {
        if (adapter != null) {
            // Returns on an empty adapter before any lookup; a non-empty list routes type "2"
            // bills to EarnestBillDetailActivity and all other types to BillDetailActivity.
            if (adapter.getItemCount() == 0) {
                return;
            }
            BillEntity entity = adapter.getItem(position);
            if (entity != null) {
                Bundle args = new Bundle();
                args.putSerializable("extra_serializable_bundle_key", entity);
                if (TextUtils.equals(entity.getType(), "2")) {
                    openActivityWithBundle(EarnestBillDetailActivity.class, args);
                } else {
                    openActivityWithBundle(BillDetailActivity.class, args);
                }

            }
        }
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
        // showStateView(1) runs for every request. For requestCode 107 the loading dialog and
        // showStateView(0) follow only in pull-down mode, so a load-more shows neither; any other
        // request code always gets the dialog.
        showStateView(1);
        if (requestCode == 107) {
            if (loadMode == 0) {
                showLoadingDialog();
                showStateView(0);
            }
            return;
        }
        showLoadingDialog();
    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResponse response) {
        // Shows the server message and removes the row at selectedPosition; no result code is
        // checked before the removal.
        showStateView(1);
        dismissProgress();
        ToastUtil.showSafe(getActivity(), response.getResultMessage());
        adapter.removeItem(selectedPosition);
    }

    @Override
    public void onLoadRentBill(int requestCode, RentBillBean rentBillBean) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("LongRentBillFragment >>> loadRentBillListSuccess");
        }
        dismissProgress();
        finishRefreshing();
        // A null bean still dismisses the dialog and stops the spinner above, but leaves the rows
        // and the state view unchanged.
        if (rentBillBean != null) {
            stateList = rentBillBean.getData().getStateList();
            List<BillEntity> list = rentBillBean.getData().getList();
            if (loadMode == 0) {
                // Pull-down mode clears the adapter before checking the list, so an empty first
                // page leaves no earlier rows behind the empty state.
                adapter.clear();
                if (list == null || list.size() == 0) {
                    showStateView(3, R.string.empty_bill_tip, 0);
                    return;
                }
                showStateView(1);
                adapter.replaceBills(list);
            } else if (loadMode == 1) {
                // The page is appended before the count is checked, and the empty state shows only
                // when the adapter holds no rows at all; currentPage keeps its increment.
                adapter.appendBills(list);
                if (adapter.getItemCount() > 0)
                    showStateView(1);
                else
                    showStateView(3, R.string.empty_bill_tip, 0);
            }
        }
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        dismissProgress();
        finishRefreshing();
        if (AppUtil.isDebuggable()) {
            LogUtils.error("loadBillDataFailed==>" + message);
        }
        // Only a failed 107 request in load-more mode steps currentPage back, so the next
        // load-more retries that page; e.g. a failed page 2 leaves currentPage at 1.
        if (requestCode == 107 && loadMode == 1) {
            currentPage--;
        }
        // showStateView(1) is applied for every failure, and showStateView(2) follows for
        // requestCode 107 only.
        showStateView(1);
        if (requestCode == 107) {
            showStateView(2);
        }
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        dismissProgress();
        finishRefreshing();
        if (requestCode == 107 && loadMode == 1) {
            currentPage--;
        }
        showStateView(1);
        if (requestCode == 107) {
            showStateView(2);
        }
        // Unlike onLoadError, the failure message is also shown as a toast.
        ToastUtil.showSafe(getActivity(), message);
    }

    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {
        showStateView(1);
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Subscriber(tag = "refresh_tag")
    private void refreshBillData(String msg) {
        // "refresh_data" scrolls to the top, resets page, mode and filter and loads page 0 by
        // calling loadBills directly, without startRefresh; any other message is ignored.
        switch (msg) {
            case "refresh_data":
                recyclerView.scrollToPosition(0);
                loadMode = 0;
                currentPage = 0;
                stateCode = "-1";
                loadBills(currentPage);
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "refresh_bill_list_data")
    private void refreshBillListData(String msg) {
        // The reset happens in the layout's onRefresh, which also puts stateCode back to "-1".
        switch (msg) {
            case "refresh_data":
                recyclerView.scrollToPosition(0);
                if (refreshLayout != null) {
                    // Unlike refresh_tag, this goes through refreshLayout.startRefresh() instead of calling
                    // loadBills.
                    refreshLayout.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "bill_filter")
    private void selectState(CommonTypeEntity entity) {
        // The only reload path that keeps a filter: the entity's code replaces stateCode, and page
        // 0 is requested in replace mode.
        loadMode = 0;
        currentPage = 0;
        stateCode = entity.getCode();
        loadBills(currentPage);
    }

    public List<CommonTypeEntity> getStateList() {
        return stateList;
    }

    @Override
    public void onEnd(CountdownView countdownView) {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        openBillDetail(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Set for every child click, before the switch, so a later delete success removes this
        // row.
        selectedPosition = position;
        BillEntity entity = adapter.getItem(position);
        switch (view.getId()) {
            // Passes the contract id, a string stored with putSerializable under
            // "extra_bundle_key_str", to the contract screen.
            case R.id.tv_btn_left:
                BillEntity billEntity = adapter.getItem(position);
                if (billEntity != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("extra_bundle_key_str", billEntity.getContractId());
                    openActivityWithBundle(ContractDetailActivity.class, args);
                }
                break;
            case R.id.ll_btn_right_container:
                handleBillAction(entity, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        dismissProgress();
        finishRefreshing();
    }

    @Override
    protected void initListeners(View rootView) {
        // stateLayout is bound here along with the other views. The refresh layout keeps both
        // pull-down and load-more enabled, hides the overscroll refresh display and starts
        // load-more automatically.
        stateLayout = findView(rootView, R.id.statelayout);
        refreshLayout = findView(rootView, R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // 设置是否可刷新
        refreshLayout.setEnableRefresh(true);
        // 设置是否可加载
        refreshLayout.setEnableLoadmore(true);
        // 设置是否自动加载
        refreshLayout.setAutoLoadMore(true);

        recyclerView = findView(rootView, R.id.recycler_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_or_contract;
    }

    @Override
    protected void initData() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {

            @Override
            public void refreshClick(View v) {
                showStateView(1);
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
                // Pull-down clears the filter back to "-1" as well as the page, so a refresh
                // always shows the unfiltered list.
                loadMode = 0;
                currentPage = 0;
                stateCode = "-1";
                loadBills(currentPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more keeps the current filter and advances the page; the failure callbacks
                // step it back for requestCode 107.
                loadMode = 1;
                currentPage++;
                loadBills(currentPage);
            }
        });
        recyclerView.setOnItemClickListener(this);
        // The adapter receives this fragment both as its child-click listener and as its
        // countdown-end listener.
        adapter = new BillAdapter(getContext());
        adapter.setItemClickListener(this);
        adapter.setCountdownEndListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        presenter = new BillDetailPresenterImpl(getContext(), this);
    }

    @Override
    protected void releaseViews() {
        // After load and cancel are called on the presenter it is set to null, so any later
        // loadBills or deleteBill call sends nothing.
        if (presenter != null) {
            presenter.load();
            presenter.cancel();
            presenter = null;
        }
    }

    /**
     * Returns the filter currently applied, which is "-1" after any reset.
     */
    public String getStateCode() {
        return stateCode;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets page, mode and filter and reloads page 0, so coming back from a
        // detail screen shows the unfiltered first page.
        currentPage = 0;
        loadMode = 0;
        stateCode = "-1";
        loadBills(currentPage);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
