/*
 * Shows a pull-to-refresh list of hot rooms that arrives over the EventBus and routes taps on it.
 * Pulling down posts 0 under "tag_onrefrsh_hot_room". A list on "refresh_hot_data" stops the
 * spinner and replaces both hotRooms and the adapter items. A row tap opens room details. A
 * booking tap checks the session and loads user info with this fragment as HttpCallback. For
 * request id 999, onSuccess checks real-name authentication and opens the short-rental or reserve
 * booking screen for selectedRoom, which bookRoom stored.
 */
package com.velvetec.main.mvp.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.RoomReserveActivity;
import com.velvetec.main.mvp.home.adapter.SearchResultAdapter;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.hotel.ShortRentalBookActivity;
import com.velvetec.main.mvp.hotel.api.HotelRoomApi;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchFragment extends BaseFragment implements View.OnClickListener, FamiliarRecyclerView.OnItemClickListener, ItemClickListener, HttpCallback {

    private TwinklingRefreshLayout refreshLayout;
    private FamiliarRecyclerView recyclerView;
    private SearchResultAdapter resultAdapter;

    /**
     * Set only in refreshHotData, together with the adapter items, so click positions index the
     * same list the adapter shows.
     */
    private List<RoomEntity> hotRooms;
    /**
     * Stored by bookRoom before the user-info request and read in onSuccess when the reply
     * arrives.
     */
    private RoomEntity selectedRoom;

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
        // Opens the detail screen with the room under the same serializable key the booking
        // screens use.
        RoomEntity entity = hotRooms.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key", entity);
        openActivityWithBundle(RoomInfoDetailActivity.class, bundle);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Without a session key the user is sent to login; otherwise booking starts for the tapped
        // room.
        if (TextUtils.isEmpty(SpUtils.getSessionKey(context))) {
            openActivity(LoginActivity.class);
        } else {
            bookRoom(hotRooms.get(position));
        }
    }

    /**
     * 预订房源
     */
    private void bookRoom(RoomEntity roomEntity) {
        // A null room is ignored; selectedRoom is set before the request so onSuccess knows which
        // room to book.
        if (roomEntity != null) {
            selectedRoom = roomEntity;
            if (TextUtils.isEmpty(SpUtils.getSessionKey(context))) {
                openActivity(LoginActivity.class);
            } else {
                // 获取用户信息
                HotelRoomApi.getInstance(context).loadUserInfo(this, null);
            }
        }
    }

    @Subscriber(tag = "refresh_hot_data")
    private void refreshHotData(List<RoomEntity> roomList) {
        // Stops the refresh animation even when the list is null; a null list keeps the current
        // items.
        refreshLayout.finishRefreshing();
        if (roomList != null) {
            hotRooms = roomList;
            resultAdapter.setItems(roomList);
        }
    }

    @Override
    protected void initListeners(View rootView) {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.ptr_view);

        // Only pull-down refresh is active: load-more and over-scroll refresh are turned off.
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setEnableLoadmore(false);

        recyclerView = findView(rootView, R.id.recycler_view_hot_list);
        resultAdapter = new SearchResultAdapter(getActivity());
        recyclerView.setAdapter(resultAdapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Only asks for new data; this list changes when a list arrives on
                // "refresh_hot_data".
                EventBus.getDefault().post(Integer.valueOf(0), "tag_onrefrsh_hot_room");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initData() {
        // Wired here, after initListeners has created the RecyclerView and adapter.
        recyclerView.setOnItemClickListener(this);
        resultAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewCreated() {
    }


    @Override
    protected void releaseViews() {
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onFailure(int what, String code, String msg) {
        ToastUtil.showSafe(context, msg);
    }

    @Override
    public void onFinish(int what) {
        dismissProgress();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Only request id 999 is handled; any other id is ignored.
            case 999:
                // Writes the untyped data out as JSON text and parses it back into the bean type,
                // whatever the data's runtime type.
                UserEntity.DataBean dataBean = JSON.parseObject(JSONObject.toJSONString(data),
                    UserEntity.DataBean.class);
                if (dataBean == null) { // 提示用户未登录，打开登录页面
                    ToastUtil.showShort(getActivity(), R.string.no_login);
                    openActivityWithBundle(LoginActivity.class, null);
                } else { // 获取用户信息，验证是否完成实名认证
                    Bundle bundle = new Bundle();
                    // A user without real-name authentication is sent to the authentication screen
                    // with an empty bundle.
                    if (!AccountManager.isNameAuthed(dataBean)) { // 未实名认证
                        openActivityWithBundle(RealNameAuthActivity.class, bundle);
                    } else { // 已实名认证，打开预订页面
                        // The room is stored both in the shared CitySelectionManager and in the
                        // bundle handed to the booking screen.
                        CitySelectionManager.getInstance().setRoom(selectedRoom);
                        bundle.putSerializable("extra_serializable_bundle_key", selectedRoom);
                        String type = selectedRoom.getRentType();
                        // Rent type "2" opens short-rental booking and "1" opens the reserve
                        // screen; any other value opens nothing.
                        if (type.equals("2")) { // 短租
                            openActivityWithBundle(ShortRentalBookActivity.class, bundle);
                        } else if (type.equals("1")) {
                            openActivityWithBundle(RoomReserveActivity.class, bundle);
                        }
                    }
                }
                break;
        }
    }

}
