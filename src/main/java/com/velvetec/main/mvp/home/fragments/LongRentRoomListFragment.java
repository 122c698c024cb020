/*
 * Shows a paged list of long-term rental rooms for one room style, requested through the presenter
 * with the style's apartment and style ids and rentType 1. refreshMode and pageIndex are shared by
 * three triggers: the state layout's retry, the adapter's load-more callback and the "refresh"
 * event. Each trigger sets both fields before it calls loadRoomList, and onRoomListLoaded reads
 * refreshMode to decide whether to replace or append rows. A reserve tap is gated in two steps: a
 * session key must exist, then the user-info request answers in onSuccess and handleUserLoaded
 * sends the user to login, real-name authentication or reservation. Before opening the detail or
 * reserve screen, the style and room are stored in the CitySelectionManager singleton and also
 * passed in the bundle.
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
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.home.adapter.LongShortRentRoomAdapter;
import com.velvetec.main.mvp.home.bean.LongShortRentRoomResponse;
import com.velvetec.main.mvp.home.bean.RoomStyleDetailEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.view.LongShortRentView;
import com.velvetec.main.mvp.home.fragments.presenter.LongShortRentPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.LongShortRentPresenterImpl;
import com.velvetec.main.mvp.home.widget.BottomLineItemDecoration;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 长租房间列表
 *
 */
@Deprecated
public class LongRentRoomListFragment extends BaseFragment implements View.OnClickListener, HttpCallback, LongShortRentView {
    StateLayout stateLayout;//加载状态帮助类
    RecyclerView recyclerView; //租房列表

