/*
 * Shows a hotel room list for one apartment with a banner, search filters and a booking entry.
 * afterViewCreated requests the filter options and the banner. When the filter result arrives,
 * onSuccess stores it, takes the first apartment and requests that apartment's rooms, which then
 * fill the adapter or show the empty view. The date, price and apartment filters are kept in
 * fields and bundled into RoomSearchActivity by the search button; pull-to-refresh clears them and
 * repeats the first requests. Booking goes through bookRoom, then a user-info request, whose
 * result in onSuccess opens either the booking page or the real-name check.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.WebViewActivity;
import com.velvetec.main.common.banner.BannerViewHolder;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.bean.ApartListResponseBean;
import com.velvetec.main.mvp.excluservice.bean.BannerResponseBean;
import com.velvetec.main.mvp.excluservice.sportsfit.SelectApartListActivity;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.RoomSearchActivity;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.adapter.LongShortRentRoomAdapter;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.velvetec.main.mvp.home.entity.FilterEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.fragments.RoomReserveRentDaysDialog;
import com.velvetec.main.mvp.home.widget.BottomDialog;
import com.velvetec.main.mvp.home.widget.RangeSeekBar;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The fragment is its own click, nested-scroll and HTTP listener, so every request it starts
 * reports back to onSuccess, onFailure and onFinish, and onSuccess tells the results apart by the
 * what code.
 */
public class HotelFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, HttpCallback {

