/*
 * Shows a refreshable list of apartments, fetched with the user's location, and returns the one
 * picked. Each time the page starts, it registers a listener on the application's location helper.
 * The first fix stores the location and starts a pull refresh, and each refresh loads the list
 * with the latest stored coordinates from one of two request helpers, chosen by the launch source.
 * Results fill the adapter, with the launch-time id passed on as the selected one, or switch the
 * state layout to its empty or error view. The confirm menu entry posts the selected apartment
 * over the event bus under tags that depend on the launch mode, then closes the page.
 */
package com.velvetec.main.mvp.excluservice.sportsfit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.HTKApplication;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.location.LocationHelper;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.sportsfit.adapter.SelectApartAdapter;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectApartListActivity extends BaseActivity implements HttpCallback {

    private FamiliarRecyclerView recyclerView;
    private SelectApartAdapter adapter;
    private StateLayout stateLayout;
    private TwinklingRefreshLayout refreshLayout;
    private LocationHelper locationHelper;
    /**
     * Most recent fix from the location listener. While it is null, requests go out with empty
     * coordinates.
     */
    private BDLocation lastLocation;
    /**
     * Set on the first fix and never cleared, so only that first fix starts a refresh by itself.
     * Later fixes just update lastLocation for the next pull.
     */
    private boolean hasLocated = false;
    /**
     * Launch source from the bundle; the value ApartList selects the hotel room API and the
     * shop-selection title.
     */
    private String sourceType;
    private String extraStr;
    /**
     * Launch mode: 0 posts the pick to update_search_apart, and any other value posts it to
     * update_spec_home.
     */
    private int mode;
    private String selectedId;

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (AppUtil.isDebuggable()) LogUtils.debug("SelectApartListActivity >>> mBDLocationListener onReceiveLocation....");
            if (null != bdLocation) {
                lastLocation = bdLocation;
                if (AppUtil.isDebuggable()) LogUtils.debug("SelectApartListActivity >>> mBDLocationListener onReceiveLocation  BDLocation.lag = " + bdLocation.getLatitude() + "   lng = " + bdLocation.getLongitude() + " >>>> altitude = " + bdLocation.getAltitude() + " >> gps accuracy = " + bdLocation.getGpsAccuracyStatus());

                // the first fix triggers the initial refresh
                if (!hasLocated) {
                    hasLocated = true;
                    if (refreshLayout != null) {
                        // Posting to the view's message queue makes the refresh run on the UI
                        // thread.
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.startRefresh();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Example: a fix at 31.2, 121.4 sends "31.2" and "121.4" through String.valueOf; with no fix,
     * both coordinates are empty strings.
     */
    private void requestByLocation(BDLocation bdLocation) {
        if (null == bdLocation) {
            requestApartList("", "");
        } else {
            String latitude = String.valueOf(bdLocation.getLatitude());
            String longitude = String.valueOf(bdLocation.getLongitude());
            requestApartList(latitude, longitude);
        }
    }

    private void requestApartList(String latitude, String longitude) {
        // Only the ApartList source uses the hotel room API, which takes no extra string. Every
        // other source, including a null one, uses the service-list request with extraStr.
        if (sourceType != null && sourceType.equals("ApartList")) {
            HotelRoomApi.getInstance(SelectApartListActivity.this).loadApartList(this, latitude, longitude);
        } else {
            ServiceListRequest.getInstance(SelectApartListActivity.this).loadApartList(this, latitude, longitude, extraStr);
        }
    }

    /**
     * Registers the listener on the application-wide helper and starts it. Called from onStart and
     * when a location event asks for a restart.
     */
    private void initSwipeBack() {
        locationHelper = ((HTKApplication) getApplication()).mAppHelper;
        locationHelper.registerListener(locationListener);
        locationHelper.start();
    }
    @Override
    public void onStart(int what) {
        // Shows a loading indicator when a request starts; onSuccess, onFailure and onFinish each
        // hide it again.
        showLoadingWithStyle(2);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        switch (what) {
            // Result codes 1 and 1002 both carry an apartment list. The payload is turned back
            // into JSON text so fastjson can map it onto the bean.
            case 1:
            case 1002:
                ApartListResponseBean responseBean = JSON.parseObject(JSONObject.toJSONString(data), ApartListResponseBean.class);
                List<ApartListResponseBean.ApartListBean> apartLists = responseBean.getApartList();
                if (null != apartLists && apartLists.size() > 0) {
                    stateLayout.showContentView();
                    adapter.setApartList(apartLists);
                    // The launch-time selected id is applied after the list is set, on every
                    // successful load.
                    adapter.setSelectedApartId(selectedId);
                } else {
                    stateLayout.showEmptyView();
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // A failure replaces the list with the error view showing the server message.
        stateLayout.showErrorView(msg);
    }

    @Override
    public void onFinish(int what) {
        // Stops the pull-refresh animation whatever the outcome.
        refreshLayout.finishRefreshing();
        hideProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vipcard_list_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        AppUtil.checkDebuggable(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestByLocation(lastLocation);
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the bundle, sourceType, extraStr and selectedId stay null and mode stays 0. The
        // service-list request and the more-shops title are then used.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (null != bundle) {
            sourceType = bundle.getString("extra_serializable_bundle_key_1");
            // A missing extra string falls back to an empty string.
            extraStr = bundle.getString("extra_bundle_key_str", "");
            mode = bundle.getInt("extra_serializable_bundle_key_2");
            selectedId = bundle.getString("extra_serializable_bundle_key_3");
        }

        TextView titleText = findView(R.id.tv_page_title);
        if (sourceType != null && sourceType.equals("ApartList")) {
            titleText.setText(R.string.select_shop_txt);
        } else {
            titleText.setText(R.string.more_shop_txt);
        }

        Toolbar toolbar = findView(R.id.toolbar);
        stateLayout = findView(R.id.statelayout);
        setSupportActionBar(toolbar);
        setTitle("");

        recyclerView = findView(R.id.card_list);
        adapter = new SelectApartAdapter(recyclerView, SelectApartListActivity.this);
        recyclerView.setAdapter(adapter);

        refreshLayout = findView(R.id.list);

        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // Load-more and overscroll refresh are switched off, so only the header pull or the first
        // location fix triggers requests.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setEnableLoadmore(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        menu.getItem(0).setTitle(R.string.confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item acts as confirm and is reported as handled.
        super.onOptionsItemSelected(item);
        if (null != adapter) {
           // A position of -1 means nothing is selected.
           int position = adapter.getSelectedPosition();
            if (position > -1) {
                ApartListResponseBean.ApartListBean apartListBean = adapter.getApartAt(position);
                // update_apart_details is posted on every confirm, before the mode-dependent tag.
                EventBus.getDefault().post(apartListBean, "update_apart_details");
                if (mode == 0) {
                    EventBus.getDefault().post(apartListBean ,"update_search_apart");
                } else {
                    EventBus.getDefault().post(apartListBean, "update_spec_home");
                }
                finish();
            } else {
                ToastUtil.showSafe(this, "未选择任何公寓");
            }

        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSwipeBack();
    }

    @Override
    protected void onStop() {
        // Pairs with onStart: the listener is detached and the helper stopped each time the page
        // stops.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        super.onStop();
    }

    @Subscriber(tag = "update_nativelocation")
    public void startLocation(int location) {
        switch (location) {
            case 400:
                initSwipeBack();
                break;
        }
    }
}
