/*
 * Shows the user's short-rent orders as a paged list with pull-to-refresh, manual load-more, a
 * state filter and per-row action buttons. Each list request goes through loadOrders, which reads
 * the shared fields stateCode, pageIndex and pageSize, and every reply comes back through the
 * HttpCallback methods, which branch on the request code. loadType records whether the pending
 * reply should replace the list or be appended to it, and which refresh indicator to stop. Row
 * buttons open confirmation dialogs whose confirm handlers send cancel, delete or check-out
 * requests. Several replies, countdown ends and EventBus events all reload the list by calling
 * startRefresh.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.usercenter.bean.ShortOrderListBean;
import com.velvetec.main.mvp.usercenter.contractbill.adapter.ShortOrderAdapter;
import com.velvetec.main.mvp.usercenter.entity.ShortOrderEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ShortOrderRequest;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 短租订单
 *
 */
public class ShortRentOrderActivity extends BaseActivity
        implements CountdownView.OnCountdownEndListener,
        FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener,
        HttpCallback {
    /**
     * Assigned in initTitleBar. The titleView text replaces the toolbar's own title, which is
     * hidden.
     */
    Toolbar toolbar;
    TextView titleView;
    /**
     * These three views are assigned only in initData. initViews uses them straight away, so
     * initData must run before it.
     */
    private StateLayout stateLayout;
    private TwinklingRefreshLayout refreshLayout;
    private FamiliarRecyclerView recyclerView;

    /**
     * 自定义变量
     */
    ShortOrderAdapter orderAdapter;
    /**
     * Replaced on every non-null list reply. It stays null until the first list reply arrives, so
     * until then the filter menu item does nothing.
     */
    private List<CommonTypeEntity> stateList;
    /**
     * 0 means refresh: the reply replaces the list and finishRefreshing is called. 1 means
     * load-more: the reply is appended and finishLoadmore is called. A reply is read using
     * whatever value is set when it arrives.
     */
    private int loadType = 0; //加载类型（1加载更多）
    /**
     * Zero-based page number, sent as currentPage. Load-more increments it before the request and
     * onFailure takes it back. Example: at page 1, a load-more asks for page 2; if that fails the
     * index returns to 1, so the next load-more asks for page 2 again.
     */
    private int pageIndex = 0; //页码
    /**
     * Also the full-page threshold: a refresh that returns fewer than 10 rows turns off load-more.
     */
    private int pageSize = 10; //一页多少个
    /**
     * Sent as the "state" parameter. "-1" is the value each refresh path resets it to. The filter
     * menu also checks for it, to highlight the first state again.
     */
    private String stateCode = "-1";//状态
    /**
     * Set by a row-button click and read later, when the 3003 reply removes that row from the
     * adapter.
     */
    private int clickedPosition;//当前点击的位置
    /**
     * Kept across popup openings so the popup can mark the last choice. It is reset to the first
     * state while stateCode is "-1".
     */
    CommonTypeEntity selectedState;//选中的状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_rent_order;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initData(Bundle extras) {
        // Finds the state and refresh views and sets up the refresh header and footer. Load-more
        // starts enabled, but it only runs when the user pulls up, because auto load-more is off.
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        //刷新前的头部
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(false);
        recyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Both callbacks are empty, so the state layout's refresh and login clicks have no effect.
        stateLayout.setRefreshListener(
                new StateLayout.OnViewRefreshListener() {
                    @Override
                    public void refreshClick(View view) {
                    }

                    @Override
                    public void loginClick(View view) {
                    }
                });

        // The sure button shows the content view and then starts a refresh. That refresh triggers
        // onRefresh and reloads page 0.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickSureButton(View view) {
                stateLayout.showContentView();
                //让刷新框架自动刷新
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void onClickCancelButton(View view) {
            }
        });

        // A pull-down resets paging to page 0 and clears the filter. A pull-up moves to the next
        // page and keeps the current filter.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadType = 0;
                pageIndex = 0;
                // Pull-to-refresh always shows all states again, even if a filter was chosen
                // earlier.
                stateCode = "-1";
                loadOrders(pageIndex);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadType = 1;
                ++pageIndex;
                loadOrders(pageIndex);
            }
        });
        // Row taps arrive in onItemClick(FamiliarRecyclerView, View, int). Button taps inside a
        // row arrive from the adapter in onItemClick(View, int). The casts choose which interface
        // each adapter setter receives.
        recyclerView.setOnItemClickListener(this);
        orderAdapter = new ShortOrderAdapter(this);
        orderAdapter.setItemClickListener((ItemClickListener) this);
        orderAdapter.setCountdownEndListener((CountdownView.OnCountdownEndListener) this);
        recyclerView.setAdapter(orderAdapter);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onStart(int what) {
        // Each request shows the loading indicator. onSuccess, onFailure and onFinish each hide it
        // again.
        showLoading();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            case 3001:
                // data arrives as a plain Object, so it is written back to a JSON string and
                // parsed into the typed bean.
                ShortOrderListBean.DataBean listBean = JSON.parseObject(JSONObject.toJSONString(data), ShortOrderListBean.DataBean.class);
                // Called before the null check, so the refresh or load-more indicator stops even
                // if the reply parses to null.
                initSwipeBack();
                if (listBean != null) {
                    stateList = listBean.getStateList();
                    List<ShortOrderEntity> list = listBean.getList();
                    if (loadType == 0) {//刷新
                        // An empty first page shows the empty view instead of the list and turns
                        // off load-more.
                        if (list == null || list.size() == 0) {//没有数据
                            stateLayout.showEmptyView(getResources().getString(R.string.empty_order_tip));
                            //禁用加载更多
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            stateLayout.showContentView();
                            orderAdapter.setEntities(list);
                            // Example: 7 rows with pageSize 10 means there is no further page, so
                            // load-more is turned off and the footer is shown. Exactly 10 rows
                            // leaves load-more on, so one more page may be requested.
                            if (list.size() < pageSize) {//不足一页，禁用加载更多
                                refreshLayout.setEnableLoadmore(false);
                                orderAdapter.setHasFooter(true);
                            } else {
                                refreshLayout.setEnableLoadmore(true);
                                orderAdapter.setHasFooter(false);
                            }

                        }
                    } else if (loadType == 1) {//加载更多
                        // An empty follow-up page marks the end of the list. Rows that are already
                        // loaded stay.
                        if (list == null || list.size() == 0) {//没有数据
                            refreshLayout.setEnableLoadmore(false);
                            orderAdapter.setHasFooter(true);
                        } else {
                            // A non-empty page is appended. load-more stays as it was, even if
                            // this page had fewer rows than pageSize.
                            orderAdapter.addItems(list);
                        }
                    }
                }
                break;
            // Shows the message, posts "cancel_success" under tag "update_user_info", scrolls to
            // the top and refreshes. That refresh also resets the filter and paging.
            case 3002:
                ToastUtil.showSafe(this, msg);
                EventBus.getDefault().post("cancel_success", "update_user_info");
                recyclerView.scrollToPosition(0);
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
                break;
            // Removes the row at clickedPosition, the last row whose button was pressed, without
            // reloading the list.
            case 3003:
                ToastUtil.showSafe(this, msg);
                orderAdapter.removeItem(clickedPosition);
                break;
            // Replaces the list with the state layout's success view.
            case 3004:
                stateLayout.showDataSucessView(0, R.string.check_out_success_desc);
                break;
        }
    }

    /**
     * Every failure shows the server message. Only list failures (3001) stop the indicator and
     * roll back the page.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        ToastUtil.showSafe(this, msg);
        if (what == 3001) {
            initSwipeBack();
            // Undoes the increment made in onLoadMore, so the failed page is requested again next
            // time.
            if (loadType == 1) {
                --pageIndex;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }

    /**
     * When any row's countdown reaches zero, the whole list is reloaded from page 0 with the
     * filter cleared.
     */
    @Override
    public void onEnd(CountdownView cv) {
        LogUtils.error("onEnd>>>refresh");
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Tapping a row opens ShortOrderDetailActivity with the order passed under
     * "extra_serializable_bundle_key". A null item is ignored.
     */
    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        ShortOrderEntity entity = orderAdapter.getItem(position);
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key", entity);
            openActivityWithBundle(ShortOrderDetailActivity.class, bundle);
        }
    }

    /**
     * Records the position first, so a later 3003 reply removes the right row. Then it dispatches
     * on which button in the row was pressed.
     */
    @Override
    public void onItemClick(View view, int position) {
        clickedPosition = position;
        ShortOrderEntity entity = orderAdapter.getItem(position);
        if (entity != null) {
            switch (view.getId()) {
                case R.id.tv_btn_left:
                    //左边按钮
                    handleBillAction(entity);
                    break;
                case R.id.ll_btn_right_container:
                    handleOrderAction(entity);
                    break;
            }
        }
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.title_bar);
        // The empty title and setDisplayShowTitleEnabled(false) hide the toolbar's own title,
        // leaving only tv_page_title visible.
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        titleView.setText(R.string.short_rent_order_pager_title);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitPage();
                    }
                });

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void exitPage() {
        // Posts the int 3 with tag "tag_bottombar_click" before the base class closes the page.
        // This covers both the navigation icon and any other caller of exitPage.
        EventBus.getDefault().post(3, "tag_bottombar_click");
        super.exitPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item comes from the menu resource activity_long_rent_contract_menu.
        getMenuInflater().inflate(R.menu.activity_long_rent_contract_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_long_rent_filter:
                // Nothing happens until a list reply has filled stateList. stateList.get(0)
                // assumes the list is not empty.
                if (stateList != null) {
                    if (selectedState == null) {
                        selectedState = stateList.get(0);
                    }
                    // After any refresh the stateCode is "-1", so the popup highlights the first
                    // state even if another state was chosen before.
                    if (TextUtils.equals(stateCode, "-1")){
                        selectedState = stateList.get(0);
                    }
                    ApartListPopup apartListPopup = new ApartListPopup(
                            this,
                            ScreenUtils.getScreenWidth(this),
                            -1,
                            stateList,
                            selectedState);
                    apartListPopup.toggle(toolbar);
                    // The listener is attached right after the popup is shown. A choice reloads
                    // page 0 for that state.
                    apartListPopup.setListener(
                            new ApartListPopup.ApartItemSelectListener() {
                                @Override
                                public void onItemSelected(View view, int clickedPos) {
                                    // clickedPos indexes into the same stateList that was passed
                                    // to the popup.
                                    selectedState = stateList.get(clickedPos);
                                    applyState(selectedState);
                                }
                            });
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadOrders(pageIndex);
    }

    /*根据状态刷新*/
    private void applyState(CommonTypeEntity entity) {
        loadType = 0;
        pageIndex = 0;
        stateCode = entity.getCode();
        loadOrders(pageIndex);
    }

    /*加载短租订单*/
    private void loadOrders(int pager) {
        // Adds state, currentPage and pageSize as strings to the base header map. Example: the
        // first load-more with no filter sends state "-1", currentPage "1", pageSize "10".
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("state", stateCode);
        params.put("currentPage", pager + "");
        params.put("pageSize", pageSize + "");
        ShortOrderRequest.getInstance(this).requestShortOrderList(this, params);
    }

    /*结束下拉刷新或上拉加载*/
    private void initSwipeBack() {
        // Stops the indicator that loadType says is running. Any other loadType value stops
        // neither.
        if (loadType == 0) {
            refreshLayout.finishRefreshing();
        } else if (loadType == 1) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Sends a request only when the order has a non-empty contract id. The request itself carries
     * the billId.
     */
    private void deleteBill(ShortOrderEntity entity) {
        if (!TextUtils.isEmpty(entity.getContractId())) {
            //点击删除应删除账单
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("billId", entity.getBillId());
            ShortOrderRequest.getInstance(this).deleteShortOrderDetail(this, params);
        }
    }

    /**
     * Handles the left button only when billType is not "20". PayStatus "0" asks for confirmation
     * before cancelling. Separately, isShowFp "1" opens InvoiceDetailActivity, so one tap can do
     * both. getPayStatus must not be null, because switching on a null String throws
     * NullPointerException.
     */
    private void handleBillAction(final ShortOrderEntity entity) {
        if (!TextUtils.equals(entity.getBillType(), "20")) {
            switch (entity.getPayStatus()) {
                case "0":
                    String cancel_tip = getResources().getString(R.string.cancel_bill_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialog.CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setContentTextSize(18.0F)
                            .setContent(cancel_tip)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(
                                    new CommonAlertDialog.CancelClickListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setConfirmListener(
                                    new CommonAlertDialog.ConfirmClickListener() {
                                        // Despite its name, this onCancel is the confirm callback.
                                        // It closes the dialog and then sends the cancel request.
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                            cancelBill(entity);
                                        }
                                    })
                            .build()
                            .show();
                    break;
            }
            //点击查看发票,判断显示状态
            if (TextUtils.equals(entity.getIsShowFp(), "1")) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("extra_serializable_bundle_key_1", entity);
                openActivityWithBundle(InvoiceDetailActivity.class, bundle1);
            }
        }
    }

    /* 取消账单*/
    private void cancelBill(ShortOrderEntity entity) {
        if (!TextUtils.isEmpty(entity.getContractId())) {
            //点击取消，取消账单
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId", entity.getContractId());
            ShortOrderRequest.getInstance(this).cancelShortOrder(this, params);
        }
    }

    /**
     * Right-button handling depends first on billType and then on payStatus. For both bill types,
     * payStatus "0" opens the order detail, just as a row tap does. Any payStatus not listed does
     * nothing.
     */
    private void handleOrderAction(final ShortOrderEntity entity) {
        if (TextUtils.equals(entity.getBillType(), "20")) {
            switch (entity.getPayStatus()) {
                case "0":
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_serializable_bundle_key", entity);
                    openActivityWithBundle(ShortOrderDetailActivity.class, bundle1);
                    break;
                // Statuses "10" and "30" of billType "20" ask for confirmation before calling
                // deleteBill. The unused title string is loaded but never shown.
                case "10":
                case "30":
                    String delete_tip = getResources().getString(R.string.dialog_tips_01);
                    String delete_content = getResources().getString(R.string.delete_bill_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialog.CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setContentTextSize(18.0F)
                            .setContent(delete_content)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(
                                    new CommonAlertDialog.CancelClickListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setConfirmListener(
                                    new CommonAlertDialog.ConfirmClickListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                            deleteBill(entity);
                                        }
                                    })
                            .build()
                            .show();
                    break;
            }
        } else {
            switch (entity.getPayStatus()) {
                case "0":
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_serializable_bundle_key", entity);
                    openActivityWithBundle(ShortOrderDetailActivity.class, bundle1);
                    break;
                // Statuses "15" and "20" lead to the same rescind flow. Only the tip text in the
                // dialog differs.
                case "15":
                    //退租申请
                    showConfirmDialog(entity, getResources().getString(R.string.check_out_tip_1));
                    break;
                case "20":
                    //退租申请
                    showConfirmDialog(entity, getResources().getString(R.string.check_out_tip_2));
                    break;
                // Statuses "40", "50" and "70" ask for confirmation, with a different message,
                // before calling the same deleteBill.
                case "40":
                case "50":
                case "70":
                    //删除订单
                    String delete_tip = getResources().getString(R.string.delete_order_confirmed_text);
                    String confirm = getResources().getString(R.string.confirm);
                    String cancel = getResources().getString(R.string.cancel);
                    new CommonAlertDialog.CommonAlertDialogBuilder(this)
                            .setStyle(1)
                            .setContentTextSize(18.0F)
                            .setContent(delete_tip)
                            .setCancelText(cancel)
                            .setConfirmText(confirm)
                            .setConfirmColor("#ee3e49")
                            .setCancelListener(
                                    new CommonAlertDialog.CancelClickListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setConfirmListener(
                                    new CommonAlertDialog.ConfirmClickListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                            deleteBill(entity);
                                        }
                                    })
                            .build()
                            .show();
                    break;
            }
        }
    }

    /**
     * Generic confirmation dialog. Only the confirm action sends the check-out request for the
     * given entity. Cancel just closes the dialog.
     */
    private void showConfirmDialog(final ShortOrderEntity entity, String tip) {
        String confirm = getResources().getString(R.string.confirm);
        String cancel = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setContentTextSize(18.0F)
                .setContent(tip)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .setConfirmColor("#ee3e49")
                .setCancelListener(
                        new CommonAlertDialog.CancelClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                .setConfirmListener(
                        new CommonAlertDialog.ConfirmClickListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                rescindContract(entity);
                            }
                        })
                .build()
                .show();
    }

    /*退租申请*/
    private void rescindContract(ShortOrderEntity entity) {
        // A null entity is tolerated: empty strings are sent for both cancelDate and contractId.
        String nowDate = entity != null ? entity.getNowDate() : "";
        String contractId = entity != null ? entity.getContractId() : "";
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("cancelDate", nowDate);
        params.put("contractId", contractId);
        // The request parameters are logged only in debuggable builds.
        if (AppUtil.isDebuggable()) {
            LogUtils.error("rescind__param>>>" + params.toString());
        }
        ShortOrderRequest.getInstance(this).checkOutRoom(this, params);
    }

    /**
     * Handles int events posted with tag "refresh_data", whatever their value: it clears the
     * filter and reloads from page 0.
     */
    @Subscriber(tag = "refresh_data")
    public void refreshData(int type) {
        stateCode = "-1";
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * The String version of the same tag reacts only to the value "refresh_data" and ignores any
     * other string.
     */
    @Subscriber(tag = "refresh_data")
    public void refreshData(String ccmdTag) {
        switch (ccmdTag) {
            case "refresh_data":
                stateCode = "-1";
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
                break;
        }
    }
}