    LongShortRentRoomAdapter adapter; //房间列表适配器
    /**
     * Taken from the fragment arguments in initListeners and replaced by the "refresh" event;
     * while it is null, loadRoomList sends nothing.
     */
    RoomStyleEntity roomStyleEntity; //房间风格
    LongShortRentPresenter presenter; //租房列表显示
    /**
     * The room from the last reserve tap; it is kept in a field because the user-info answer
     * arrives later and goToReserve reads the room from here.
     */
    RoomEntity roomEntity;//参数
    RoomStyleDetailEntity roomStyleDetail;//参数
    /**
     * Each trigger sets this before requesting; onRoomListLoaded then replaces the adapter rows
     * for 0 and appends for 1.
     */
    private int refreshMode = 0;//刷新模式 0自动刷新, 1:加载更多
    /**
     * Starts at 0 and is sent as currentPage; retry and refresh reset it to 0, and load-more
     * raises it before the request, so after two load-more calls the request asks for page 2.
     */
    private int pageIndex = 0; //当前页
    private int pageSize = 10; //每页显示几条数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_or_short_rent_room_list;
    }

    /**
     * 加载房间列表
     */
    private void loadRoomList(int pageIndex, int pageSize) {
        // Without a style there are no ids to send, and without a presenter (before
        // afterViewCreated or after releaseViews) there is nothing to send through, so the call is
        // dropped silently.
        if (roomStyleEntity == null || presenter == null) {
            return;
        }
        // Builds on the base header parameters and adds the query fields; for example, the third
        // page at the default size sends currentPage=2 and pageSize=10.
        Map<String, String> paramsMap = ApiConstants.buildBaseHeaders(getActivity());
        paramsMap.put("apartId", roomStyleEntity.getApartId());
        paramsMap.put("styleId", roomStyleEntity.getStyleId());
        paramsMap.put("rentType", "1"); // 1：长租
        paramsMap.put("currentPage", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        presenter.loadRooms(paramsMap);
    }

    @Override
    protected void initData() {
        // The retry action of the state layout restarts from the first page in replace mode, so
        // earlier pages are discarded when the result arrives.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                //重新加载数据
                refreshMode = 0;
                pageIndex = 0;
                loadRoomList(pageIndex, pageSize);
            }

            @Override
            public void loginClick(View v) {
            }
        });
        //租房列表数据
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new BottomLineItemDecoration(getActivity()));
        recyclerView.setLayoutManager(linearLayoutManager);
        //长租适配器
        adapter = new LongShortRentRoomAdapter(getActivity(), 0);
        // Handles child-view clicks inside a row; only the reserve button's id is acted on, and
        // taps on other child views are ignored.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    //预定点击
                    case R.id.tv_reserve:
                        RoomEntity entityData = (RoomEntity) adapter.getEntity(position);
                        onReserveClick(entityData);
                        break;
                }
            }
        });
        // Whole-row taps open the room detail; the cast assumes every adapter entity is a
        // RoomEntity.
        adapter.setClickListener(new LongShortRentRoomAdapter.OnRoomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //某个房间点击
                RoomEntity entityData = (RoomEntity) adapter.getEntity(position);
                openRoomDetail(entityData);
            }
        });
        recyclerView.setAdapter(adapter);
        //加载更多
        adapter.setLoadMoreListener(new LongShortRentRoomAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //将刷新模式设置为加载更多
                refreshMode = 1;
                //加载下一页的数据
                pageIndex = pageIndex + 1;
                loadRoomList(pageIndex, pageSize);
            }
        });
    }

    @Override
    public void onRequestStart(int position) {
    }

    /**
     * Transport failures show the error view, and the retry set up in initData reloads page 0.
     */
    @Override
    public void onRequestFailed(int requestCode, int errorCode, String msg) {
        //网络异常显示界面
        stateLayout.showErrorView();
    }

    /**
     * A server-side error shows the same error view and also shows the server's message as a
     * toast.
     */
    @Override
    public void onResultError(int code, String extras, String msg) {
        //网络异常显示界面
        stateLayout.showErrorView();
        ToastUtil.showSafe(getActivity(), msg);
    }

    /**
     * In mode 0, a non-empty list replaces the rows, and a null or empty list shows the empty
     * view. In mode 1, rows are appended; an empty page shows the empty view only when the adapter
     * had no rows yet, otherwise the existing rows stay visible. A response without data shows the
     * empty view in either mode.
     */
    @Override
    public void onRoomListLoaded(int code, LongShortRentRoomResponse responses) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("LongRentRoomListFragment >>> loadRoomListSuccess...");
        }
        //有数据的情况下
        if (responses != null && responses.getData() != null) {
            List<RoomEntity> entities = responses.getData().getRoomList();
            //自动刷新
            if (refreshMode == 0) {
                //有响应列表不为空
                if (entities != null && entities.size() != 0) {
                    stateLayout.showContentView();
                    //设置实体对象
                    adapter.setEntities(entities);
                } else {
                    //响应列表为空,或响应列表为 null
                    stateLayout.showEmptyView();
                }
            } else if (refreshMode == 1) { //加载更多的情况
                //列表中还没有数据
                if (adapter == null || adapter.getItemCount() <= 0) {
                    if (entities != null && entities.size() != 0) {
                        stateLayout.showContentView();
                        adapter.addEntities(entities);
                    } else {
                        //响应列表为空,或响应列表为 null
                        stateLayout.showEmptyView();
                    }
                } else {
                    //列表已有数据则显示内容
                    stateLayout.showContentView();
                    //响应列表不为空的情况 或响应列表不为 null
                    if (entities != null && entities.size() != 0) {
                        adapter.addEntities(entities);
                    }
                }
            }
        } else {
            //响应列表为空,或响应列表为 null
            stateLayout.showEmptyView();
        }
    }

    /**
     * The presenter receives this fragment as its view, and room-list results come back through
     * these callbacks.
     */
    @Override
    protected void afterViewCreated() {
        presenter = new LongShortRentPresenterImpl(getActivity(), this);
    }

    /**
     * Cancelling before onDestroy stops any outstanding request, and clearing the field makes a
     * late loadRoomList call, for example from a refresh event, return early.
     */
    @Override
    protected void releaseViews() {
        //取消网络请求
        if (presenter != null) {
            presenter.cancel();
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    protected void initViews(View view) {
    }

    /**
     * The style is read from the same bundle key that this fragment later uses to pass rooms to
     * the detail and reserve screens.
     */
    @Override
    protected void initListeners(View view) {
        if (getArguments() != null) {
            roomStyleEntity = (RoomStyleEntity) getArguments().getSerializable("extra_serializable_bundle_key");
            if (AppUtil.isDebuggable()) {
                LogUtils.debug("LongRentRoomListFragment >>> mRoomStyleEntity = " + roomStyleEntity);
            }
        }
        stateLayout = findView(view, R.id.statelayout);
        recyclerView = findView(view, R.id.rv_room_list);
        //设置空数据时的提示语言
        stateLayout.setTipText(2, R.string.style_room_list_empty);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * If the style or presenter is not yet set at this point, loadRoomList drops the call and
     * nothing loads until a retry or refresh event.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //加载数据
        loadRoomList(pageIndex, pageSize);
    }

    /**
     * 立即预定按钮点击事件
     */
    private void onReserveClick(RoomEntity roomEntity) {
        // An empty session key counts as logged out. Otherwise the user's real-name status is
        // fetched with this fragment as the callback, and the answer is handled in onSuccess under
        // code 706.
        if (roomEntity != null) {
            //记录选中的房间
            this.roomEntity = roomEntity;
            //如果用户未登录
            if(TextUtils.isEmpty(SpUtils.getSessionKey(getActivity()))) {

                openActivity(LoginActivity.class);
            } else {
                //获取用户实名认证状态
                UserInfoRequester.getInstance(context).loadUserInfo(this, null);
            }
        }
    }

    /**
     * Only code 706 is handled; the result is written to JSON and parsed back so that whatever
     * object the callback delivers becomes a UserEntity.DataBean.
     */
    @Override
    public void onSuccess(int what, Object result, String msg) {
        switch (what) {
            case 706:
                //用户信息
                UserEntity.DataBean data = JSON.parseObject(JSONObject.toJSONString(result), UserEntity.DataBean.class);
                dismissProgress();
                //处理用户数据
                handleUserLoaded(data);
                break;
        }
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case 706:
                showProgress(2);
                break;
        }
    }

    /**
     * The progress dialog is dismissed on finish and on failure for every request code, not only
     * for 706.
     */
    @Override
    public void onFinish(int what) {
        dismissProgress();
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        dismissProgress();
    }

    /**
     * 处理用户数据
     */
    private void handleUserLoaded(UserEntity.DataBean data) {
        // A null bean is treated as logged out; otherwise real-name authentication gates the
        // reservation, and users without it are sent to RealNameAuthActivity with an empty bundle.
        if (data == null) {
            //未登录
            ToastUtil.showShort(getActivity(), R.string.no_login);
            //跳转到登录界面
            openActivityWithBundle(LoginActivity.class, null);
        } else {
            Bundle args = new Bundle();
            //未实名认证 则跳转实名认证界面
            if (!AccountManager.isNameAuthed(data)) {
                //显示实名认证界面
                openActivityWithBundle(RealNameAuthActivity.class, args);
            } else {
                //已实名认证
                goToReserve();
            }
        }
    }

    /**
     * 跳转至预定页面
     */
    private void goToReserve(){
        // Uses the room saved by onReserveClick, not a row position, so it reserves the room whose
        // button started the user-info request.
        CitySelectionManager.getInstance().setRoomStyle(roomStyleEntity);
        CitySelectionManager.getInstance().setRoom(roomEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", roomEntity);
        openActivityWithBundle(RoomReserveActivity.class, bundle);
    }

    /**
     * 显示房间的详情
     */
    private void openRoomDetail(RoomEntity entityData) {
        // Unlike a reserve tap, this leaves the roomEntity field unchanged, so opening a detail
        // does not alter which room a pending reservation uses.
        if (entityData != null) {
            CitySelectionManager.getInstance().setRoomStyle(roomStyleEntity);
            CitySelectionManager.getInstance().setRoom(entityData);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_serializable_bundle_key", entityData);
            openActivityWithBundle(RoomInfoDetailActivity.class, bundle);
        }
    }

    /**
     * 刷新房间
     */
    @Subscriber(tag = "refresh")
    public void refresh(RoomStyleEntity entity) {
        // Null events are ignored; a new style replaces the current one, and the list restarts
        // from page 0 in replace mode, the same state the retry sets.
        if (entity != null) {
            roomStyleEntity = entity;
            refreshMode = 0;
            pageIndex = 0;
            loadRoomList(pageIndex, pageSize);
        }
    }

    @Subscriber(tag = "refresh_RoomStyleDetailEntity")
    public void refreshRoomStyleDetailEntity(RoomStyleDetailEntity entity) {
        if (entity != null) {
            this.roomStyleDetail = entity;
        }
    }

    /**
     * Glide's memory cache is cleared both on pause and when the fragment becomes invisible, so
     * decoded room images are released whenever the list leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        Glide.get((Context) getActivity()).clearMemory();
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        Glide.get((Context) getActivity()).clearMemory();
    }
}
