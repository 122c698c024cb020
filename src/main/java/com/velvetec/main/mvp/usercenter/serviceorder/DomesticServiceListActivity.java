/*
 * Domestic-service order list: loadPage sends the selected state and type with the page number,
 * onSuccess parses the list reply, and bindOrders shows, appends or empties the list and sets the
 * title from the selected type. Row actions depend on order state: they open the detail page,
 * start a rescheduling flow, call a phone number or confirm a delete. Rescheduling spans two
 * screens, so the order is held in pendingEntity until the time picker posts its result over
 * EventBus and submitSelectedTime sends it.
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.velvetec.main.mvp.excluservice.SelectServiceTimeActivity;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceListBean;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.serviceorder.adapter.ServiceOrderAdapter;
import com.velvetec.main.mvp.usercenter.widget.ApartListPopup;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DomesticServiceListActivity extends BaseServiceListActivity{

    /**
     * Filled from each list reply; it supplies the title and the entries of the type popup.
     */
    private List<CommonTypeEntity> typeList;
    private CommonTypeEntity selectedType;
    protected ServiceOrderAdapter adapter;
    /**
     * Order waiting for a time pick; it is set before the time screen opens and cleared after the
     * request is sent, so a repeated event submits nothing.
     */
    private HomeServiceEntity pendingEntity;
    /**
     * Row last handled by onActionClick; the 316 reply removes this row from the adapter.
     */
    private int clickedPosition;

    private void submitSelectedTime(HasSelectedTimeEntity selectedTimeEntity) {
        if (pendingEntity!=null) {
            Map<String,String> paramsMap= ApiConstants.buildBaseHeaders(this);
            paramsMap.put("appointDate",selectedTimeEntity.getSelectedDate());
            // The chosen time ranges go as one JSON string, next to the date and the pending
            // order's id.
            paramsMap.put("timeSlices",JSON.toJSONString(selectedTimeEntity.getTimeRangeList()));
            paramsMap.put("orderId",pendingEntity.getOrderId());
            ServiceOrderRequest.getInstance(this).requestRainCheck(this,paramsMap);
            pendingEntity=null;
        }
    }

    private void openOrderDetail(HomeServiceEntity entity){
        Bundle bundle=new Bundle();
        bundle.putSerializable("extra_serializable_bundle_key",entity);
        openActivityWithBundle(ServiceOrderDetailActivity.class,bundle);
    }

    private void bindOrders() {
        // For a reset the adapter gets the new list, and a list shorter than pageSize is taken as
        // the last page. Example: 7 orders with pageSize 10 turn load-more off and show the
        // footer, while exactly 10 keep load-more on. An empty reset shows the empty view instead.
        if (loadMode==BaseServiceListActivity.LOAD_MODE_RESET) {
            if (orderList==null || orderList.size()==0) {
                stateLayout.showEmptyView(getResources().getString(R.string.empty_order_tip));
                refreshLayout.setEnableLoadmore(false);
            }else{
                stateLayout.showContentView();
                adapter.setEntities(orderList);
                if (orderList.size()<pageSize) {
                    refreshLayout.setEnableLoadmore(false);
                    adapter.setShowFooter(true);
                }else{
                    refreshLayout.setEnableLoadmore(true);
                    adapter.setShowFooter(false);
                }
            }
        }else if (loadMode==BaseServiceListActivity.LOAD_MODE_MORE) {
            // For a load-more, an empty reply turns load-more off and shows the footer; otherwise
            // the rows are appended.
            if (orderList==null || orderList.size()==0) {
                refreshLayout.setEnableLoadmore(false);
                adapter.setShowFooter(true);
            }else{
                adapter.addEntities(orderList);
            }
        }
        // With no type chosen, the first one is used for the title; this runs after every bind, so
        // typeList must have been filled by the same reply.
        if (selectedType==null) {
            selectedType = typeList.get(0);
        }
        titleView.setText(selectedType.getName());
    }

    /**
     * EventBus subscriber for the time picker's result under the "selected_time_entity" tag.
     */
    @Subscriber(tag = "selected_time_entity")
    private void onSelectTimeBack(HasSelectedTimeEntity selectedTimeEntity) {
        submitSelectedTime(selectedTimeEntity);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Progress and refresh indicators are closed for every successful reply before the code is
        // checked.
        hideProgress();
        finishRefresh();
        switch (what){
            case 314:
                // data is written back to JSON and parsed again, which turns whatever the callback
                // delivered into a DataBean.
                HomeServiceListBean.DataBean bean = JSON.parseObject(JSONObject.toJSONString(data), HomeServiceListBean.DataBean.class);
                // A null bean leaves the list and the filters as they were.
                if (bean!=null) {
                    // The reply replaces the type and state lists too, so the type popup and the
                    // filter menu show what the latest reply returned.
                    orderList=bean.getOrderList();
                    typeList=bean.getServiceList();
                    stateList=bean.getStateList();
                    bindOrders();
                }
                break;
            case 315:
                // This reply also posts "cancel_success" under "update_user_info" and reloads the
                // list from the top.
                ToastUtil.showSafe(this,msg);
                EventBus.getDefault().post("cancel_success","update_user_info");
                recyclerView.scrollToPosition(0);
                if (refreshLayout!=null) {
                    refreshLayout.startRefresh();
                }
                break;

            case 316:
                ToastUtil.showSafe(this,msg);
                // Only the clicked row is removed locally; the list isn't reloaded.
                adapter.removeItem(clickedPosition);
                break;
            case 317:
                ToastUtil.showSafe(this,msg);
                if (refreshLayout!=null) {
                    refreshLayout.startRefresh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
        // Tapping a row opens its detail page when the adapter returns an entity for that
        // position.
        HomeServiceEntity entity = adapter.getItem(position);
        if (entity!=null) {
            openOrderDetail(entity);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The activity serves as the adapter's child-click and countdown listener, which ties the
        // row buttons to onItemClick and expired countdowns to onEnd.
        adapter = new ServiceOrderAdapter(this);
        adapter.setItemChildClickListener(this);
        adapter.setCountdownEndListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadPage(int page) {
        Map<String,String> paramsMap= ApiConstants.buildBaseHeaders(this);
        // Before the first reply no state or type is chosen, so both are sent as "0".
        if (selectedState!=null) {
            paramsMap.put("state",selectedState.getCode());
        }
        else {
            paramsMap.put("state", "0");
        }
        paramsMap.put("currentPage", "" + page);
        paramsMap.put("pageSize", "" + pageSize);
        if (selectedType!=null) {
            paramsMap.put("type",selectedType.getCode());
        }
        else {
            paramsMap.put("type", "0");
        }
        ServiceOrderRequest.getInstance(this).requestOrderList(this,paramsMap);
    }

    @Override
    public void onPayClick(int position) {
        // The left row button asks to cancel the order.
        HomeServiceEntity targetEntity = adapter.getItem(position);
        showCancelDialog(targetEntity);
    }



    @Override
    public void onActionClick(int position) {//根据不同的订单状态处理点击事件
        clickedPosition=position;
        HomeServiceEntity selectedOrder = adapter.getItem(position);
        if (selectedOrder!=null) {
            // Action by state code: 10 opens the detail, 20 starts rescheduling, 30 and 35 call
            // the order's phone number, and 40, 50 and 15 ask to delete; any other code does
            // nothing.
            switch (selectedOrder.getState()){
                case "10":
                    openOrderDetail(selectedOrder);
                    break;
                case "20":
                    // The order is kept here because the time screen answers through EventBus, not
                    // through a result to this call.
                    pendingEntity=selectedOrder;
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("extra_serializable_bundle_key_1",selectedOrder);
                    openActivityWithBundle(SelectServiceTimeActivity.class,bundle);
                    break;
                case "30":
                case "35":
                    showCallDialog(selectedOrder.getTelephone());
                    break;
                case "40":
                case "50":
                case "15":
                    showDeleteDialog(selectedOrder);
                    break;
            }
        }
    }

    @Override
    protected void initSwipeBack() {
        // Pull-down refresh goes back to page 0 and also resets type and state to the first
        // entries of the lists from the last reply, when those lists exist.
        loadMode=BaseServiceListActivity.LOAD_MODE_RESET;
        currentPage=0;
        if (typeList!=null) {
            selectedType = typeList.get(0);
        }
        if (stateList!=null) {
            selectedState = stateList.get(0);
        }
        loadPage(currentPage);
    }

    @Override
    protected void onApartSelectClick() {
        // Nothing opens before the first reply fills typeList; the arrow plays
        // rotate_degree_180_anim on open and rotate_degree_360_anim on dismiss, and setFillAfter
        // keeps each end pose.
        if (typeList!=null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
            animation.setFillAfter(true);
            apartButton.startAnimation(animation);
            if (selectedType==null) {
                selectedType = typeList.get(0);
            }
            ApartListPopup typePop = new ApartListPopup(this, ScreenUtils.getScreenWidth(this), -1, typeList, selectedType);
            typePop.toggle(toolbar);
            typePop.setListener(new ApartListPopup.ApartItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position) {
                    selectedType = typeList.get(position);
                    // Choosing a type restarts paging from page 0, and the title is updated at
                    // once instead of waiting for the reply.
                    resetAndLoad();
                    titleView.setText(selectedType.getName());
                }
            });

            typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation animation = AnimationUtils.loadAnimation(DomesticServiceListActivity.this, R.anim.rotate_degree_360_anim);
                    animation.setFillAfter(true);
                    apartButton.startAnimation(animation);
                }
            });
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the adapter role after super.onPostCreate has already sent the first request.
        adapter.setRole(1);
    }
}
