/*
 * Routes an apartment room search through one screen with two pager pages: page 0 shows hot rooms
 * and page 1 shows search results, switched by the callbacks in onSuccess. A search runs in one of
 * two ways: by room number typed into the search widget, or by filter choices held in a shared
 * FilterEntity and shown as removable tags. Each filter button, tag click or submit edits the
 * FilterEntity and the tag list together, then builds a paged request through RoomSearchRequester.
 * Responses come back through the HttpCallback methods, and results go to the fragments through
 * EventBus. The loadMoreTag field records which kind of query ran last, so the fragments' page
 * requests repeat the same kind.
 */
package com.velvetec.main.mvp.home;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.home.adapter.SearchFilterAdapter;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.bean.SearchRoomBean;
import com.velvetec.main.mvp.home.bean.SearchTagModel;
import com.velvetec.main.mvp.home.entity.FilterEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.fragments.SearchFragment;
import com.velvetec.main.mvp.home.fragments.SearchResultFragment;
import com.velvetec.main.mvp.home.fragments.adapter.SearchPagerAdapter;
import com.velvetec.main.mvp.home.presenter.impl.RoomSearchRequester;
import com.velvetec.main.mvp.home.widget.SearchWidget;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.FlowTagLayout;
import com.velvetec.main.mvp.home.widget.flowtagcontainer.OnTagClickListener;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.velvetec.main.mvp.hotel.bean.SearchFilterResponse;
import com.velvetec.main.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Search screen reached through the router path in this annotation; it acts as its own HTTP
 * callback, click listener and search-widget callback.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/landatix/apartment")
public class RoomSearchActivity extends BaseActivity implements View.OnClickListener, HttpCallback, SearchWidget.SearchWidgetCallback {
    private SearchWidget searchWidget;
    List<BaseFragment> fragments;
    private NoScrollViewPager viewPager;
    private SearchFragment searchFragment;
    private SearchResultFragment searchResultFragment;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Room number read from the search widget; loadSearchResults resets it to an empty string
     * before any filter query runs.
     */
    private String searchKeyword;
    /**
     * Filter options from the filter-list response; every filter button does nothing while this is
     * still null.
     */
    private SearchFilterResponse searchFilterData;
    /**
     * Pager page now on screen, 0 for hot rooms or 1 for results; the retry handler only acts when
     * this is 1.
     */
    private int currentTabIndex;
    private FlowTagLayout tagLayout;
    private SearchFilterAdapter<SearchTagModel> tagAdapter;
    /**
     * Filter tags shown in tagLayout, at most one per id, because addFilterTag replaces any tag
     * with the same id.
     */
    private List<SearchTagModel> tagModels;
    /**
     * Arrow icons beside the four filter buttons, indexed 0 to 3 in the order apart, price, time,
     * filter, as onClick reads them.
     */
    private List<ImageView> apartArrows;
    /**
     * Second set of arrow icons, passed to HomeFilterPanel when it is built.
     */
    private List<ImageView> filterArrows;
    private HomeFilterPanel filterMenuHelper;
    /**
     * Current filter criteria read by loadFilteredRooms; set to the intent filter when one is
     * passed, otherwise a new empty entity.
     */
    private FilterEntity filterEntity;
    /**
     * Names the last query kind, the door (room number) search or the filter search, so
     * loadMoreData repeats that kind for the next page.
     */
    private String loadMoreTag = "tag_filter_load_more_data";
    /**
     * Filter passed in the intent extras; when present, page requests go straight to
     * loadFilteredRooms.
     */
    private FilterEntity initialFilter;
    /**
     * Rooms requested per page for both the room-number and the filter searches.
     */
    private int pageSize = 10;
    /**
     * Rent type sent with every request; starts as "1" and initIntentData replaces it with the
     * value from the intent bundle.
     */
    private String rentTypeAllOr001 = "1";
    private LinearLayout filterView;