    // banner广告轮播图
    private ConvenientBanner bannerTop;
    // 数据列表
    private RecyclerView recyclerView;
    // 刷新加载控件
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Outer scroll container; refreshPage scrolls it back to the top, and its scroll changes drive
     * onScrollChange.
     */
    private NestedScrollView scrollView;
    /**
     * Top area of the page; its height, minus the floating bar's height, sets how far the user
     * must scroll before the floating bar appears.
     */
    private LinearLayout topView;
    /**
     * Floating search bar: shown only when the top area is almost scrolled away, and opens
     * RoomSearchActivity when tapped.
     */
    private RelativeLayout topSearchView;
    /**
     * Shows the name of the apartment whose rooms are listed, which can differ from the apartment
     * chosen as a search filter.
     */
    private TextView currentApartText;
    // 公寓数据适配器
    private LongShortRentRoomAdapter roomAdapter;
    // 选中的房源
    private RoomEntity selectedRoom;
    /**
     * Switches between content and empty view depending on whether a room-list result has any
     * rooms.
     */
    private StateLayout stateLayout;
    /**
     * Shows the chosen stay as two slash-separated dates joined by a dash; cleared on
     * pull-to-refresh.
     */
    private TextView searchTimeText;
    //价格范围
    private TextView searchPriceText;
    /**
     * Shows the name of the apartment chosen as a search filter, set by updateApartDetails.
     */
    private TextView searchHouseText;
    //入住时间
    private String startDate;
    //退房时间
    private String endDate;
    // 搜索过滤条件
    private SearchFilterResponse searchFilter;
    //最低价
    private String minPrice;
    //最高价
    private String maxPrice;
    // 选中公寓
    private ApartListResponseBean.ApartListBean selectedApart;
    // 当前公寓id
    private String apartId;
    /**
     * Order bar that refreshTopOrderInfo shows or hides; the three text views below it are filled
     * by the order and timer events.
     */
    private View barLayout;
    private TextView itemNameText;
    private TextView beanNumsText;
    private TextView countTimeText;
    /**
     * Holds the most recent price popup; a new one is built on every tap of the price filter.
     */
    private BottomDialog pricePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_fragement;
    }

    /**
     * Left empty; every view lookup happens in initListeners instead.
     */
    @Override
    protected void initViews(View root) {
    }

    /**
     * Relies on currentApartText and topSearchView, which are only assigned in initListeners, so
     * that method must have run before this one.
     */
    @Override
    protected void initData() {
        currentApartText.setOnClickListener(this);
        topSearchView.setOnClickListener(this);
    }

    /**
     * Also called by pull-to-refresh. The room list is not requested here: it waits for the filter
     * result, which supplies the apartment id.
     */
    @Override
    protected void afterViewCreated() {
        // 申请过滤选项
        HotelRoomApi.getInstance(context).loadFilterList(this, "2");
        // 首页广告
        ServiceListRequest.getInstance(context).loadServiceBanner(this, "21");
    }

    @Override
    protected void releaseViews() {
    }

    /**
     * Acts only for page index 0 and works in steps: a scrolled list goes back to the top first,
     * then a scrolled outer view, and only when both are already at the top does it start a
     * refresh.
     */
    @Subscriber(tag = "refresh_pager")
    private void refreshPage(int currentItem) {
        switch (currentItem) {
            case 0:
                if (refreshLayout != null) {
                    // canScrollVertically(-1) is true when there is content above, meaning the
                    // list is not at its top.
                    if (recyclerView.canScrollVertically(-1)) {
                        // Posted so the scroll runs after any pending layout pass.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    // Skips the scroll while the list has no child views.
                                    if (recyclerView.getChildCount() > 0) {
                                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                    }
                                }
                            }
                        });
                    } else if (scrollView.canScrollVertically(-1)) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Jumps to the top at once, then the smooth call settles the
                                // position.
                                scrollView.scrollTo(0, 0);
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    } else if (refreshLayout != null) {
                        // Starting a refresh runs the onRefresh listener, which clears every
                        // search filter and reloads.
                        refreshLayout.startRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 订单信息
     */
    @Subscriber(tag = "refresh_hotel_orderInfo_1")
    private void refreshTopOrderInfo(ParseQRCodeEntity parseQRCodeEntity) {
        // A null entity is ignored and the bar keeps its current state.
        if (parseQRCodeEntity != null) {
            // When the banner is flagged hidden, the whole order bar is hidden and its texts are
            // left unchanged.
            if (parseQRCodeEntity.isHideBanner()) {
                barLayout.setVisibility(View.GONE);
            } else {
                barLayout.setVisibility(View.VISIBLE);
                itemNameText.setText(parseQRCodeEntity.getServiceTypeMsg() + "使用中");
                beanNumsText.setText(parseQRCodeEntity.getPayAmount());
            }
        }
    }

    @Subscriber(tag = "refresh_hotel_orderInfo_time")
    private void refreshTopOrderInfoTime(Long time) {
        // The duration is formatted by DateUtils into the countdown text.
        countTimeText.setText(DateUtils.formatDuration(time));
    }

    /**
     * Does all view lookups as well as wiring listeners, so the fields used elsewhere are only
     * non-null after this has run.
     */
    @Override
    protected void initListeners(View root) {
        root.findViewById(R.id.search_house_view).setOnClickListener(this);
        root.findViewById(R.id.search_time_view).setOnClickListener(this);
        root.findViewById(R.id.search_price_view).setOnClickListener(this);
        root.findViewById(R.id.start_search_btn).setOnClickListener(this);
        itemNameText = findView(root, R.id.item_name);
        beanNumsText = findView(root, R.id.bean_nums);
        countTimeText = findView(root, R.id.count_time);
        barLayout = findView(root, R.id.bar_layout);
        searchHouseText = (TextView) root.findViewById(R.id.search_house_txt);
        searchTimeText = (TextView) root.findViewById(R.id.search_time_txt);
        searchPriceText = (TextView) root.findViewById(R.id.search_price_txt);
        bannerTop = (ConvenientBanner) root.findViewById(R.id.banner_top);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        refreshLayout = (TwinklingRefreshLayout) root.findViewById(R.id.refresh);
        scrollView = (NestedScrollView) root.findViewById(R.id.nsv);
        topView = (LinearLayout) root.findViewById(R.id.top_view);
        topSearchView = (RelativeLayout) root.findViewById(R.id.top_search_view);
        currentApartText = (TextView) root.findViewById(R.id.current_apart_txt);
        // 下拉刷新
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one,
                R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        stateLayout = (StateLayout) root.findViewById(R.id.statelayout);
        // 广告页
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerTop.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Keeps a 375:280 width-to-height ratio, for example 1080 px wide gives 1080 * 280 / 375 =
        // 806 px after integer division.
        int height = (screenWidth * 280) / 375;
        params.width = screenWidth;
        params.height = height;
        params.setMargins(0, 0, 0, 0);
        bannerTop.setLayoutParams(params);
        bannerTop.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
        bannerTop.a(false);
        roomAdapter = new LongShortRentRoomAdapter(getActivity(), 1);
        // Handles clicks on views inside a row; only the reserve button reacts, and it starts the
        // booking flow.
        roomAdapter.setItemClickListener(new ItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_reserve:
                        RoomEntity roomEntity = (RoomEntity) roomAdapter.getEntity(position);
                        bookRoom(roomEntity);
                        break;
                }

            }
        });
        // A click on the row itself opens the room detail page.
        roomAdapter.setClickListener(new LongShortRentRoomAdapter.OnRoomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RoomEntity roomEntity = (RoomEntity) roomAdapter.getEntity(position);
                openRoomDetail(roomEntity);
            }
        });

        recyclerView.setAdapter(roomAdapter);
        // Clears the dates, the apartment filter, the price range and their labels, then repeats
        // the first requests, so the list is rebuilt from the first apartment in the new filter
        // result.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                startDate = null;
                endDate = null;
                selectedApart = null;
                maxPrice = null;
                minPrice = null;
                searchTimeText.setText("");
                searchPriceText.setText("");
                searchHouseText.setText("");
                afterViewCreated();
            }
        });
        ((NestedScrollView) root.findViewById(R.id.nsv)).setOnScrollChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_house_view:
                // Opens the apartment picker with mode 0 and, if one is already chosen, its id.
                Bundle bundle = new Bundle();
                bundle.putString("extra_serializable_bundle_key_1", "ApartList");
                bundle.putInt("extra_serializable_bundle_key_2", 0);
                if (selectedApart != null) {
                    bundle.putString("extra_serializable_bundle_key_3", selectedApart.getApartId());
                }
                openActivityWithBundle(SelectApartListActivity.class, bundle);
                break;
            case R.id.search_time_view:
                showReserveDaysDialog();
                break;
            case R.id.search_price_view:
                // The price view is inflated anew each time, so any earlier choice has to be
                // restored from minPrice and maxPrice.
                View view_price = LayoutInflater.from(context).inflate(R.layout.hotel_filter_price_layout, null);
                final RangeSeekBar bar = (RangeSeekBar) view_price.findViewById(R.id.range_seekbar);
                final TextView textView = (TextView) view_price.findViewById(R.id.tv_price_range);
                // Filter options are not loaded yet (request pending or failed), so the popup is
                // not shown.
                if (searchFilter == null) {
                    ToastUtil.showSafe(context, "未获取到搜索条件");
                    break;
                }
                SearchFilterResponse.PriceDto priceDto = searchFilter.getPriceDto();
                // The label starts with the full range from the filter options; parseFloat below
                // needs both bounds to be numeric strings.
                textView.setText(String.format(getResources().getString(R.string.price_range), FormatUtils.formatThousands(priceDto.getMinRentPrice()), FormatUtils.formatThousands(priceDto.getMaxRentPrice())));
                bar.setRules(Float.parseFloat(priceDto.getMinRentPrice()),
                        Float.parseFloat(priceDto.getMaxRentPrice()));
                // The earlier selection is restored only when both bounds are present and
                // non-empty.
                if (minPrice != null && !minPrice.equals("") &&
                        maxPrice != null && !maxPrice.equals("")) {
                    bar.setValue(Float.valueOf(minPrice), Float.valueOf(maxPrice));
                    showPriceRange(minPrice, maxPrice, textView);
                }
                // Each drag truncates both values to int, rounds them through FormatUtils, updates
                // the label and writes minPrice and maxPrice at once, before the popup's click
                // handler runs.
                bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(RangeSeekBar view, float leftVal, float rightVal) {
                        int minRent = (int) leftVal;
                        int maxRent = (int) rightVal;
                        minRent = FormatUtils.floorToUnit(minRent, "2");
                        maxRent = FormatUtils.ceilToUnit(maxRent, "2");
                        showPriceRange(String.valueOf(minRent), String.valueOf(maxRent), textView);
                        minPrice = String.valueOf(minRent);
                        maxPrice = String.valueOf(maxRent);
                    }

                    @Override
                    public void onStartTrackingTouch() {
                    }
                });
                // The click listener copies the shown range into searchPriceText and reads the
                // slider again with the same truncation and rounding as the drag handler.
                pricePopup = AppUtil.showHomePopupWithListener(
                        context,
                        view_price,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchPriceText.setText(textView.getText().toString());
                                float[] values = bar.getCurrentRange();
                                minPrice = String.valueOf(FormatUtils.floorToUnit(((int) values[0]), "2"));
                                maxPrice = String.valueOf(FormatUtils.ceilToUnit(((int) values[1]), "2"));
                            }
                        }
                );
                pricePopup.show();
                break;
            case R.id.start_search_btn:
                Bundle bundles = new Bundle();
                // A FilterEntity is added only when at least one criterion is set; otherwise the
                // bundle carries just the "2" value below.
                if (startDate != null || endDate != null || selectedApart != null || maxPrice != null || minPrice != null) {
                    FilterEntity filterEntity = new FilterEntity();
                    filterEntity.setSelectStartDate(startDate);
                    filterEntity.setSelectEndDate(endDate);
                    if (selectedApart != null) {
                        // Converts the picker's apartment bean into the filter's ApartBean,
                        // copying only id and name.
                        SearchFilterResponse.ApartBean searchFilterEntity = new SearchFilterResponse.ApartBean();
                        searchFilterEntity.setApartId(String.valueOf(selectedApart.getApartId()));
                        searchFilterEntity.setApartName(selectedApart.getApartName());
                        filterEntity.setApartBean(searchFilterEntity);
                    }
                    filterEntity.setMaxPrice(maxPrice);
                    filterEntity.setMinPrice(minPrice);
                    bundles.putSerializable("extra_serializable_bundle_key", filterEntity);
                }
                bundles.putString("extra_serializable_bundle_key_1", "2");
                openActivityWithBundle(RoomSearchActivity.class, bundles);
                break;
            case R.id.current_apart_txt:
                // Opens the picker in mode 1 with the id of the apartment whose rooms are listed.
                Bundle apartBundle = new Bundle();
                apartBundle.putString("extra_serializable_bundle_key_1", "ApartList");
                apartBundle.putInt("extra_serializable_bundle_key_2", 1);
                apartBundle.putString("extra_serializable_bundle_key_3", this.apartId);
                openActivityWithBundle(SelectApartListActivity.class, apartBundle);
                break;
            case R.id.top_search_view:
                // Same target as the search button but without any filter.
                Bundle data = new Bundle();
                data.putString("extra_serializable_bundle_key_1", "2");
                openActivityWithBundle(RoomSearchActivity.class, data);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing changes until the top area has reached the top edge of the scroll view.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 顶部区域几乎滚出屏幕时显示悬浮搜索栏
        if (topView.getTop() <= 0) {
            // searchHeight is how far the page must scroll before the floating bar matters.
            int searchHeight = topView.getHeight() - topSearchView.getHeight();
            // scrollY is clamped into 0..searchHeight and turned into a fraction; for example,
            // with a 600 px top area and a 100 px bar, searchHeight is 500, so scrollY 480 gives
            // 0.96 (bar shown) and 450 gives 0.9 (bar hidden).
            float alpha = (float) (Math.min(Math.max(scrollY, 0), searchHeight)) / searchHeight;
            if (alpha >= 0.95) {
                topSearchView.setVisibility(View.VISIBLE);
            } else {
                topSearchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The room is both stored in CitySelectionManager and passed in the bundle; a null room opens
     * nothing.
     */
    private void openRoomDetail(RoomEntity roomEntity) {
        if (roomEntity != null) {
            CitySelectionManager.getInstance().setRoom(roomEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key", roomEntity);
            openActivityWithBundle(RoomInfoDetailActivity.class, bundle);
        }
    }

    /**
     * Equal bounds use the single-price format; for example "300" and "300" give one formatted
     * value instead of a range.
     */
    private void showPriceRange(String minRent, String maxRent, TextView textView) {
        if (TextUtils.equals(minRent, maxRent)) {
            textView.setText(String.format(getResources().getString(R.string.price_range_single), FormatUtils.formatThousands(minRent)));
        } else {
            textView.setText(String.format(getResources().getString(R.string.price_range), FormatUtils.formatThousands(minRent), FormatUtils.formatThousands(maxRent)));
        }
    }

    /**
     * 加载banner广告图
     */
    private void setupBanner(final List<BannerListBean> bannerList) {
        // Returns if the banner view has not been looked up yet.
        if (bannerTop == null) {
            return;
        }
        // The banner is stopped and looping turned off before the list is checked, so an empty
        // list leaves it still.
        bannerTop.stopTurning();
        bannerTop.setCanLoop(false);
        bannerTop.a(false);
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        bannerTop.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createHolder() {
                        return new BannerViewHolder();
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
        // Only with more than one page does it loop and turn every 4000 ms; a single page stays
        // fixed.
        if (bannerList.size() > 1) {
            bannerTop.startTurning(4000L);
            bannerTop.setCanLoop(true);
            bannerTop.a(true);
        } else {
            bannerTop.stopTurning();
            bannerTop.setCanLoop(false);
            bannerTop.a(false);
        }
        bannerTop.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list that was given to setPages.
                if (bannerList != null) {
                    BannerListBean bannerEntity = bannerList.get(position);
                    // Entries without a link do nothing when tapped; others open WebViewActivity
                    // with their title, link and the entry itself.
                    if (!TextUtils.isEmpty(bannerEntity.getLinkUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_bundle_key_toolbar_title", bannerEntity.getTitle());
                        bundle.putString("extra_bundle_key_str", bannerEntity.getLinkUrl());
                        bundle.putSerializable("extra_bundle_key_str_1", bannerEntity);
                        openActivityWithBundle(WebViewActivity.class, bundle);
                    }
                }
            }
        });
    }
    /**
     * 预定房间
     */
    private void bookRoom(RoomEntity roomEntity) {
        // The room is kept in selectedRoom because openShortRentBook reads it later, after the
        // user-info result arrives.
        if (roomEntity != null) {
            this.selectedRoom = roomEntity;
            // With no stored session key the user is sent to login and no request is made.
            if (TextUtils.isEmpty(SpUtils.getSessionKey(getActivity()))) {
                openActivity(LoginActivity.class);
            } else {
                HotelRoomApi.getInstance(context).loadUserInfo(this, null);
            }
        }
    }

    /**
     * Only stops the refresh spinner; the list and state view keep what they showed before.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        refreshLayout.finishRefreshing();
    }

    /**
     * 打开短租预定页面
     */
    private void openShortRentBook() {
        // Uses selectedRoom as last set by bookRoom.
        CitySelectionManager.getInstance().setRoom(selectedRoom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", selectedRoom);
        openActivityWithBundle(ShortRentalBookActivity.class, bundle);
    }

    /**
     * 预定天数
     */
    private void showReserveDaysDialog() {
        Bundle bundle = new Bundle();
        // Earlier dates are passed so the dialog opens on the current choice.
        if (!TextUtils.isEmpty(startDate)) {
            bundle.putString("extra_bundle_key_str", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            bundle.putString("extra_bundle_key_str_1", endDate);
        }
        // Extra values from the filter options are passed only once that result has loaded.
        if (searchFilter != null) {
            bundle.putString("extra_bundle_key_str_2", searchFilter.getNowDate());
            bundle.putString("extra_bundle_key_str_3", searchFilter.getSignScope());
        }
        RoomReserveRentDaysDialog roomReserveRentDaysDialog = RoomReserveRentDaysDialog.newInstance(bundle);
        roomReserveRentDaysDialog.setSelectListener(new RoomReserveRentDaysDialog.SelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(Date checkedDate, Date leaveDate) {
                // Only a complete pair of dates is kept; otherwise the old dates and label remain.
                if (checkedDate != null && leaveDate != null) {
                    startDate = DateUtils.formatDate(checkedDate);
                    endDate = DateUtils.formatDate(leaveDate);
                    searchTimeText.setText(DateUtils.dashToSlash(startDate) + "-" + DateUtils.dashToSlash(endDate));
                }
            }
        });
        // Shown through the host activity's support fragment manager, so it needs the fragment to
        // be attached.
        roomReserveRentDaysDialog.show(getActivity().getSupportFragmentManager(), RoomReserveRentDaysDialog.class.getSimpleName());
    }

    @Override
    public void onStart(int what) {

    }

    /**
     * Each result is serialised back to JSON with fastjson and parsed into its typed bean before
     * use.
     */
    @Override
    public void onSuccess(int what, Object result, String msg) {
        switch (what) {
            case 1000:// 数据加载
                LongShortRentRoomResponse.DataBean entityList = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(result), LongShortRentRoomResponse.DataBean.class);
                List<RoomEntity> entitiesList = entityList.getRoomList();
                // A null or empty list shows the empty view, but the adapter keeps its previous
                // entries.
                if (entitiesList != null && entitiesList.size() != 0) {
                    stateLayout.showContentView();
                    roomAdapter.setEntities(entitiesList);
                } else {
                    stateLayout.showEmptyView();
                }
                break;
            case 1001:// 过滤选项
                SearchFilterResponse searchFilterResponse = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(result), SearchFilterResponse.class);
                if (searchFilterResponse != null) {
                    searchFilter = searchFilterResponse;
                    // 公寓列表
                    List<SearchFilterResponse.ApartBean> apartList = searchFilterResponse.getApartList();
                    // The room list is first requested only here, after the filter options arrive.
                    // It uses the first apartment in the list, which also becomes apartId for the
                    // apartment picker. With no apartments the empty view is shown.
                    if (apartList != null && !apartList.isEmpty()) {
                        // apartBean is the first apartment in the list.
                        SearchFilterResponse.ApartBean apartBean = apartList.get(0);
                        apartId = apartBean.getApartId();
                        currentApartText.setText(apartBean.getApartName());
                        HotelRoomApi.getInstance(context).loadSaleRoomList(this, apartBean.getApartId(), "2", "3");
                    } else {
                        stateLayout.showEmptyView();
                    }
                }
                break;
            case 4: //banner
                BannerResponseBean data = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(result), BannerResponseBean.class);
                // A null banner result or an empty list leaves the current banner as it is, since
                // setupBanner is not called.
                if (data == null) {
                    break;
                }
                List<BannerListBean> bannerList = data.getBannerList();
                if (bannerList != null && bannerList.size() > 0) {
                    setupBanner(bannerList);
                }
                break;
            case 999:
                UserEntity.DataBean userEntity = JSON.parseObject(
                        com.alibaba.fastjson.JSONObject.toJSONString(result),
                        UserEntity.DataBean.class);
                // A null user means no valid login: a toast is shown and the login page opens.
                if (userEntity == null) {
                    ToastUtil.showShort(getActivity(), R.string.no_login);
                    openActivityWithBundle(LoginActivity.class, null);
                } else {
                    // Name-authenticated users go on to the booking page; others are sent to
                    // RealNameAuthActivity with an empty bundle.
                    Bundle bundle = new Bundle();
                    if (AccountManager.isNameAuthed(userEntity)) {
                        openShortRentBook();
                    } else {
                        openActivityWithBundle(RealNameAuthActivity.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Stops the refresh spinner after every request, whether it succeeded or not.
     */
    @Override
    public void onFinish(int what) {
        refreshLayout.finishRefreshing();
    }

    /**
     * Only sets the apartment used as a search filter; the listed rooms do not change.
     */
    @Subscriber(tag = "update_search_apart")
    public void updateApartDetails(ApartListResponseBean.ApartListBean data) {
        this.selectedApart = data;
        searchHouseText.setText(data.getApartName());
    }

    /**
     * Changes the listed apartment, the apartment id used by the picker, and reloads the room list
     * at once; the search-filter apartment is not touched.
     */
    @Subscriber(tag = "update_spec_home")
    public void updateSpecalHome(ApartListResponseBean.ApartListBean data) {
        this.apartId = data.getApartId();
        currentApartText.setText(data.getApartName());
        HotelRoomApi.getInstance(context).loadSaleRoomList(this, String.valueOf(data.getApartId()), "2", "3");
    }
}
