/*
 * Lists the short-rent rooms (rentType "2") of one room style, ten per page, and lets the user
 * open a room's details or start a reservation. The room style comes from the fragment arguments
 * or later from the "refresh" EventBus tag; loadRoomList builds request parameters for the
 * presenter, whose results come back through onRoomListLoaded or the error callbacks and are
 * applied according to loadMode. Reserving stores the room, checks the saved session key, then
 * asks UserInfoRequester for user data; onSuccess passes it to handleUserInfo, which sends the
 * user to login, real-name verification or RoomReserveActivity. The presenter is created in
 * afterViewCreated and released in releaseViews, after which loads are skipped.
 */
package com.velvetec.main.mvp.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.home.adapter.LongShortRentRoomAdapter;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.bean.RoomStyleDetailEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.presenter.LongShortRentPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.LongShortRentPresenterImpl;
import com.velvetec.main.mvp.home.fragments.view.LongShortRentView;
import com.velvetec.main.mvp.home.widget.BottomLineItemDecoration;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 功能：短租房源列表页面Fragment
 */
public class ShortRentRoomListFragment extends BaseFragment implements View.OnClickListener, HttpCallback, LongShortRentView {

    StateLayout stateLayout;
    RecyclerView recyclerView;

    RoomStyleEntity roomStyle; // 上个页面传过来的房型
    RoomStyleDetailEntity roomStyleDetail; // 房间型独立信息

    LongShortRentRoomAdapter adapter;
    /**
     * Created in afterViewCreated and set to null in releaseViews; loadRoomList checks it, so
     * requests outside that window are dropped.
     */
    LongShortRentPresenter presenter;

    /**
     * Room picked in onReserveClick, kept across the asynchronous user-info request and read by
     * goToReserve.
     */
    RoomEntity selectedRoom;
    private int loadMode = 0; // 0初始化，1加载更多
    private int pageIndex = 0; // 当前页码
    /**
     * Fixed page size sent with every request.
     */
    private int pageSize = 10;

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void onStart(int what) {
        showProgress(2);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Only code 706 is handled: the payload is re-serialised and parsed as user data, and
            // the dialog is closed before handleUserInfo may open another screen.
            case 706:
                UserEntity.DataBean userData = JSON.parseObject(JSONObject.toJSONString(data), UserEntity.DataBean.class);
                dismissProgress();
                handleUserInfo(userData);
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // A failure only closes the dialog; no message is shown and selectedRoom stays set.
        dismissProgress();
    }

    @Override
    public void onFinish(int what) {
        dismissProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_or_short_rent_room_list;
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Clears Glide's memory cache when the fragment becomes invisible, skipped once it is
        // detached from its activity.
        if (getActivity() != null)
            Glide.get((Context) getActivity()).clearMemory();
    }

    @Override
    public void onResultError(int action, String errorCode, String errorMsg) {
        // Both error paths switch to the error view, whose refresh action reloads page 0.
        stateLayout.showErrorView();
        ToastUtil.showSafe(getActivity(), errorMsg);
    }

    @Override
    public void onRequestFailed(int action, int code, String msg) {
        stateLayout.showErrorView();
    }

    @Override
    protected void initListeners(View view) {
        if (getArguments() != null) {
            // The room style arrives as a Serializable under the shared bundle key; without it
            // loadRoomList sends nothing until a "refresh" event supplies one.
            roomStyle = (RoomStyleEntity) getArguments().getSerializable("extra_serializable_bundle_key");
            if (AppUtil.isDebuggable())
                LogUtils.debug("LongRentRoomListFragment >>> mRoomStyleEntity = " + roomStyle);
        }

        stateLayout = findView(view, R.id.statelayout);
        recyclerView = findView(view, R.id.rv_room_list);
        // 设置空列表提示文案
        stateLayout.setTipText(2, R.string.style_room_list_empty);
    }

    @Override
    protected void initData() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick(View view) {

            }

