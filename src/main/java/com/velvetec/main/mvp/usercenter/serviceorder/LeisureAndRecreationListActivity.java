/*
 * Shows the user's leisure service orders page by page, with a popup for switching service type
 * and per-row actions that depend on order state. loadPage puts state, page, page size and type
 * into a map and sends it through ServiceOrderRequest, and the replies come back to onSuccess
 * keyed by request code. Code 314 replaces orderList, serviceList and stateList, and
 * refreshOrderList then either replaces or appends rows depending on loadMode. Code 315 reloads
 * from the top, and code 316 removes the row at clickedPosition. That position was saved earlier
 * by onActionClick, so the two calls share that field.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.zxing.ZxingActivity;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceListBean;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.adapter.LeisureOrderAdapter;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.widget.TypeListPopup;

import java.util.List;
import java.util.Map;

/**
 * 休闲娱乐列表
 */
public class LeisureAndRecreationListActivity extends BaseServiceListActivity {
    /**
     * Service types from the latest 314 reply; it stays null until the first list reply arrives,
     * and the popup does nothing while it is null.
     */
    private List<CommonTypeEntity> serviceList;
    /**
     * While null, loadPage sends type "1"; otherwise it holds the chosen element of serviceList.
     */
    private CommonTypeEntity selectedService;
    protected LeisureOrderAdapter orderAdapter;
    /**
     * Saved by onActionClick because the 316 delete reply carries no position; onSuccess reads it
     * back to remove that row.
     */
    private int clickedPosition;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        orderAdapter = new LeisureOrderAdapter(this);
        // The activity receives the adapter's item clicks and countdown-end events.
        orderAdapter.setItemClickListener(this);
        orderAdapter.setCountdownEndListener(this);
        recyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void loadPage(int currentPage) {
        //添加服务类型参数
        Map<String,String> headers = ApiConstants.buildBaseHeaders(this);
        // When nothing has been chosen yet, as on the first load, the defaults are state "0" and
        // type "1".
        if (selectedState != null) {
            headers.put("state",selectedState.getCode());
        } else {
            headers.put("state","0");
        }
        // Paging values are sent as strings; for example page 2 with a page size of 10 becomes "2"
        // and "10".
        headers.put("currentPage",currentPage+"");
        headers.put("pageSize",pageSize+"");
        if (selectedService != null) {
            headers.put("type",selectedService.getCode());
        } else {
            headers.put("type","1");
        }
        // The reply reaches onSuccess with what = 314.
        ServiceOrderRequest.getInstance(this).requestOrderList(this,headers);
    }

    @Override
    public void onPayClick(int position) {
        // A pay click opens the same detail screen as tapping the row; the view argument is null
        // because onItemClick never reads it.
        onItemClick(recyclerView, null, position);
    }

