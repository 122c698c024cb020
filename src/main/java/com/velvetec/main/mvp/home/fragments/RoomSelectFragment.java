/*
 * Lists the rooms (by door number) for one apartment, style and rent type, loading them through
 * the presenter. A StateLayout switches between loading, error, empty and content views. A load
 * starts when a RoomEntity arrives on the EventBus tag "refresh_room_list"; its first three
 * refresh params become the query values. That room is remembered so the error view's refresh can
 * retry it. initListeners must find the views before initData builds the adapter. Refresh events
 * are dropped until afterViewCreated creates the presenter and again after releaseViews clears it.
 */
package com.velvetec.main.mvp.home.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.bean.RoomReserveResponse;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.fragments.view.RoomSelectView;
import com.velvetec.main.mvp.home.fragments.presenter.RoomSelectPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.RoomSelectPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@Deprecated
public class RoomSelectFragment extends BaseFragment implements Validator, RoomSelectView {

    /**
     * Both found in initListeners; initData and the request callbacks depend on them.
     */
    StateLayout stateLayout;
    RecyclerView recyclerView;

    RoomSelectPresenter presenter;
    RoomListAdapter roomAdapter;

    /**
     * Last room whose request was actually sent; the error view's refresh reuses it.
     */
    private RoomEntity selectedRoom;

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public boolean isValid() {
        return FragmentUtil.handleBackPressed(this);
    }

    @Override
    public void onRequestStart(int requestId) {
        // Every request, whatever its id, replaces the content with the loading view.
        stateLayout.showLoadingView(R.string.loading);
    }

    @Override
    public void onRequestFinish(int requestId) {

    }

    @Override
    public void onRequestFailed(int requestId, int respCode, String errorMsg) {
        // The error view's refresh button retries with selectedRoom via refreshRoomList.
        stateLayout.showErrorView();

        if (AppUtil.isDebuggable()) {
            LogUtils.debug("RoomSelectFragment >>> loadRoomListForApartAndStyleError what = "
                + requestId + "  >> respCode = " + respCode + "  >>>> errorMsg = " + errorMsg);
        }
    }

    @Override
    public void onRoomsLoaded(int requestId, RoomReserveResponse response) {
        // A null response, null data, or a null or empty room list all show the empty view; only a
        // non-empty list reaches the adapter.
        if (response == null) {
            stateLayout.showEmptyView();
        } else if (response.getData() == null) {
            stateLayout.showEmptyView();
        } else if (response.getData().getRoomList() == null
            || response.getData().getRoomList().size() == 0) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showContentView();
            roomAdapter.setRoomList(response.getData().getRoomList());
        }
    }

    @Override
    public void onResultError(int requestId, String errorCode, String errorMsg) {
        // Shows the server message as a toast and also switches to the error view, so refresh can
        // retry.
        ToastUtil.showSafe(getActivity(), errorMsg);
        stateLayout.showErrorView();
    }

    @Override
    protected void initListeners(View rootView) {
        // Views are looked up here, so this must run before initData uses them.
        stateLayout = findView(rootView, R.id.statelayout);
        recyclerView = findView(rootView, R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_recyclerview;
    }

    @Override
    protected void initData() {
        // Refresh retries only if an earlier request set selectedRoom; before any load the tap
        // does nothing.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                // 刷新
                if (selectedRoom != null) {
                    refreshRoomList(selectedRoom);
                }
            }

            @Override
            public void loginClick(View view) {

            }
        });

        roomAdapter = new RoomListAdapter();
        roomAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against clicks while the list is empty; a null entry at the position is
                // also ignored.
                if (roomAdapter.getItemCount() == 0) {
                    return;
                }
                RoomEntity room = roomAdapter.getRoom(position);
                if (room == null) {
                    return;
                }
                // Posts the title string resource id under tag "update_title" for its subscribers,
                // then pops this fragment off the back stack.
                EventBus.getDefault().post(R.string.room_reserve_title, "update_title");
                // 返回上一页
                getFragmentManager().popBackStack();
            }
        });
        recyclerView.setAdapter(roomAdapter);
    }

    @Override
    protected void afterViewCreated() {
        // Until this runs presenter is null, and refreshRoomList returns early.
        presenter = new RoomSelectPresenterImpl(getActivity(), this);
    }

    @Override
    protected void releaseViews() {
        // Cancels pending work and nulls the presenter, so later refresh events fail the null
        // check and are dropped.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    @Subscriber(tag = "refresh_room_list")
    public void refreshRoomList(RoomEntity room) {
        if (room == null) {
            return;
        }
        // Needs at least three params: two, as in [a, b], returns here; with three, index 0 is
        // apartId, 1 is styleId and 2 is rentType.
        String[] params = room.getRefreshParams();
        if (params.length == 0) {
            return;
        }
        if (params.length < 3) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Set only after every check passes, so a rejected event does not replace the retry
        // target.
        selectedRoom = room;
        // Starts from the base header map built by ApiConstants and adds the three query values to
        // it.
        Map<String, String> map = ApiConstants.buildBaseHeaders(getActivity());
        map.put("apartId", selectedRoom.getRefreshParams()[0]);
        map.put("styleId", selectedRoom.getRefreshParams()[1]);
        // 租房类型
        map.put("rentType", selectedRoom.getRefreshParams()[2]);

        presenter.loadRooms(map);

        // Removes any sticky RoomEntity event under this tag, so the same request is not
        // redelivered to a new subscriber.
        EventBus.getDefault().removeStickyEvent(RoomEntity.class, "refresh_room_list");
    }


    /**
     * Holds the room list shown in the RecyclerView; a null list counts as zero items.
     */
    private class RoomListAdapter extends RecyclerView.Adapter {

        private List<RoomEntity> roomList = new ArrayList<>();
        private ItemClickListener itemClickListener;

        public RoomListAdapter() {

        }

        public RoomEntity getRoom(int position) {
            // Only a null list is guarded; a position outside the list still throws from get.
            if (roomList == null) {
                return null;
            }
            return roomList.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRoomViewHolder(parent, viewType);
        }

        public RoomViewHolder createRoomViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_layout, parent, false);
            final RoomViewHolder holder = new RoomViewHolder(view);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Reads the holder's position at click time, so a recycled holder reports
                        // the row it currently shows.
                        itemClickListener.onItemClick(holder.rootLayout, holder.getLayoutPosition());
                    }
                }
            });
            return holder;
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRoomViewHolder((RoomViewHolder) holder, position);
        }

        public void bindRoomViewHolder(RoomViewHolder holder, int position) {
            RoomEntity entity = roomList.get(position);
            if (entity != null) {
                // A null entry leaves the holder's previous text in place.
                holder.nameText.setText(entity.getDoorNo());
            }
        }

        public void setRoomList(List<RoomEntity> list) {
            // Keeps the given list reference and redraws every row; null is accepted and counts as
            // zero items.
            this.roomList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return roomList == null ? 0 : roomList.size();
        }

        class RoomViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rootLayout;
            TextView nameText;

            public RoomViewHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