    @NonNull
    private String istsString(List<String> streams) {
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < streams.size(); i++) {
            if (i != streams.size() - 1) {
                id.append(streams.get(i) + ",");
            } else {
                id.append(streams.get(i));
            }
        }
        return id.toString();
    }

    /**
     * Requests one page of rooms matching searchKeyword as a room number, with the base headers,
     * page index, page size and rent type as parameters. It marks loadMoreTag as a door search
     * first, so later page requests come back here.
     */
    private void loadMoredata(int tag) {
        loadMoreTag = "tag_door_load_more_data";
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        params.put("doorNo", searchKeyword);
        params.put("currentPage", String.valueOf(tag));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("rentType", rentTypeAllOr001);
        if (AppUtil.isDebuggable()) {
            LogUtils.error("search_params==>" + params.toString());
        }
        RoomSearchRequester.getInstance(this).searchRooms(this, params);
    }

    /**
     * Adds a tag after removing any existing tag with the same id. For example, choosing a new
     * price range removes the old "app001" tag and appends the new one at the end of the list.
     */
    private void addFilterTag(String type, String tagText, String tagId) {
        if (tagModels != null) {
            // Only the first match is removed, then the loop breaks. Stopping before the iteration
            // goes on keeps the list from being changed while it is still being walked.
            for (SearchTagModel m : tagModels) {
                if (m.getId().equals(tagId)) {
                    tagModels.remove(m);
                    break;
                }
            }
            SearchTagModel searchTagModel = new SearchTagModel(type, tagId, tagText);
            tagModels.add(searchTagModel);
        }

    }

    /**
     * Stores the key in the cached search history under "history_search_key" as a JSON string
     * list, with the newest entry first and no duplicates.
     */
    private void callPhone(String key) {
        ACache aCache = ACache.getInstance(this);
        String string = aCache.getAsString("history_search_key");
        // An empty cache entry starts a new list; otherwise the stored JSON is parsed back into a
        // list.
        List<String> keys = TextUtils.isEmpty(string) ? new ArrayList<String>() : JSON.parseObject(string, ArrayList.class);
        for (String s : keys) {
            if (TextUtils.equals(s, key)) {
                keys.remove(s);
                break;
            }
        }
        // Moving the key to the front means that history ["x","y"] searched for "y" becomes
        // ["y","x"], while a new key "z" gives ["z","x","y"].
        keys.add(0, key);
        aCache.put("history_search_key", JSON.toJSONString(keys));
    }

    /**
     * Runs a filter search, or falls back to the hot tab when no tags remain. The argument is a
     * page index, and 0 marks a fresh search. The typed room number is cleared first so a filter
     * query never carries an old keyword.
     */
    private void loadSearchResults(int fromFirstPager) {
        searchKeyword = searchWidget.getSearchContent();
        if (searchKeyword != null && !searchKeyword.equals("")) {//首先判断搜索内容，需要清空以前的搜索内容
            searchWidget.setSearchContent("");
            searchKeyword = "";
        }
        if (tagModels != null && tagModels.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setFilters(tagModels);
            // Only a fresh search, at page 0, tells the result list to drop its old rows; later
            // pages are added to the rows already shown.
            if (fromFirstPager == 0) {
                EventBus.getDefault().post(0, "filter_search_tag_clear_olddata");
            }
            loadFilteredRooms(fromFirstPager);
        } else {
            tagLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(0, false);
            currentTabIndex = 0;
        }
    }

    /**
     * Builds filter query parameters from filterEntity and requests the given page. Only criteria
     * that are set are sent. Style ids, orientation codes and floor codes are joined with commas,
     * e.g. two styles "s1" and "s2" give styleIds "s1,s2". An empty selection list adds no key.
     */
    private void loadFilteredRooms(int tag) {
        if (filterEntity != null) {
            // Marks the filter search as the last query so loadMoreData routes later pages back
            // here.
            loadMoreTag = "tag_filter_load_more_data";
            Map<String, String> params = new HashMap<String, String>();
            SearchFilterResponse.ApartBean apartBean = filterEntity.getApartBean();
            if (apartBean != null) {
                params.put("apartId", apartBean.getApartId());
            }
            params.put("currentPage", String.valueOf(tag));
            params.put("pageSize", String.valueOf(pageSize));
            params.put("rentType", rentTypeAllOr001);

            String selectStartDate = filterEntity.getSelectStartDate();
            if (selectStartDate != null) {
                params.put("startTime", selectStartDate);
            }
            String selectEndDate = filterEntity.getSelectEndDate();
            if (selectEndDate != null) {
                params.put("endTime", selectEndDate);
            }
            String minPrice = filterEntity.getMinPrice();
            if (minPrice != null) {
                params.put("minPrice", minPrice);
            }
            String maxPrice = filterEntity.getMaxPrice();
            if (maxPrice != null) {
                params.put("maxPrice", maxPrice);
            }
                List<SearchFilterResponse.SytleList> selectStyleIds = filterEntity.getSelectStyleIds();
                if (selectStyleIds != null) {
                    List<String> ids = new ArrayList<>();
                    for (SearchFilterResponse.SytleList s : selectStyleIds) {
                        ids.add(s.getStyleId());
                    }
                    if (ids != null && ids.size() > 0) {//用逗号隔开传个来就是
                        params.put("styleIds", istsString(ids));

                    }
                }
                List<SearchFilterResponse.Towards> selectTowardList = filterEntity.getSelectTowardList();
                if (selectTowardList != null) {
                    List<String> towardIds = new ArrayList<>();
                    for (SearchFilterResponse.Towards t : selectTowardList) {
                        towardIds.add(t.getCode());
                    }
                    if (towardIds != null && towardIds.size() > 0) {//用逗号隔开传个来就是
                        params.put("toward", istsString(towardIds));

                    }
                }
                List<SearchFilterResponse.FloorBean> selectFloorNums = filterEntity.getSelectFloorNums();
                if (selectFloorNums != null) {
                    List<String> floorNums = new ArrayList<>();
                    for (SearchFilterResponse.FloorBean f : selectFloorNums) {
                        floorNums.add(f.getCode());
                    }
                    if (floorNums != null && floorNums.size() > 0) {//用逗号隔开传个来就是
                        params.put("floorNums", istsString(floorNums));
                    }
                }
                if (AppUtil.isDebuggable()) {
                    LogUtils.error("hf search_params==>" + params.toString());
                }
                RoomSearchRequester.getInstance(this).searchRooms(this, params);

        }

    }


    /**
     * Removes the tag at the clicked position and clears the matching criterion in filterEntity,
     * then restarts the search from page 0. The fixed ids "app000", "app001" and "app002" clear
     * the apartment, the price range and the date range. Types "3", "4" and "5" remove one style,
     * orientation or floor entry whose id or code equals the tag id.
     */
    private void removeTag(int postion) {
        SearchTagModel searchTagModel;
        if (tagModels != null) {
           searchTagModel = tagModels.remove(postion);
            if (searchTagModel == null) {
                return;
            }
            // The filter panel is told about the removal so its own selection matches the
            // remaining tags.
            filterMenuHelper.onSearchTagSelected(searchTagModel);
            String tagId = searchTagModel.getId();
            String tagType = searchTagModel.getType();
            //去掉过滤的数据
            if (tagId.equals("app000")) {
                filterEntity.setApartBean(null);
            } else if (tagId.equals("app001")) {
                filterEntity.setMaxPrice(null);
                filterEntity.setMinPrice(null);
            } else if (tagId.equals("app002")) {
                filterEntity.setSelectStartDate(null);
                filterEntity.setSelectEndDate(null);
            }
            // The type checks run after the id checks and apply only to multi-select tags, whose
            // id is the entity's own style id or code, not an "app" id.
            if (tagType.equals("3")) {
                List<SearchFilterResponse.SytleList> selectStyleIds = filterEntity.getSelectStyleIds();
                if (selectStyleIds != null && selectStyleIds.size() > 0) {
                    for (SearchFilterResponse.SytleList s : selectStyleIds) {
                        if (s.getStyleId().equals(searchTagModel.getId())) {
                            selectStyleIds.remove(s);
                            break;
                        }
                    }
                    filterEntity.setSelectStyleIds(selectStyleIds);
                }
            } else if (tagType.equals("4")) {
                List<SearchFilterResponse.Towards> selectTowardList = filterEntity.getSelectTowardList();
                if (selectTowardList != null && selectTowardList.size() > 0) {
                    for (SearchFilterResponse.Towards s : selectTowardList) {
                        if (s.getCode().equals(searchTagModel.getId())) {
                            selectTowardList.remove(s);
                            break;
                        }
                    }
                    filterEntity.setSelectTowardList(selectTowardList);
                }
            } else if (tagType.equals("5")) {
                List<SearchFilterResponse.FloorBean> selectFloorNums = filterEntity.getSelectFloorNums();
                if (selectFloorNums != null && selectFloorNums.size() > 0) {
                    for (SearchFilterResponse.FloorBean f : selectFloorNums) {
                        if (f.getCode().equals(searchTagModel.getId())) {
                            selectFloorNums.remove(f);
                            break;
                        }
                    }
                    filterEntity.setSelectFloorNums(selectFloorNums);
                }
            }
        }

        // Runs even when tagModels is null, so the screen returns to the hot tab if no tags
        // remain.
        loadSearchResults(0);
    }

    @Subscriber(tag = "tag_load_more_data")
    private void loadMoreData(int index) {
        switch (loadMoreTag) {
            case "tag_door_load_more_data":
                loadMoredata(index);
                break;
            case "tag_filter_load_more_data":
                if (initialFilter != null) {
                    loadFilteredRooms(index);
                } else {
                    loadSearchResults(index);
                }
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "tag_onrefrsh_hot_room")
    private void onRefrshHotRoom(int index) {
        loadHotRooms();
    }

    private void loadHotRooms() {
        // Hot rooms are requested with the current rent type, so they follow the same rent type as
        // the searches.
        HotelRoomApi.getInstance(this).loadSaleRoomList(this, null, rentTypeAllOr001, "2");
    }

    /**
     * Chooses the error view for a failed search. The no-network view is shown when connectivity
     * info reports the network unavailable, disconnecting or disconnected. The general error view
     * is shown otherwise, or when there is no connectivity info.
     */
    private void showLoadError() {
        if (connectivity != null) {
            if (!connectivity.isAvailable()) {
                stateLayout.showNoNetworkView(R.string.no_network);
            } else if (connectivity.getState() == NetworkInfo.State.DISCONNECTING || connectivity.getState() == NetworkInfo.State.DISCONNECTED) {
                stateLayout.showNoNetworkView(R.string.no_network);
            } else {
                stateLayout.showErrorView();
            }
        } else {
            stateLayout.showErrorView();
        }
    }

    //    加载失败重试的
    StateLayout stateLayout;

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            case 110:
                // A non-null result is posted to the result fragment and the pager switches to the
                // results page; a null result shows the empty view and the page stays as it was.
                SearchRoomBean.DataBean dataBean = JSON.parseObject(JSONObject.toJSONString(data), SearchRoomBean.DataBean.class);
                if (dataBean == null) {
                    stateLayout.showEmptyView();
                } else {
                    stateLayout.showContentView();
                    EventBus.getDefault().post(dataBean, "refresh_result_data");
                    viewPager.setCurrentItem(1, false);
                    currentTabIndex = 1;
                }
                break;
            case 1000:
                LongShortRentRoomResponse.DataBean response = JSON.parseObject(JSONObject.toJSONString(data), LongShortRentRoomResponse.DataBean.class);
                // A null response and a response without a room list are both treated as empty.
                List<RoomEntity> roomList = response == null ? null : response.getRoomList();
                if (roomList == null) {
                    stateLayout.showEmptyView();
                } else {
                    stateLayout.showContentView();
                    EventBus.getDefault().post(roomList, "refresh_hot_data");
                    // The hot list only takes over the pager when no filter tags are active, so a
                    // hot-list refresh does not hide filter results on screen.
                    if (tagModels == null || tagModels.size() == 0) {
                        viewPager.setCurrentItem(0, false);
                        currentTabIndex = 0;
                    }
                }
                break;
            case 1001:
                SearchFilterResponse response_fliter = JSON.parseObject(JSONObject.toJSONString(data), SearchFilterResponse.class);
                // A null parse leaves the earlier filter options in place rather than disabling
                // the filter buttons.
                if (response_fliter != null) {
                    searchFilterData = response_fliter;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int what, String code, String msg) {
        switch (what) {
            // Only what 110 changes the state layout. Every failure still shows its message as a
            // toast.
            case 110:
                showLoadError();
                break;
            default:
                break;
        }
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onFinish(int what) {

    }


    @Override
    protected void initIntentData() {
        Bundle bundleExtra = getIntent().getBundleExtra("extra_bundle_key");
        if (bundleExtra != null) {
            rentTypeAllOr001 = bundleExtra.getString("extra_serializable_bundle_key_1");
            if (AppUtil.isDebuggable()) {
                LogUtils.debug("mSearchType >>> " + rentTypeAllOr001);
            }
            initialFilter = (FilterEntity) bundleExtra.getSerializable("extra_serializable_bundle_key");
        }
    }

    /**
     * Closes this screen when another component posts the "finish_self" event.
     */
    @Subscriber(tag = "finish_self")
    //页面销毁了
    protected void finishSelf(int t) {
        exitPage();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        filterEntity = new FilterEntity();
        apartArrows = new ArrayList<>();
        filterArrows = new ArrayList<>();

        apartArrows.add((ImageView) findView(R.id.arrow_one));
        apartArrows.add((ImageView) findView(R.id.arrow_two));
        apartArrows.add((ImageView) findView(R.id.arrow_three));
        apartArrows.add((ImageView) findView(R.id.arrow_four));
        //        按钮筛选点击的时候要找的
        filterArrows.add((ImageView) findView(R.id.apart_arrow));
        filterArrows.add((ImageView) findView(R.id.price_arrow));
        filterArrows.add((ImageView) findView(R.id.time_arrow));
        filterArrows.add((ImageView) findView(R.id.filter_arrow));
        filterMenuHelper = new HomeFilterPanel(this, filterArrows);
        stateLayout = findView(R.id.statelayout);
        filterView = findView(R.id.search_fliter_view);
        tagLayout = findView(R.id.fliter_tag_view);
        searchWidget = findView(R.id.search_widget);
        viewPager = findView(R.id.vp_container_for_hot_search_or_result);
        //        初始化tag容器的数据
        tagModels = new ArrayList<>();
        fragments = new ArrayList<>();
        searchFragment = new SearchFragment();
        searchResultFragment = new SearchResultFragment();
        fragments.add(searchFragment);
        fragments.add(searchResultFragment);

        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tagAdapter = new SearchFilterAdapter<>(this);
        tagLayout.setAdapter(tagAdapter);
        // Clicking a tag removes it and searches again, so every tag acts as a remove button.
        tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                removeTag(position);
            }
        });
    }

    @Override
    protected void setListeners() {
        HotelRoomApi.getInstance(this).loadFilterList(this, rentTypeAllOr001);
        loadHotRooms();
        //这里还是在进行一次过滤条件的回显
        if (initialFilter != null) {
//            内容回显
            filterEntity = initialFilter;
            // An apartment tag is only added when the apartment has a non-empty name.
            SearchFilterResponse.ApartBean apartBean = filterEntity.getApartBean();
            if (apartBean != null){
                String apartName = apartBean.getApartName();
                if (apartName != null && !apartName.equals("")) {
                    addFilterTag("0", apartName, "app000");
                    if (filterMenuHelper != null) {
                        filterMenuHelper.setSelectedApart(initialFilter.getApartBean());
                    }
                }
            }

            String p1, p2;
            p2 = filterEntity.getMinPrice();
            // p1 holds the maximum and p2 the minimum price; setPriceRange takes the maximum
            // first, the same order the price button uses.
            p1 = filterEntity.getMaxPrice();
            if (p2 != null && !p2.equals("") && p1 != null && !p1.equals("")) {
                String tagText = String.format(getResources().getString(R.string.price_range), FormatUtils.formatThousands(p2), FormatUtils.formatThousands(p1));
                addFilterTag("1", tagText, "app001");
                if (filterMenuHelper != null) {
                    // The price tag text formats both bounds with thousands grouping through the
                    // price_range string, minimum first.
                    filterMenuHelper.setPriceRange(p1, p2);
                }
            }
            String d1, d2;
            d1 = filterEntity.getSelectStartDate();
            d2 = filterEntity.getSelectEndDate();
            if (d1 != null && !d1.equals("") && d2 != null && !d2.equals("")) {
                // Both dates must be non-empty here. The date button, by contrast, also accepts a
                // check-in date alone.
                String tagText = d1 + "-" + d2;
                addFilterTag("2", tagText, "app002");
                if (filterMenuHelper != null) {
                    filterMenuHelper.setDateRange(d1, d2);
                }
            }
            // Page 0 marks a fresh search, so the result list is cleared before the first page
            // arrives.
            loadSearchResults(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_search;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Returns the live criteria object, not a copy, so any change a caller makes affects the next
     * filter request.
     */
    public FilterEntity getFilterEntity() {
        return filterEntity;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {

        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                // Retry works only on the results tab, and it reruns the last query (room-number or
                // filter) from page 0.
                if (currentTabIndex == 1) {
                    stateLayout.showContentView();
                    loadMoreData(0);
                }
            }

            @Override
            public void loginClick(View view) {

            }
        });

        findView(R.id.ib_select_apart).setOnClickListener(this);
        findView(R.id.ib_select_price).setOnClickListener(this);
        findView(R.id.ib_select_time).setOnClickListener(this);
        findView(R.id.ib_select_filter).setOnClickListener(this);
        searchWidget.setSearchWidgetOperationCallBack(this);

    }

    @Override
    public void onSearchSubmit() {
        searchKeyword = searchWidget.getSearchContent();
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (searchResultFragment != null) {
                searchResultFragment.resetSearch();
            }
            // Records the keyword in the search history, with the newest entry first.
            callPhone(searchKeyword);
            // Clears the filter tags and resets the panel so the room-number search is not mixed
            // with filter tags; filterEntity is left as it is.
            tagModels.clear();
            tagLayout.setVisibility(View.GONE);
            //当有房间号过滤的时候去除之前的搜索内容
            filterMenuHelper.resetFilters();
            loadMoredata(0);
        } else {
            ToastUtil.showSafe(this, "请输入房间号");
        }
    }


    @Override
    public void onHotTabShown() {
        stateLayout.showContentView();
        viewPager.setCurrentItem(0, false);
        currentTabIndex = 0;

    }

    @Override
    public void onBackClick() {
        this.finish();
    }


    /**
     * Removes the style, orientation and floor tags (types "3", "4" and "5") and keeps the
     * apartment, price and date tags. The iterator's own remove is used, so the list can be
     * changed during the loop.
     */
    public void removeFilterTags() {
        if (tagModels != null) {
            Iterator<SearchTagModel> iterator = tagModels.iterator();
            String tagType;
            while (iterator.hasNext()) {
                tagType = iterator.next().getType();
                if (tagType.equals("3") || tagType.equals("4") || tagType.equals("5")) {
                    iterator.remove();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_select_apart:
                if (searchFilterData != null) {
                    if (filterMenuHelper != null) {
                        filterMenuHelper.setFilterData(filterView, searchFilterData);
                        filterMenuHelper.toggleApartFilter(apartArrows.get(0), new HomeFilterPanel.ApartSelectListener() {
                            @Override
                            public void onApartSelected(SearchFilterResponse.ApartBean bean) {
                                filterEntity.setApartBean(bean);
                                addFilterTag("0", bean.getApartName(), "app000");
                                loadSearchResults(0);
                            }
                        });
                    }
                }
                break;
            case R.id.ib_select_price:
                if (searchFilterData != null) {
                    if (filterMenuHelper != null) {
                        filterMenuHelper.setFilterData(filterView, searchFilterData);
                        if (filterEntity != null) {
                            // Seeds the price panel with the current range, maximum first.
                            filterMenuHelper.setPriceRange(filterEntity.getMaxPrice(), filterEntity.getMinPrice());
                        }
                        filterMenuHelper.togglePriceFilter(apartArrows.get(1), new HomeFilterPanel.PriceChangeListener() {
                            @Override
                            public void onPriceSelected(String startText, String endText) {
                                filterEntity.setMaxPrice(endText);
                                filterEntity.setMinPrice(startText);
                                String tagText = String.format(getResources().getString(R.string.price_range), FormatUtils.formatThousands(startText), FormatUtils.formatThousands(endText));
                                addFilterTag("1", tagText, "app001");
                                loadSearchResults(0);
                            }
                        });
                    }
                }
                break;
            case R.id.ib_select_time:
                if (searchFilterData != null) {
                    if (filterMenuHelper != null) {
                        filterMenuHelper.setFilterData(filterView, searchFilterData);
                        filterMenuHelper.toggleDateFilter(rentTypeAllOr001, apartArrows.get(2), new HomeFilterPanel.DateChangeListener() {
                            @Override
                            public void onDateSelected(String checkinDate, String checkoutDate) {
                                filterEntity.setSelectStartDate(checkinDate);
                                filterEntity.setSelectEndDate(checkoutDate);
                                String tagText;
                                // A missing check-out date gives a tag with the check-in date
                                // alone; otherwise the tag shows both dates joined by "-".
                                if (checkoutDate == null || checkoutDate.equals("")) {
                                    tagText = checkinDate;
                                    addFilterTag("2", tagText, "app002");
                                } else {
                                    tagText = checkinDate + "-" + checkoutDate;
                                    addFilterTag("2", tagText, "app002");
                                }
                                loadSearchResults(0);
                            }
                        });
                    }
                }
                break;
            case R.id.ib_select_filter:
                if (searchFilterData != null) {
                    if (filterMenuHelper != null) {
                        filterMenuHelper.setFilterData(filterView, searchFilterData);
                        filterMenuHelper.toggleStyleFilter(apartArrows.get(3), new HomeFilterPanel.StyleFilterListener() {
                            @Override
                            public void onStylesFiltered(List<SearchFilterResponse.SytleList> styles, List<SearchFilterResponse.Towards> towards, List<SearchFilterResponse.FloorBean> floors) {
                                // All three multi-select lists are replaced together, so this
                                // selection fully takes the place of the previous one.
                                filterEntity.setSelectStyleIds(styles);
                                filterEntity.setSelectFloorNums(floors);
                                filterEntity.setSelectTowardList(towards);
                                //                              先清除之前的户型、朝向、楼层标签
                                removeFilterTags();

                                // Tags are added in order styles, orientations, floors, each using
                                // its own id or code, so removeTag can match it back to the
                                // entity.
                                for (SearchFilterResponse.SytleList t : styles) {
                                    addFilterTag("3", t.getTitle(), t.getStyleId());
                                }
                                for (SearchFilterResponse.Towards t : towards) {
                                    addFilterTag("4", t.getName(), t.getCode());
                                }
                                for (SearchFilterResponse.FloorBean t : floors) {
                                    addFilterTag("5", t.getName(), t.getCode());
                                }
                                loadSearchResults(0);

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


}