    /**
     * 根据订单状态处理按钮点击
     *
     * @param buttonStateType 订单在列表中的位置
     */
    @Override
    public void onActionClick(int buttonStateType) {
        // The argument is used as a list position into the adapter.
        clickedPosition = buttonStateType;
        HomeServiceEntity orderEntity = orderAdapter.getItem(clickedPosition);
        if (orderEntity != null) {
            // State "1" opens the scanner, states 30/40/45/50 ask to delete, and "10" opens the
            // detail screen; any other state does nothing.
            switch (orderEntity.getState()) {
                case "1":
                    //扫码
                    openSwipeActivity(ZxingActivity.class);
                    break;
                case "45":
                case "50":
                case "30":
                case "40":
                    showDeleteDialog(orderEntity);
                    break;
                case "10":
                    //查看详情
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_serializable_bundle_key", orderEntity);
                    openActivityWithBundle(LeisureOrderDetailActivity.class,bundle);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Progress and the pull-to-refresh are stopped for every request code before dispatching.
        hideProgress();
        finishRefresh();
        // what is the request code from ServiceOrderRequest: 314 list, 315 cancel, 316 delete.
        switch (what) {
            case 314:
                //取默认选项，然后查询列表
                HomeServiceListBean.DataBean entities = JSON.parseObject(JSONObject.toJSONString(data),HomeServiceListBean.DataBean.class);
                if (entities != null) {
                    // orderList holds only this page; whether it replaces or extends the adapter
                    // rows is decided in refreshOrderList.
                    orderList = entities.getOrderList();
                    serviceList = entities.getServiceList();
                    stateList = entities.getStateList();
                    refreshOrderList();
                }
                break;
            case 315:
                ToastUtil.showSafe(this,msg);
                // After a cancel the list scrolls to the top and reloads through resetAndLoad, so
                // the changed order state is fetched again.
                recyclerView.scrollToPosition(0);
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }
                resetAndLoad();
                break;
            case 316:
                ToastUtil.showSafe(this,msg);
                // A delete updates the list locally without a reload.
                orderAdapter.removeItem(clickedPosition);
                break;
        }
    }

    private void refreshOrderList() {
        // loadMode 0 replaces the rows and 1 appends them. With pageSize 10, a first page of 7
        // rows disables load-more and shows the footer, while a page of 10 rows keeps load-more
        // on.
        if (loadMode == 0) {
            if (orderList != null && orderList.size() != 0) {
                stateLayout.showContentView();
                orderAdapter.setEntities(orderList);
                if (orderList.size() < pageSize) {
                    refreshLayout.setEnableLoadmore(false);
                    orderAdapter.setShowFooter(true);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                    orderAdapter.setShowFooter(false);
                }
            } else {
                //无订单记录
                stateLayout.showEmptyView(getResources().getString(R.string.empty_order_tip));
                refreshLayout.setEnableLoadmore(false);
            }
        } else if (loadMode == 1) {
            if (orderList != null && orderList.size() != 0) {
                orderAdapter.addEntities(orderList);
            } else {
                // An empty appended page means there are no more pages.
                refreshLayout.setEnableLoadmore(false);
                orderAdapter.setShowFooter(true);
            }
        }
        //设置服务类型
        if(selectedService == null) {
            // Needs a non-empty serviceList here; the first service becomes the default selection
            // shown in the title.
            selectedService = serviceList.get(0);
        }
        titleView.setText(selectedService.getName());
    }

    @Override
    protected void onApartSelectClick() {
        if (serviceList != null) {
            Animation am = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
            // setFillAfter keeps the arrow turned 180° while the popup is open; the dismiss
            // listener turns it again with the 360° animation.
            am.setFillAfter(true);
            apartButton.startAnimation(am);
            if (selectedService == null) {
                selectedService = serviceList.get(0);
            }
            //构建弹出菜单
            TypeListPopup popup = new TypeListPopup(this, ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.MATCH_PARENT,serviceList,selectedService);
            popup.toggle(toolbar);
            popup.setListener(new TypeListPopup.TypeItemSelectListener() {
                @Override
                public void onItemSelected(View v, int selectedItem) {
                    // selectedItem indexes serviceList; the list is reloaded for the new type
                    // before the title changes.
                    selectedService = serviceList.get(selectedItem);
                    resetAndLoad();
                    titleView.setText(selectedService.getName());
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation am = AnimationUtils.loadAnimation(LeisureAndRecreationListActivity.this, R.anim.rotate_degree_360_anim);
                    am.setFillAfter(true);
                    apartButton.startAnimation(am);
                }
            });
        }
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        //跳转到详情界面
        HomeServiceEntity entity = orderAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The entity goes under the same key that the state-"10" action uses, and
        // openActivityWithBundle carries it to the detail screen.
        bundle.putSerializable("extra_serializable_bundle_key", entity);
        openActivityWithBundle(LeisureOrderDetailActivity.class,bundle);
    }

    /**
     * Back to page 0 in replace mode with the first service and state. Lists not yet loaded leave
     * the selection unchanged, so loadPage may fall back to its defaults.
     */
    @Override
    protected void initSwipeBack() {
        loadMode = 0;
        currentPage = 0;
        if (serviceList != null) {
            selectedService = serviceList.get(0);
        }
        if (stateList != null) {
            selectedState = stateList.get(0);
        }
        loadPage(currentPage);
    }
}
