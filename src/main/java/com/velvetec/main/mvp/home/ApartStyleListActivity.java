/*
 * Shows one apartment's room styles as a paged list. The apartment comes from the launching
 * intent's bundle, and pages are requested through the presenter. A pull or a retry tap goes
 * through initSwipeBack to ask for page 0, and reaching the bottom goes through loadMore to ask
 * for the page after currentPage; both set loadMode first. The presenter answers through the
 * ApartView callbacks, which read that same loadMode to pick the refresh indicator to stop and to
 * choose between replacing and appending the adapter's entries. Tapping a style opens
 * RoomTypeListActivity with the apartment and the chosen style.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.adapter.ApartStyleListAdapter;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.ApartStyleResponse;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.presenter.ApartDetailPresenter;
import com.velvetec.main.mvp.home.presenter.impl.ApartDetailPresenterImpl;
import com.velvetec.main.mvp.home.view.ApartView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.Map;

import org.simple.eventbus.Subscriber;

public class ApartStyleListActivity extends BaseActivity implements ApartView {

    Toolbar toolbar;
    TextView titleView;
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ApartStyleListAdapter adapter;
    ApartEntity apart;
    ApartDetailPresenter presenter;
    // 0: refresh from the first page, 1: load the next page
    private int loadMode = 0;
    /**
     * Index of the last page merged into the list; a refresh resets it to 0, and only a load-more
     * reply moves it forward.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    /**
     * Paging values travel as request headers on top of the base headers. Without an apartment
     * from the intent, or after releaseResources has cleared the presenter, nothing is sent.
     */
    private void requestStyleList(int currentPage, int pageSize) {
        if (apart == null || presenter == null) {
            return;
        }
        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        headers.put("apartId", apart.getApartId());
        headers.put("currentPage", String.valueOf(currentPage));
        headers.put("pageSize", String.valueOf(pageSize));
        presenter.loadStyleList(headers);
    }

    /**
     * Closes this screen when an event with this tag is delivered on the event bus; the int
     * payload is not used.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_style_list")
    private void finishSelf(int id){
        finish();
    }

    /**
     * Resets paging so that the next reply replaces the whole list with page 0.
     */
    private void initSwipeBack() {
        loadMode = 0;
        currentPage = 0;
        requestStyleList(currentPage, pageSize);
    }

    /**
     * Pages start at 0, so the first load-more asks for page 1. The page number is advanced only
     * when a list reply arrives.
     */
    private void loadMore() {
        loadMode = 1;
        requestStyleList(currentPage + 1, pageSize);
    }

    /**
     * Picks the indicator to stop from loadMode, so it has to run before another request changes
     * loadMode.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            if (loadMode == 0) {
                refreshLayout.finishRefreshing();
            } else if (loadMode == 1) {
                refreshLayout.finishLoadmore();
            }
        }
    }


    @Override
    public void showApartStatus(int reqType, int code, String detailMsg) {

    }

    @Override
    public void showApartDetail(int reqType, ApartDetailInfo details) {

    }

    /**
     * Trace: after a refresh, currentPage is 0. A load-more asks for page 1, and its reply, with
     * or without data, moves currentPage to 1, so the next load-more asks for page 2. In refresh
     * mode a non-empty list replaces the adapter's entries, while a missing or empty list shows
     * the empty view. In load-more mode items are appended only when present, and the content view
     * is kept when the adapter already holds items.
     */
    @Override
    public void showApartStyles(int reqType, ApartStyleResponse response) {
        stopRefreshing();
        if (loadMode == 1) {
            currentPage++;
        }
        if (response != null && response.getData() != null) {
            if (loadMode == 0) {
                if (response.getData().getStyleList() != null && response.getData().getStyleList().size() != 0) {
                    stateLayout.showContentView();
                    adapter.setEntities(response.getData().getStyleList());
                } else {
                    stateLayout.showEmptyView();
                }
            } else if (loadMode == 1) {
                if (adapter.getItemCount() > 0) {
                    stateLayout.showContentView();
                }
                if (response.getData().getStyleList() != null && response.getData().getStyleList().size() > 0) {
                    adapter.addEntities(response.getData().getStyleList());
                }
            }
        } else if (loadMode == 0) {
            // A reply without data falls back to the empty view only on a refresh; a load-more
            // keeps the earlier items on screen.
            stateLayout.showEmptyView();
        } else if (loadMode == 1 && adapter.getItemCount() > 0) {
            stateLayout.showContentView();
        }

    }

    @Override
    public void showApartMessage(int reqType, String msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up the state and refresh views that initViews and the callbacks use, so this has
        // to run before them. Load-more is enabled with automatic triggering.
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.ptr_view);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);
        recyclerView = findView(R.id.rv_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_style_list_for_apart;
    }

    /**
     * Failure and error replies both stop the active indicator and switch to the error view, whose
     * retry tap reloads page 0 through the listener set in initViews.
     */
    @Override
    public void showApartFailure(int reqType, int code, String detailMsg) {
        stopRefreshing();
        stateLayout.showErrorView();
    }

    @Override
    public void showApartError(int reqType, String errorMsg) {
        stopRefreshing();
        stateLayout.showErrorView();
    }

    @Override
    public void showApartErrorDetail(int reqType, String code, String stackTrace) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The state layout's retry tap restarts from page 0, the same as a pull-to-refresh.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                initSwipeBack();
            }

            @Override
            public void loginClick(View v) {

            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initSwipeBack();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApartStyleListAdapter();
        // Taps are ignored when no apartment arrived with the intent, because the next screen
        // receives it under the same bundle key this screen read it from.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (apart == null) {
                    return;
                }
                RoomStyleEntity style = adapter.getEntity(position);
                if (style != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("extra_serializable_bundle_key", apart);
                    args.putSerializable("extra_serializable_bundle_key_1", style);
                    openSwipeActivityWithBundle(RoomTypeListActivity.class, args);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");

        // The title stays blank unless initIntentData has already filled apart.
        if (apart != null) {
            titleView.setText(apart.getApartName());
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * A notice reply is shown as the error state plus a toast carrying noticeMsg.
     */
    @Override
    public void showApartNotice(int reqType, String noticeCode, String noticeMsg) {
        stopRefreshing();
        stateLayout.showErrorView();
        ToastUtil.showSafe(this, noticeMsg);
    }

    @Override
    protected void setListeners() {
        presenter = new ApartDetailPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // The apartment is nested inside a bundle extra; if either one is absent, apart stays null
        // and requestStyleList sends nothing.
        Bundle args = getIntent().getBundleExtra("extra_bundle_key");
        if (args != null) {
            apart = (ApartEntity) args.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {
        // Clearing the reference makes any later requestStyleList return early instead of reaching
        // a destroyed presenter.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onApartRequestStarted(int reqType) {

    }

    @Override
    public void onApartRequestFinished(int reqType) {

    }

    @Override
    public void onApartRequestFailed(int reqType) {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * A cancelled request still has to stop the indicator, or the pull or load-more spinner keeps
     * running.
     */
    @Override
    public void onApartRequestCancelled(int reqType) {
        stopRefreshing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.city_location_select_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens RoomSearchActivity; other items fall through to the default
        // handling.
        switch (item.getItemId()) {
            case R.id.menu_city_change:
                openSwipeActivity(RoomSearchActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Begins a refresh once creation has finished, so the onRefresh listener from initViews
        // can load the first page.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Swaps this menu item's icon for the search drawable each time the menu is prepared.
        MenuItem moreItem = menu.findItem(R.id.menu_city_change);
        moreItem.setIcon(R.drawable.search);
        return super.onPrepareOptionsMenu(menu);
    }

}