            @Override
            public void refreshClick(View view) {
                // Retry from the state view restarts at the first page in replace mode.
                loadMode = 0;
                pageIndex = 0; // 重新加载第一页数据
                loadRoomList(pageIndex, pageSize);
            }
        });

        // 房间列表adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new BottomLineItemDecoration(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        // Adapter built for rent type "2", the same value sent as rentType in loadRoomList.
        adapter = new LongShortRentRoomAdapter(getActivity(), "2");
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tv_reserve view starts a reservation; clicks from other ids are
                // ignored.
                switch (view.getId()) {
                    case R.id.tv_reserve:
                        RoomEntity roomEntity = (RoomEntity) adapter.getEntity(position);
                        onReserveClick(roomEntity);
                        break;
                }
            }
        });
        // Whole-room click opens the detail screen.
        adapter.setClickListener(new LongShortRentRoomAdapter.OnRoomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RoomEntity roomEntity = (RoomEntity) adapter.getEntity(position);
                showRoomDetail(roomEntity);
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreListener(new LongShortRentRoomAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page index rises before the request, e.g. after page 0 the first load-more
                // asks for currentPage 1 with pageSize 10.
                loadMode = 1;
                pageIndex++;
                loadRoomList(pageIndex, pageSize);
            }
        });
    }

    @Override
    protected void afterViewCreated() {
        // Until this runs, presenter is null and loadRoomList sends nothing.
        presenter = new LongShortRentPresenterImpl(getActivity(), this);
    }

    @Override
    protected void releaseViews() {
        if (presenter != null) {
            // The pending request is cancelled before destruction, and the field is nulled so
            // later events cannot reach the released presenter.
            presenter.cancel();
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onRequestStart(int position) {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cache clearing when the fragment pauses.
        if (getActivity() != null)
            Glide.get((Context) getActivity()).clearMemory();
    }

    /**
     * 加载房间列表
     */
    private void loadRoomList(int currentPage, int pageSize) {
        if (roomStyle != null && presenter != null) {
            // Parameters start from the common header map and add apartment id, style id, rent
            // type "2" and paging, e.g. currentPage "0" and pageSize "10" for the first load.
            Map<String, String> params = ApiConstants.buildHeaders(getActivity());
            params.put("apartId", roomStyle.getApartId());
            params.put("styleId", roomStyle.getStyleId());
            params.put("rentType", "2");
            params.put("currentPage", String.valueOf(currentPage));
            params.put("pageSize", String.valueOf(pageSize));
            presenter.loadRooms(params);
        }
    }

    /**
     * 房间列表加载成功回调
     *
     * @param action 请求 action
     * @param data   加载结果
     */
    @Override
    public void onRoomListLoaded(int action, LongShortRentRoomResponse data) {
        if (AppUtil.isDebuggable())
            LogUtils.debug("LongRentRoomListFragment >>> loadRoomListSuccess...");
        // A missing response or data body shows the empty view in either mode and leaves existing
        // items in the adapter.
        if (data == null || data.getData() == null) {
            stateLayout.showEmptyView(); // 其他原因导致集合对象为空值
        } else {
            List<RoomEntity> roomEntityList = data.getData().getRoomList();
            if (loadMode == 0) {
                if (roomEntityList == null || roomEntityList.size() == 0) {
                    stateLayout.showEmptyView(); // 发下来数据为空
                } else {
                    stateLayout.showContentView();
                    // setEntities replaces the list for an initial load or refresh.
                    adapter.setEntities(roomEntityList);
                }
            } else if (loadMode == 1) {
                // In load-more mode the adapter's count decides the case: with items present, an
                // empty page changes nothing on screen and a non-empty one is appended.
                if (adapter != null && adapter.getItemCount() > 0) {
                    stateLayout.showContentView();
                    if (roomEntityList == null || roomEntityList.size() == 0) {
                        // 加载更多数据为空
                    } else {
                        adapter.addEntities(roomEntityList);
                    }
                } else {
                    // With an empty adapter (e.g. after a first page that came back empty), the
                    // page is handled like a first load but still added with addEntities.
                    if (roomEntityList == null || roomEntityList.size() == 0) {
                        stateLayout.showEmptyView(); // 发下来数据为空
                    } else {
                        stateLayout.showContentView();
                        adapter.addEntities(roomEntityList);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load uses pageIndex 0 and pageSize 10 in replace mode; it is skipped if
        // roomStyle or presenter is still null.
        loadRoomList(pageIndex, pageSize);
    }

    /**
     * 预定 通用
     */
    private void onReserveClick(RoomEntity roomEntity) {
        // A null room does nothing.
        if (roomEntity != null) {
            // 记录选择的房间
            this.selectedRoom = roomEntity;
            // 未登录先去登录，已登录则获取用户信息
            if (TextUtils.isEmpty(SpUtils.getSessionKey(this.getActivity()))) {
                openActivity(LoginActivity.class);
            } else {
                // The reply comes back to this fragment's onSuccess or onFailure.
                UserInfoRequester.getInstance(context).loadUserInfo(this, null);
            }
        }
    }

    private void showRoomDetail(RoomEntity roomEntity) {
        if (roomEntity != null) {
            // 记录房型和房间后进入详情页
            CitySelectionManager.getInstance().setRoomStyle(roomStyle);
            CitySelectionManager.getInstance().setRoom(roomEntity);
            Bundle bundleToDetail = new Bundle();
            bundleToDetail.putSerializable("extra_serializable_bundle_key", roomEntity);
            openActivityWithBundle(RoomInfoDetailActivity.class, bundleToDetail);
        }
    }

    private void goToReserve() {
        // Style and room are stored in CitySelectionManager before RoomReserveActivity opens, and
        // the room also travels in the bundle under the shared key.
        CitySelectionManager.getInstance().setRoomStyle(roomStyle);
        CitySelectionManager.getInstance().setRoom(selectedRoom);
        Bundle bundle2Reserve = new Bundle();
        bundle2Reserve.putSerializable("extra_serializable_bundle_key", selectedRoom);
        openActivityWithBundle(RoomReserveActivity.class, bundle2Reserve);
    }

    private void handleUserInfo(UserEntity.DataBean userData) {
        // Null user data counts as logged out: a toast and the login screen; users without
        // real-name verification go to RealNameAuthActivity with an empty bundle.
        if (userData == null) {
            ToastUtil.showShort(getActivity(), R.string.no_login);
            this.openActivityWithBundle(LoginActivity.class, null);
        } else {
            Bundle bundle2Reserve = new Bundle();
            if (!AccountManager.isNameAuthed(userData)) {
                this.openActivityWithBundle(RealNameAuthActivity.class, bundle2Reserve);
            } else {
                goToReserve();
            }
        }
    }

    /**
     * 收到EventBus事件进行数据刷新
     */
    @Subscriber(tag = "refresh")
    public void refresh(RoomStyleEntity roomStyleEntity) {
        // A null style is ignored; otherwise it replaces roomStyle and reloads page 0 in replace
        // mode.
        if (roomStyleEntity != null) {
            roomStyle = roomStyleEntity;
            loadMode = 0;
            pageIndex = 0; // 重新加载第一页数据
            loadRoomList(pageIndex, pageSize);
        }
    }

    /**
     * 收到EventBus事件进行数据刷新 获取房间型独有信息
     */
    @Subscriber(tag = "refresh_RoomStyleDetailEntity")
    public void refreshRoomStyleDetailEntity(RoomStyleDetailEntity roomStyleEntity) {
        // Only a non-null detail replaces the stored roomStyleDetail.
        if (roomStyleEntity != null) {
            roomStyleDetail = roomStyleEntity;
        }
    }
}
