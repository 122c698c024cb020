/*
 * Lists the room styles of the currently selected apartment and lets the user pick one.
 * StyleSelectPresenter loads the list, and its callbacks switch the StateLayout between loading,
 * empty, content and error views. Tapping a row stores the style in CitySelectionManager, posts a
 * title update over EventBus and pops this fragment off the back stack. A load can be started by
 * onViewCreated, by the error view's refresh button, or by a String event tagged
 * "refresh_style_list".
 */
package com.velvetec.main.mvp.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.velvetec.main.mvp.home.CitySelectionManager;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.StyleReserveResponse;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.fragments.presenter.StyleSelectPresenter;
import com.velvetec.main.mvp.home.fragments.presenter.impl.StyleSelectPresenterImpl;
import com.velvetec.main.mvp.home.fragments.view.StyleListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StyleSelectFragment extends BaseFragment implements Validator, StyleListView {

    RecyclerView recyclerView;
    StateLayout stateLayout;
    StyleAdapter adapter;
    StyleSelectPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_recyclerview;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public boolean isValid() {
        // The result is whatever FragmentUtil.handleBackPressed returns for this fragment.
        return FragmentUtil.handleBackPressed(this);
    }

    @Override
    protected void initListeners(View rootView) {
        // The views are looked up here, not in initViews, so initData and the presenter callbacks
        // depend on this having run first.
        stateLayout = findView(rootView, R.id.statelayout);
        recyclerView = findView(rootView, R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                loadStylesForCurrentApart();
            }

            @Override
            public void loginClick(View v) {
            }
        });

        adapter = new StyleAdapter();
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a style writes it into the shared CitySelectionManager, then posts the
                // reserve title's resource id under "update_title". Only after that does it pop
                // this fragment.
                if (adapter.getItemCount() > 0) {
                    RoomStyleEntity roomStyle = adapter.getItem(position);

                    if (roomStyle != null) {
                        CitySelectionManager.getInstance().setSecondRoomStyle(roomStyle);
                        EventBus.getDefault().post(Integer.valueOf(R.string.room_reserve_title), "update_title");
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        // loadStyleList sends no request while presenter is still null, so creating it here must
        // come before the load in onViewCreated.
        presenter = new StyleSelectPresenterImpl(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStylesForCurrentApart();
    }

    @Override
    protected void releaseViews() {
        // Cancels any request still running and drops the presenter, so a refresh event arriving
        // afterwards sends nothing.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    @Override
    public void onRequestStart(int what) {
        stateLayout.showLoadingView(R.string.loading);
    }

    @Override
    public void onStylesLoaded(int what, StyleReserveResponse respBody) {
        // A null response or null data shows the empty view. If the data holds a null style list,
        // the content view is shown with zero rows.
        if (respBody == null) {
            stateLayout.showEmptyView();
        } else if (respBody.getData() == null) {
            stateLayout.showEmptyView();

        } else {
            stateLayout.showContentView();
            adapter.setData(respBody.getData().getStyleList());
        }
    }

    @Override
    public void onRequestFailed(int what, int respCode, String errorMsg) {
        stateLayout.showErrorView();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("StyleSelectFragment >>> loadStyleListForApartError what = "
                    + what + "  >> respCode = " + respCode + "  >>>> errorMsg = " + errorMsg);
        }
    }

    @Override
    public void onResultError(int what, String title, String msg) {
        ToastUtil.showSafe(getActivity(), msg);
        stateLayout.showErrorView();
    }

    @Override
    public void onRequestFinish(int what) {

    }

    private void loadStylesForCurrentApart() {
        // The apartment entity wins over the detail. Example: the detail id is "A" and the entity
        // id is "B", so "B" is loaded. If neither is set, the id stays empty and loadStyleList
        // returns without a request.
        final ApartDetailInfo.DataBean apartDetail = CitySelectionManager.getInstance().getApartDetail();
        String apartId = "";
        if (apartDetail != null) {
            apartId = apartDetail.getApartId();
        }
        final ApartEntity refreshedApartInfo = CitySelectionManager.getInstance().getApart();
        if (refreshedApartInfo != null) {
            apartId = refreshedApartInfo.getApartId();
        }
        loadStyleList(apartId);
    }

    @Subscriber(tag = "refresh_style_list")
    public void loadStyleList(String apartId) {
        // An empty id returns before the sticky event is removed, so in that case any sticky
        // refresh event is kept.
        if (TextUtils.isEmpty(apartId)) {
            return;
        }
        if (presenter != null) {
            final Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
            params.put("apartId", apartId);
            presenter.loadStyles(params);
        }
        // Removes the sticky String event under this tag so it is not delivered again when a
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(String.class, "refresh_style_list");
    }

    private class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

        private List<RoomStyleEntity> styles = new ArrayList<>();
        private ItemClickListener itemClickListener;

        public RoomStyleEntity getItem(int position) {
            // Returns null only when the list itself is null; a position outside the list throws
            // from List.get.
            return (styles == null) ? null : styles.get(position);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public StyleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_layout, parent, false);
            final StyleViewHolder holder = new StyleViewHolder(v);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(holder.rootLayout, holder.getLayoutPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(StyleViewHolder holder, int i) {
            final RoomStyleEntity style = styles.get(i);
            // A null entry leaves the recycled row showing its previous title.
            if (style != null) {
                holder.titleText.setText(style.getTitle());
            }
        }

        public void setData(List<RoomStyleEntity> styles) {
            // Keeps the caller's list reference instead of copying it. A null list gives zero
            // items.
            this.styles = styles;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return styles == null ? 0 : styles.size();
        }

        class StyleViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            TextView titleText;

            public StyleViewHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                titleText = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

}
