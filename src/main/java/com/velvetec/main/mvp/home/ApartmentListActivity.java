/*
 * Shows a paged list of apartments in a ListView with pull-to-refresh and load-more, and opens
 * ApartInfoDetailActivity for a tapped row. onPostCreate requests page 0 directly. After that, the
 * refresh listener resets to page 0 and the load-more listener advances currentPage before asking
 * for it, and both set loadMode. The presenter answers through the ApartListView callbacks, which
 * use loadMode to stop the right indicator and to choose between replacing and appending rows. A
 * spinning progress dialog covers first-page loads and is dismissed by the reply callbacks and by
 * back navigation.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.home.adapter.ApartmentListAdapter;
import com.velvetec.main.mvp.home.bean.ApartmentEntity;
import com.velvetec.main.mvp.home.presenter.ApartmentListPresenter;
import com.velvetec.main.mvp.home.presenter.impl.ApartmentListPresenterImpl;
import com.velvetec.main.mvp.home.view.ApartListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class ApartmentListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApartListView {

    Toolbar toolbar;
    TextView titleView;

    TwinklingRefreshLayout refreshLayout;
    ListView listView;
    View emptyView;

    ApartmentListPresenter presenter;
    ApartmentListAdapter adapter;
    private KProgressHUD progressHud;
    // 0: refresh from the first page, 1: load the next page
    private int loadMode = 0;
    /**
     * Page last requested. Load-more raises it before the request, and a message reply in
     * load-more mode lowers it again.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_find_house;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Builds the empty-state view once, filled with the no-apartments text. initViews attaches
        // it to the list, so this method has to run first.
        refreshLayout = findView(R.id.ptr_view);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setAutoLoadMore(true);
        listView = findView(R.id.lv_house_list);
        emptyView = View.inflate(this, R.layout.layout_empty_contract_list, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ImageView gifImageView = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        textView.setText(getResources().getString(R.string.empty_apartment_num));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadMode = 0;
                currentPage = 0;
                requestApartList(currentPage, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMode = 1;
                // Advances before the request so the next page is asked for; showListMessage
                // undoes the step if that request ends with a message.
                currentPage++;
                requestApartList(currentPage, pageSize);
            }
        });
        listView.setOnItemClickListener(this);
        adapter = new ApartmentListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        titleView.setText(R.string.landatix_apartment);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        // Back navigation first closes a showing progress dialog, and only a second press finishes
        // the screen.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void setListeners() {
        presenter = new ApartmentListPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            // Pending apartment requests are cancelled before the presenter is destroyed and
            // cleared, so later requestApartList calls send nothing.
            presenter.cancelApartments();
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while the adapter holds no rows, such as when the empty view is shown.
        if (adapter != null && adapter.getApartments() != null && adapter.getApartments().size
                () != 0) {
            ApartmentEntity.DataBean.ApartListBean house = (ApartmentEntity.DataBean.ApartListBean) adapter
                    .getItem(position);
            if (house != null) {
                Bundle args = new Bundle();
                args.putString("extra_bundle_key_str", house.getApartId());
                args.putSerializable("extra_serializable_bundle_key", house);
                openSwipeActivityWithBundle(ApartInfoDetailActivity.class, args);
            }
        }
    }

    @Override
    public void onListLoadStarted(int requestType) {
        // The dialog appears only for first-page loads, while load-more uses the footer view. The
        // dialog is created once and reused, and it is cancellable so the user can close it while
        // waiting.
        if (loadMode == 0) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(this);
            }
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setCancellable(true);
            progressHud.setMaxProgress(2);
            progressHud.show();
        }
    }

    @Override
    public void showListMessage(int code, String message) {
        finishRefreshing();
        // Rolls back the load-more step: if page 3 was requested from page 2 and this reply
        // arrives, currentPage returns to 2, so the next load-more asks for page 3 again. The
        // check keeps the page from dropping below 0.
        if (loadMode == 1 && currentPage > 0) {
            currentPage--;
        }
        initSwipeBack();
    }

    @Override
    public void showListNotice(int code, String noticeCode, String noticeMsg) {
        finishRefreshing();
        initSwipeBack();
        ToastUtil.showSafe(this, noticeMsg);
    }

    @Override
    public void showApartList(int code, List<ApartmentEntity.DataBean.ApartListBean> apartments) {
        finishRefreshing();
        initSwipeBack();
        // On a refresh, rows are replaced, and an empty or missing result clears them and
        // re-attaches the empty view. On load-more, new rows are appended, and an empty result
        // only shows a toast that there is no more data.
        switch (loadMode) {
            case 0:
                if (apartments != null && apartments.size() != 0) {
                    if (adapter != null) {
                        adapter.setApartments(apartments);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setApartments(new ArrayList<ApartmentEntity.DataBean.ApartListBean>());
                    }
                    listView.setEmptyView(emptyView);
                }
                break;
            case 1:
                if (apartments != null && apartments.size() != 0) {
                    if (adapter != null) {
                        adapter.appendApartments(apartments);
                    }
                } else {
                    ToastUtil.showSafe(this, getResources().getString(R.string.no_more_data));
                }
                break;
        }
    }

    @Override
    public void onListLoadFinished(int code) {
        finishRefreshing();
        initSwipeBack();
    }

    /**
     * Paging values are sent as request headers on top of the base headers. With no presenter, as
     * after releaseResources, nothing is sent.
     */
    private void requestApartList(int currentPage, int pageSize) {
        if (presenter != null) {
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("currentPage", currentPage + "");
            headers.put("pageSize", pageSize + "");
            presenter.loadApartments(headers);
        }
    }

    /**
     * Only dismisses the progress dialog when it is showing; no paging state is reset here.
     */
    private void initSwipeBack() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Chooses the indicator from loadMode. The initial request from onPostCreate runs in mode 0,
     * so its reply calls finishRefreshing even though no pull started.
     */
    private void finishRefreshing() {
        switch (loadMode) {
            case 0:
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }
                break;
            case 1:
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Asks for page 0 without starting the refresh animation; the progress dialog from
        // onListLoadStarted shows the loading state instead.
        requestApartList(currentPage, pageSize);
    }
}
