/*
 * Base screen for a paged list of service orders: subclasses supply loadPage and the row-action
 * handlers, while this class wires the toolbar, pull-to-refresh and load-more, the state filter
 * menu and the cancel and delete dialogs. Paging state is shared through loadMode and currentPage:
 * load-more raises the page before calling loadPage, resetAndLoad returns to page 0, and
 * finishRefresh closes whichever indicator loadMode names. The activity is itself the HttpCallback
 * for the requests it sends, so onFailure and onFinish hide progress and end the refresh; the
 * first page is requested in onPostCreate.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseServiceListActivity extends BaseActivity implements View.OnClickListener,
        CountdownView.OnCountdownEndListener, FamiliarRecyclerView.OnItemClickListener, ItemClickListener,HttpCallback {
    /**
     * RESET means the reply replaces the list and the pull-down header is closed; MORE means the
     * reply is appended and the footer is closed.
     */
    protected static final int LOAD_MODE_RESET = 0;
    protected static final int LOAD_MODE_MORE = 1;
    protected StateLayout stateLayout;
    protected TwinklingRefreshLayout refreshLayout;
    protected FamiliarRecyclerView recyclerView;
    protected List<CommonTypeEntity> stateList;
    protected CommonTypeEntity selectedState;
    protected List<HomeServiceEntity> orderList;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected LinearLayout apartContainer;
    protected ImageButton apartButton;
    protected int loadMode = LOAD_MODE_RESET;
    /**
     * Pages count from 0: onPostCreate and resetAndLoad ask for page 0, and each load-more asks
     * for the next one.
     */
    protected int currentPage = 0;
    /**
     * Set only by a load-more; onFailure uses it to undo the page increment, and it is cleared
     * when a reset starts or a request finishes.
     */
    private boolean moreInFlight = false;
    /**
     * Page length sent with each request; DomesticServiceListActivity treats a reply shorter than
     * this as the last page.
     */
    protected int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_domestic_service_or_lersure_list;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        apartContainer = findView(R.id.ll_select_apart_container);
        apartButton = findView(R.id.ib_select_apart);
        // The toolbar becomes the action bar so the filter menu inflated in onCreateOptionsMenu
        // appears in it; its own title is hidden, so only titleView shows text.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);

        ProgressLayout headerView=new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one,R.color.c19,R.color.btn_red);
        // Load-more is enabled but never automatic: with setAutoLoadMore(false) the user must pull
        // up to trigger onLoadMore.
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
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
            }

            @Override
            public void loginClick(View view) {
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
              // Pull-down refresh is handed to the subclass, which resets paging and filters
              // before reloading.
              initSwipeBack();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Order matters here: the mode is set first so finishRefresh closes the footer,
                // and currentPage is raised before loadPage so the request asks for the next page.
                // Example: after page 0 a pull-up requests page 1; if that fails, onFailure sets
                // currentPage back to 0, so the next pull-up asks for page 1 again.
                loadMode=LOAD_MODE_MORE;
                currentPage++;
                moreInFlight = true;
                loadPage(currentPage);
            }
        });


        apartContainer.setOnClickListener(this);
        apartButton.setOnClickListener(this);

        recyclerView.setOnItemClickListener(this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    public abstract void loadPage(int page);
    public abstract void onPayClick(int position);
    public abstract void onActionClick(int position);

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 下拉刷新时重置并加载
     */
    protected abstract void initSwipeBack();

    /**
     * 复位加载
     */
    protected void resetAndLoad() {
        // Returns to page 0 in RESET mode and clears moreInFlight, so a later failure doesn't
        // decrement a page that was never advanced.
        loadMode=LOAD_MODE_RESET;
        currentPage=0;
        moreInFlight = false;
        loadPage(currentPage);
    }

    /**
     * 公寓选择
     */
    protected abstract void onApartSelectClick();

    protected void finishRefresh() {
        // Closes only the indicator for the mode set when the last load began: the header after a
        // reset, the footer after a load-more.
        if (loadMode == LOAD_MODE_RESET) {
            refreshLayout.finishRefreshing();
        }else if (loadMode == LOAD_MODE_MORE) {
            refreshLayout.finishLoadmore();
        }
    }


    @Override
    public void onClick(View view) {
        // The arrow button and its surrounding container both lead to onApartSelectClick, so a tap
        // anywhere in that area behaves the same.
        switch (view.getId()){
            case R.id.ib_select_apart:
            case R.id.ll_select_apart_container:
                onApartSelectClick();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row child clicks are routed by the id of the tapped view: the left button goes to
        // onPayClick, the right container to onActionClick, and any other id is ignored.
        switch (view.getId()){
            case R.id.tv_btn_left:
                onPayClick(position);
                break;
            case R.id.ll_btn_right_container:
                onActionClick(position);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search_filtr:
                // stateList is filled only once a list reply has been bound, so before then this
                // menu item does nothing; with no earlier choice, the first state is shown as
                // selected.
                if (stateList!=null) {
                    if (selectedState==null) {
                        selectedState = stateList.get(0);
                    }

                    ApartListPopup statePop = new ApartListPopup(this, ScreenUtils.getScreenWidth(this), -1, stateList, selectedState);
                    statePop.toggle(toolbar);
                    statePop.setListener(new ApartListPopup.ApartItemSelectListener() {
                        @Override
                        public void onItemSelected(View view, int position) {
                            // Picking a state restarts paging from page 0, so the list shows only
                            // orders of that state.
                            selectedState =stateList.get(position);
                            resetAndLoad();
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
        // The first page is requested here, after super.onPostCreate, with currentPage still 0.
        loadPage(currentPage);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * EventBus subscriber for the "refresh_data" tag: it scrolls to the top and starts a pull-down
     * refresh, which runs the onRefresh handler and so initSwipeBack.
     */
    @Subscriber(tag = "refresh_data")
    public void refreshData(String tag){
        switch (tag){
            case "refresh_data":
                recyclerView.scrollToPosition(0);
                if (refreshLayout!=null) {
                    refreshLayout.startRefresh();
                }
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // Every request start shows the loading indicator; hideProgress in onFailure and onFinish
        // removes it.
        showLoading();
    }

    /**
     * Empty here; the subclass overrides it to handle each reply by its what code.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {

    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // If the failed request was a load-more, the page counter is stepped back so the same page
        // is retried on the next pull-up.
        if (moreInFlight) {
            currentPage--;
            moreInFlight = false;
        }
        hideProgress();
        finishRefresh();
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onFinish(int what) {
        // Clearing the flag ends the load-more window, so a later failure won't roll currentPage
        // back.
        moreInFlight = false;
        hideProgress();
        finishRefresh();
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {

    }

    @Override
    public void onEnd(CountdownView cdView) {
        // When an order's countdown ends, the list is reloaded through a pull-down refresh.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Asks for confirmation before cancelling; only the confirm button calls cancelOrder, and both
     * buttons dismiss the dialog first.
     */
    protected void showCancelDialog(HomeServiceEntity entity){
        String title = getResources().getString(R.string.cancel_service_confirm_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setTitleSize(18f)
                .setContent(title)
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
                        cancelOrder(entity);
                    }
                })
                .build()
                .show();
    }

    /**
     * Same dialog setup as the cancel one, but confirming calls deleteOrder.
     */
    protected void showDeleteDialog(HomeServiceEntity entity){
        String title = getResources().getString(R.string.delete_order_confirmed_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setStyle(1)
                .setTitleSize(18f)
                .setContent(title)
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
                        deleteOrder(entity);
                    }
                })
                .build()
                .show();
    }

    /**
     * Sends the order id along with the common request headers; the reply comes back to this
     * activity as HttpCallback, where the subclass reads it in onSuccess.
     */
    protected void deleteOrder(HomeServiceEntity targetEntity) {
        Map<String,String> paramsMap= ApiConstants.buildBaseHeaders(this);
        paramsMap.put("orderId",targetEntity.getOrderId());
        ServiceOrderRequest.getInstance(this).requestDelete(this,paramsMap);
    }

    protected void cancelOrder(HomeServiceEntity targetEntity) {
        // A null entity sends nothing.
        if (targetEntity!=null) {
            Map<String,String> paramsMap= ApiConstants.buildBaseHeaders(this);
            paramsMap.put("orderId",targetEntity.getOrderId());
            ServiceOrderRequest.getInstance(this).requestCancel(this,paramsMap);
        }
    }

    @Override
    protected void exitPage() {
        // Posts the value 3 under the "tag_bottombar_click" tag before the page closes.
        EventBus.getDefault().post(3,"tag_bottombar_click");
        super.exitPage();
    }
}
