/*
 * Home page fragment that builds a mixed-type list of banner, apartments, a header item, rooms and
 * a footer item in a pull-to-refresh RecyclerView. After the view is created it requests the city
 * list and the banners. A banner success (111) stores the banner data and then requests the home
 * list, and the list success (112) rebuilds the items with that banner first, so the list is
 * always rendered after its banner. Pull-to-refresh restarts the same banner-then-list chain.
 * Event-bus subscribers scroll or refresh on demand and update an order bar, and banner
 * auto-scroll is paused and resumed with visibility and the lifecycle.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.MyQRCodeCardActivity;
import com.velvetec.main.mvp.home.adapter.HomePageMultiTypeAdapter;
import com.velvetec.main.mvp.home.bean.HomeApartHouseListBean;
import com.velvetec.main.mvp.home.bean.HomeBannerTaskResponse;
import com.velvetec.main.mvp.home.bean.SelectCityEntity;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.IndexPageBottomEntity;
import com.velvetec.main.mvp.home.entity.IndexReRoomTopEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.presenter.impl.HomeRequestManager;
import com.velvetec.main.mvp.home.provider.ApartItemProvider;
import com.velvetec.main.mvp.home.provider.BannerItemProvider;
import com.velvetec.main.mvp.home.provider.BottomItemProvider;
import com.velvetec.main.mvp.home.provider.ReRoomItemProvider;
import com.velvetec.main.mvp.home.provider.RoomItemProvider;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.simple.eventbus.Subscriber;

public class HomeBaseFragment extends BaseFragment implements View.OnClickListener, HttpCallback {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    HomePageMultiTypeAdapter adapter;
    BannerItemProvider bannerBinder;
    ApartItemProvider apartBinder;
    RoomItemProvider roomBinder;
    ReRoomItemProvider reRoomTopBinder;
    BottomItemProvider bottomBinder;
    private HomeBannerTaskResponse bannerData;
    private TextView itemNameView;
    private TextView beanNumsView;
    private TextView countTimeView;
    private View barLayout;
    /**
     * The adapter is built on this same list in initData, so renderApartList mutates it in place
     * and then notifies the adapter.
     */
    ArrayList<Item> items = new ArrayList<>();

    /**
     * 加载公寓房源
     */
    private void renderApartList(HomeApartHouseListBean data) {
        // A null response leaves the current list untouched. Otherwise the list is rebuilt in a
        // fixed order: banner, all apartments, one header entity, all rooms, one footer entity.
        if (data != null) {

            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<>();
            }

            // The adapter is cleared and the shared list emptied before refilling, so items from
            // an earlier refresh are not repeated.
            adapter.clearItems();
            // bannerData is whatever the last 111 response parsed to; it is added even if that
            // parse gave null.
            items.add(bannerData);
            // Each item type is registered with its provider on every render, right after its
            // items are added.
            adapter.register(HomeBannerTaskResponse.class, bannerBinder);

            items.addAll(data.getApartList());
            adapter.register(ApartEntity.class, apartBinder);

            // A fresh, empty entity only marks where the header row goes, between apartments and
            // rooms.
            IndexReRoomTopEntity reEntity = new IndexReRoomTopEntity();
            items.add(reEntity);
            adapter.register(IndexReRoomTopEntity.class, reRoomTopBinder);

            items.addAll(data.getRoomList());
            adapter.register(RoomEntity.class, roomBinder);

            IndexPageBottomEntity bottomEntity = new IndexPageBottomEntity();
            items.add(bottomEntity);
            adapter.register(IndexPageBottomEntity.class, bottomBinder);

            // A single full-data notification follows the rebuild, with no per-item change events.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Event bus hook where only flag 0 acts. If the list is not at the top, it scrolls back to the
     * first item. Only when the list is already at the top is refreshLayout.startRefresh() called.
     */
    @Subscriber(tag = "refresh_or_loadmore")
    private void refresh(int flag) {
        switch (flag) {
            case 0:
                if (recyclerView != null) {
                    // canScrollVertically(-1) is true when the list can still scroll up, that is,
                    // when it is not at the top.
                    if(recyclerView.canScrollVertically(-1)){
                        // The scroll runs in a posted Runnable, so it happens after the current
                        // message.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any fling in progress is stopped first, so that it cannot move
                                // the list away again after the jump to position 0.
                                recyclerView.stopScroll();
                                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    // The jump is only made when a LinearLayoutManager is in use
                                    // and at least one child view is attached.
                                    if (recyclerView.getChildCount() > 0) {
                                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
                                    }
                                }
                            }
                        });
                    }else {
                        if(refreshLayout != null){
                            refreshLayout.startRefresh();
                        }
                    }
                }
                break;
        }
    }

    @Subscriber(tag = "refresh_home_orderInfo_0")
    private void refreshTopOrderInfo(ParseQRCodeEntity entity) {
        if (entity != null) {
            // The entity decides whether the order bar is hidden. When shown, it displays the
            // service-type message followed by an in-use label and the payment amount.
            if (entity.isHideBanner()) {
                barLayout.setVisibility(View.GONE);
            } else {
                barLayout.setVisibility(View.VISIBLE);
                itemNameView.setText(entity.getServiceTypeMsg() + "使用中");
                beanNumsView.setText(entity.getPayAmount());
            }
        }
    }

    @Subscriber(tag = "refresh_home_orderInfo_time")
    private void refreshTopOrderInfoTime(Long time) {
        // The elapsed time pushed over the bus is formatted by DateUtils for the countdown text.
        countTimeView.setText(DateUtils.formatDuration(time));
    }

    @Override
    public void onStart(int what) {
        // The loading dialog is skipped while the first-launch preference is still true, and it
        // defaults to true when the preference has never been stored.
        if (!(boolean) SpUtils.getPreference(context, "is_first_enter_app", true)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onFinish(int what) {
        // Whatever the outcome, each request ends by dismissing progress and closing the refresh
        // header.
        dismissProgress();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        // Progress is also dismissed here, so the dialog and the header close even before onFinish
        // runs.
        dismissProgress();
        refreshLayout.finishRefreshing();
        switch (what) {

            case 110:
                // The untyped result is re-serialised and parsed into the typed bean, as are the
                // other cases below.
                SelectCityEntity.DataBean selectCityEntity = JSON.parseObject(JSONObject.toJSONString(result), SelectCityEntity.DataBean.class);
                if (selectCityEntity != null) {
                    List<SelectCityEntity.DataBean.CityListBean> dataList = selectCityEntity.getCityList();
                    // The first city in the list becomes the selected city; a null or empty list
                    // leaves the current selection unchanged.
                    if (dataList != null && dataList.size() != 0) {
                        //设置选中的城市
                        CitySelectionManager.getInstance().setSelectedCity(dataList.get(0));
                    }
                }
                break;

            case 111:
                // The banner response is stored for renderApartList, and the home list is
                // requested only after it arrives. This makes 111 the start of the chain for both
                // the first load and pull-to-refresh.
                bannerData = JSON.parseObject(JSONObject.toJSONString(result), HomeBannerTaskResponse.class);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                //请求首页数据
                HomeRequestManager.getInstance(context).loadHomeList(this);

                break;

            case 112:
                // The list is scrolled to the top only when the response parses, just before
                // rebuilding.
                HomeApartHouseListBean data = JSON.parseObject(JSONObject.toJSONString(result), HomeApartHouseListBean.class);
                if (data != null) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    renderApartList(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        dismissProgress();
        refreshLayout.finishRefreshing();
        // Failures show the server message as a toast and leave the current list as it is.
        ToastUtil.showSafe(getActivity(), msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_landatix_index_page;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListeners(View rootView) {
        // Views are looked up here rather than in initViews; initData relies on refreshLayout and
        // recyclerView already being set.
        refreshLayout = findView(rootView, R.id.ptr_view);
        findView(rootView, R.id.search_house).setOnClickListener(this);
        findView(rootView, R.id.qr_icon).setOnClickListener(this);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one,
                R.color.c19,
                R.color.btn_red);

        // The header is not shown for over-scroll; refresh comes from an explicit pull or from
        // startRefresh.
        refreshLayout.setOverScrollRefreshShow(false);

        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));

        // Load-more is enabled but not automatic, and onLoadMore closes it at once, so the footer
        // only appears briefly.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(false);
        recyclerView = findView(rootView, R.id.recycler_view);

        itemNameView = findView(rootView, R.id.item_name);
        beanNumsView = findView(rootView, R.id.bean_nums);
        countTimeView = findView(rootView, R.id.count_time);
        barLayout = findView(rootView, R.id.bar_layout);
    }

    @Override
    protected void initData() {

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout1) {

                // Refreshing re-requests the banners, and success code 111 then requests the home
                // list.
                HomeRequestManager.getInstance(context).loadBanners(HomeBaseFragment.this);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                HomeBaseFragment.this.refreshLayout.finishLoadmore();
            }

        });

        bannerBinder = new BannerItemProvider();
        apartBinder = new ApartItemProvider();
        roomBinder = new RoomItemProvider();
        reRoomTopBinder = new ReRoomItemProvider();
        // The adapter takes the shared items list, which starts empty until the first 112
        // response.
        adapter = new HomePageMultiTypeAdapter(items);

        bottomBinder = new BottomItemProvider();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Making the list non-focusable keeps it from taking focus.
        recyclerView.setFocusable(false);
    }

    @Override
    protected void afterViewCreated() {
        // The city list and the banners are requested in parallel; their success codes, 110 and
        // 111, are handled independently.
        HomeRequestManager.getInstance(context).loadCityList(HomeBaseFragment.this);
        HomeRequestManager.getInstance(context).loadBanners(HomeBaseFragment.this);
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Banner auto-scroll is paused whenever the fragment becomes invisible, and again in
        // onPause.
        if (bannerBinder != null) {
            bannerBinder.pause();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Auto-scroll is resumed only if it is not already running, so calls from both
        // onFragmentVisible and onResume do not resume twice.
        if (bannerBinder != null && !bannerBinder.isAutoScroll()) {
            bannerBinder.resume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_house:
                Bundle bundle = new Bundle();
                // The apartment screen is opened with "1" under the same bundle keys that
                // ContactPDFActivity reads its extras from.
                bundle.putString("extra_serializable_bundle_key_1", "1");
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/landatix/apartment").
                        withBundle("extra_bundle_key", bundle).navigation();
                break;
            case R.id.qr_icon:
                // Without a stored token the login screen opens instead of the QR card.
                if (!AppUtil.hasStoredToken(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(MyQRCodeCardActivity.class);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The inherited root view reference is cleared when the fragment's view is destroyed.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerBinder != null) {
            bannerBinder.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerBinder != null && !bannerBinder.isAutoScroll()) {
            bannerBinder.resume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
