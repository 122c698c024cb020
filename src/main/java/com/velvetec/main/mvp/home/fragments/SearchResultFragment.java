/*
 * Shows a paged list of room search results and turns a reservation tap into the right booking
 * screen. Pull-to-refresh and load-more only post the wanted page number on the EventBus tag
 * "tag_load_more_data"; rooms come back through the "refresh_result_data" subscriber, which uses
 * loadMode to decide whether to replace or append the list. A reserve tap stores the room in
 * selectedRoom, checks the saved session key and requests user info. The HttpCallback methods then
 * send the user to login, real-name verification or a booking activity chosen by the room's rent
 * type. The host must be RoomSearchActivity, whose filter supplies the check-in and check-out
 * dates.
 */
package com.velvetec.main.mvp.home.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.home.RoomSearchActivity;
import com.velvetec.main.mvp.home.adapter.SearchResultAdapter;
import com.velvetec.main.mvp.home.bean.SearchRoomBean;
import com.velvetec.main.mvp.home.entity.FilterEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.hotel.ShortRentalBookActivity;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：搜索结果UI页面
 */
public class SearchResultFragment extends BaseFragment implements FamiliarRecyclerView.OnItemClickListener, ItemClickListener, HttpCallback {

    private StateLayout stateLayout;
    private FamiliarRecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    private SearchResultAdapter adapter;
    /**
     * Single list handed to the adapter: replace-mode results clear and refill it, load-more
     * results are appended, and the whole list is passed to setItems each time.
     */
    private List<RoomEntity> roomList;
    /**
     * Room chosen in reserveRoom, kept across the asynchronous user-info request and read in
     * onSuccess to fill the booking bundle.
     */
    private RoomEntity selectedRoom;
    private int pageNumber = 0; // 当前页码
    private int loadMode = 0; // 0初始化加载，1加载更多

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initListeners(View view) {
        roomList = new ArrayList<>();
        refreshLayout = findView(view, R.id.ptr_view);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // Auto load-more is off, so the next page is requested only by an explicit pull-up.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setEnableLoadmore(true);
        stateLayout = findView(view, R.id.statelayout);
        recyclerView = findView(view, R.id.recycler_view_result_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initData() {
        adapter = new SearchResultAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(this);

        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts at page 0 and posts 0, so the result handler replaces the list
                // instead of appending.
                loadMode = 0;
                pageNumber = 0;
                EventBus.getDefault().post(0, "tag_load_more_data");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // pageNumber is incremented before posting, so the first load-more after a refresh
                // asks for page 1, the next for page 2, and so on.
                loadMode = 1;
                pageNumber++;
                EventBus.getDefault().post(pageNumber, "tag_load_more_data");
            }
        });
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        // Whole-row tap opens the detail screen with the room as a Serializable under the shared
        // bundle key; no login check is made here.
        RoomEntity roomEntity = adapter.getItem(position);
        Bundle bundleToDetail = new Bundle();
        bundleToDetail.putSerializable("extra_serializable_bundle_key", roomEntity);
        openActivityWithBundle(RoomInfoDetailActivity.class, bundleToDetail);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Callback registered on the adapter itself, separate from the row click above; it starts
        // the reservation flow.
        RoomEntity roomEntity = adapter.getItem(position);
        reserveRoom(roomEntity);
    }

    @Override
    public void onStart(int what) {
        showLoadingDialog();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Only code 999 is handled; the payload is re-serialised to JSON and parsed as user
            // data, and a null result is treated as not logged in.
            case 999:
                UserEntity.DataBean userData = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                if (userData == null) {
                    ToastUtil.showShort(getActivity(), R.string.no_login);
                    this.openActivityWithBundle(LoginActivity.class, null);
                } else {
                    Bundle bundle2Reserve = new Bundle();
                    if (!AccountManager.isNameAuthed(userData)) {
                        this.openActivityWithBundle(RealNameAuthActivity.class, bundle2Reserve);
                    } else {
                        // Assumes the host is RoomSearchActivity; any other host makes this cast
                        // throw ClassCastException.
                        RoomSearchActivity mainActivity = (RoomSearchActivity) getActivity();
                        FilterEntity searchTag = mainActivity.getFilterEntity();
                        if (searchTag != null) {
                            String sltChkInTime = searchTag.getSelectStartDate();
                            String sltChkOutTime = searchTag.getSelectEndDate();
                            // Each date is copied only when set, so the booking screen receives
                            // whichever of the two the filter holds.
                            if (sltChkInTime != null) {
                                bundle2Reserve.putString("check_in_time", sltChkInTime);
                            }
                            if (sltChkOutTime != null) {
                                bundle2Reserve.putString("check_out_time", sltChkOutTime);
                            }
                        }

                        // The room is kept in CitySelectionManager as well as put in the bundle.
                        CitySelectionManager.getInstance().setRoom(selectedRoom);
                        bundle2Reserve.putSerializable("extra_serializable_bundle_key", selectedRoom);
                        String rent_type = selectedRoom.getRentType();
                        // Rent type "2" opens short-rental booking and "1" the regular reservation
                        // screen; any other value opens nothing.
                        if (rent_type.equals("2")) {
                            openActivityWithBundle(ShortRentalBookActivity.class, bundle2Reserve);
                        } else if (rent_type.equals("1")) {
                            openActivityWithBundle(RoomReserveActivity.class, bundle2Reserve);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A failure closes the loading dialog and shows the server message.
        dismissProgress();
        ToastUtil.showSafe(context, msg);
    }

    @Override
    public void onFinish(int what) {
        dismissProgress();
    }

    /**
     * 立即预定
     */
    private void reserveRoom(RoomEntity roomEntity) {
        // A null room does nothing.
        if (roomEntity != null) {
            // 记录选择的房间
            this.selectedRoom = roomEntity;
            // 未登录先去登录，已登录则获取用户信息
            if (TextUtils.isEmpty(SpUtils.getSessionKey(this.getActivity()))) {
                openActivity(LoginActivity.class);
            } else {
                HotelRoomApi.getInstance(context).loadUserInfo(this, null);
            }
        }
    }

    /**
     * 收到EventBus事件进行数据刷新
     */
    @Subscriber(tag = "refresh_result_data")
    private void refreshResultData(SearchRoomBean.DataBean filterEntity) {
        // finishRefreshing runs for every event, even a null one, so the pull-down header always
        // closes; finishLoadmore is called only in load-more mode.
        refreshLayout.finishRefreshing();
        if (filterEntity != null) {
            List<RoomEntity> roomEntityList = filterEntity.getRoomList();
            if (loadMode == 0) {
                // An empty first page shows the empty view but leaves the previous items in
                // roomList and the adapter.
                if (roomEntityList == null || roomEntityList.size() == 0) {
                    // 发下来数据为空
                    stateLayout.showEmptyView(getResources().getString(R.string.null_search_result_tip));
                } else {
                    stateLayout.showContentView();
                    // Clear then addAll keeps the same list instance the adapter was given.
                    roomList.clear();
                    roomList.addAll(roomEntityList);
                    adapter.setItems(roomList);
                }
            } else if (loadMode == 1) {
                refreshLayout.finishLoadmore();
                if (roomEntityList == null || roomEntityList.size() == 0) {
                    // 加载更多数据为空
                } else {
                    // Appends the page: with 10 rooms shown and 8 returned, roomList holds 18 and
                    // all 18 go to setItems.
                    roomList.addAll(roomEntityList);
                    adapter.setItems(roomList);
                }
            }
        } else if (loadMode == 1) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Filter change: the posted page becomes the current page and the next result replaces the
     * list; roomList itself is cleared only when that result arrives.
     */
    @Subscriber(tag = "filter_search_tag_clear_olddata")
    private void fromFliter(int page) {
        loadMode = 0;
        pageNumber = page;
        // adapter is null until initData runs, so an early event only resets the paging state.
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    /**
     * Same reset as fromFliter but always back to page 0; public so other classes can start a
     * fresh search.
     */
    public void resetSearch() {
        loadMode = 0;
        pageNumber = 0;
        if (adapter != null) {
            adapter.clearItems();
        }
    }
}
