/*
 * Shows the detail of one home cleaning or clothes pick-up service order and lets the user act on
 * it. initViews reads the order entity from the arguments, and initListeners binds and configures
 * the views. initData wires the retry, refresh and button listeners, and onViewCreated starts the
 * first detail load. Every request reports back through the HttpCallback methods, keyed by an
 * integer code. A successful detail load (code 313) stores orderDetail, and both the bottom
 * buttons and the click handling branch on that stored state. A new appointment time arrives
 * through the "selected_time_entity" EventBus subscriber and is submitted for the loaded order.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.textview.span.UIMarginImageSpan;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.excluservice.SelectServiceTimeActivity;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.velvetec.main.mvp.excluservice.orders.adapter.ReserveItemAdapter;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceOrderDetailBean;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.widget.MeasureListView;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 打扫或洗送衣服 - 服务订单详情页
 */
public class CleanAndWashClothesServiceOrderDetailFragment extends BaseFragment implements View.OnClickListener, HttpCallback {
    private TwinklingRefreshLayout refreshLayout;
    private TextView orderStatusText;
    private TextView addressText;
    private TextView contactText;
    private TextView phoneText;
    private MeasureListView itemListView;
    private TextView discountText;
    private TextView totalText;
    private TextView workTimeText;
    private TextView workTimeValueText;
    private TextView billNoText;
    private TextView billTimeText;
    private TextView payTimeText;
    private FrameLayout actionsLayout;
    private TextView menuOneButton;
    private TextView menuTwoButton;

    private HomeServiceEntity serviceEntity;
    private HomeServiceOrderDetailBean.DataBean orderDetail;
    private ReserveItemAdapter adapter;

    /**
     * Returns null when amount is empty. Otherwise it builds an optional "-", then the "[margin]"
     * placeholder, then the amount, and covers the placeholder with the money icon span so the
     * icon replaces that text. Example: withMinus true and amount "12.00" give "-[margin]12.00",
     * with start 1 and end 9, so the icon sits between the minus sign and the digits.
     */
    private SpannableString buildAmountSpan(boolean withMinus, String amount) {
        SpannableString amountSpan = null;
        if (!TextUtils.isEmpty(amount)) {
            String beforeText = "";
            if (withMinus) {
                beforeText = "-";
            }
            amountSpan = new SpannableString(beforeText + "[margin]" + amount);
            Drawable drawable = getResources().getDrawable(R.drawable.money_icon);
            // An image span draws the drawable inside its bounds, so without intrinsic bounds the
            // icon would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            UIMarginImageSpan span = new UIMarginImageSpan(drawable, -100, ScreenUtils
                    .dpToPx(getActivity(), 5.0F), ScreenUtils.dpToPx(getActivity(), 5.0F));
            int start = 0;
            if (!TextUtils.isEmpty(beforeText)) {
                start = beforeText.length();
            }
            int end = start + "[margin]".length();
            // The start offset skips the minus sign so the span covers exactly the eight
            // placeholder characters.
            amountSpan.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return amountSpan;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Data
     * must come in through the arguments, not through this constructor.
     */
    public CleanAndWashClothesServiceOrderDetailFragment() {
    }

    /**
     * With a null bundle no arguments are set, so initViews leaves serviceEntity null and
     * requestDetail falls back to state view 0.
     */
    public static CleanAndWashClothesServiceOrderDetailFragment newInstance(Bundle bundle) {
        CleanAndWashClothesServiceOrderDetailFragment fragment = new CleanAndWashClothesServiceOrderDetailFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Drops any pending time-change request before sending a new one. Nothing is sent until
     * orderDetail has loaded, because its order id is part of the parameters.
     */
    private void submitServiceTime(HasSelectedTimeEntity entity) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ServiceOrderRequest.getInstance(getActivity()).cancelModifyTimeRequest();
        if (orderDetail != null) {
            Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
            params.put("appointDate", entity.getSelectedDate());
            // The parameter map holds only strings, so the chosen time slices are serialized into
            // one JSON array string.
            params.put("timeSlices", JSON.toJSONString(entity.getTimeRangeList()));
            params.put("orderId", orderDetail.getOrderId());
            ServiceOrderRequest.getInstance(getActivity()).requestRainCheck(this, params);
        }
    }

    /**
     * Fills the order views from a freshly loaded detail. It is called after orderDetail is
     * stored, so its values match what the buttons act on.
     */
    private void bindOrderDetail(HomeServiceOrderDetailBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        addressText.setText(dataBean.getAddress());
        contactText.setText(dataBean.getContacter());
        phoneText.setText(FormatUtils.maskPhone(dataBean.getMobile()));
        orderStatusText.setText(dataBean.getStateMsg());
        workTimeText = findView(rootView, R.id.tv_work_time);
        String typeText = "";
        // getType must not return null, since a switch on a null String throws
        // NullPointerException. Type "2" selects the cleaning-time label, "4" selects the
        // pick-up-time label, and any other type clears the label.
        switch (dataBean.getType()) {
            case "2":
                typeText = getString(R.string.clean_time_01);
                break;
            case "4":
                typeText = getString(R.string.take_clothes_time);
                break;
        }
        workTimeText.setText(typeText);
        workTimeValueText.setText(dataBean.getServiceTime() + " " + dataBean.getTimeSlices());
        billNoText.setText(dataBean.getOrderNo());
        billTimeText.setText(dataBean.getOrderDate());
        payTimeText.setText(dataBean.getPayDate());
        SpannableString disAmount = buildAmountSpan(true, dataBean.getDisAmount());
        // An empty amount gives a null span, which is turned into "" so a previous value does not
        // stay on screen after a refresh.
        discountText.setText(disAmount == null ? "" : disAmount);
        SpannableString payAmount = buildAmountSpan(false, dataBean.getPayAmount());
        totalText.setText(payAmount == null ? "" : payAmount);
        // The adapter is created once and kept, so later refreshes only replace its items.
        if (adapter == null) {
            adapter = new ReserveItemAdapter(getActivity());
            itemListView.setAdapter(adapter);
        }
        List<ReserveItem> itemList = dataBean.getItemList();
        // A null or empty item list leaves the adapter's current items unchanged.
        if (itemList != null && itemList.size() > 0) {
            adapter.setItems(itemList);
        }
    }

    /**
     * Called after each successful detail load. A null detail hides the whole action bar.
     */
    private void updateActionButtons(HomeServiceOrderDetailBean.DataBean dataBean) {
        if (dataBean == null) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }
        // Everything is first hidden and the second button gets back its grey outline look, so a
        // state change between refreshes never leaves an earlier layout on screen. Any state not
        // matched below keeps the bar hidden.
        actionsLayout.setVisibility(View.GONE);
        menuOneButton.setVisibility(View.GONE);
        menuTwoButton.setVisibility(View.GONE);
        menuTwoButton.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
        menuTwoButton.setBackgroundResource(R.drawable.btn_stroke_grey_bg);
        // States "20"/"30" show both buttons (cancel and change appointment), "35" shows only the
        // second as phone contact, and "40"/"50" show only the second as delete. onMenuClick must
        // keep this same mapping.
        switch (dataBean.getState()) {
            case "20":
            case "30":
                actionsLayout.setVisibility(View.VISIBLE);
                menuOneButton.setText(R.string.cancel_home_service);
                menuTwoButton.setText(R.string.update_subscribe);
                menuOneButton.setVisibility(View.VISIBLE);
                menuTwoButton.setVisibility(View.VISIBLE);
                break;
            case "35":
                actionsLayout.setVisibility(View.VISIBLE);
                menuOneButton.setVisibility(View.GONE);
                menuTwoButton.setVisibility(View.VISIBLE);
                menuTwoButton.setText(R.string.phone_contact);
                break;
            case "40":
            case "50":
                actionsLayout.setVisibility(View.VISIBLE);
                menuOneButton.setVisibility(View.GONE);
                menuTwoButton.setVisibility(View.VISIBLE);
                menuTwoButton.setText(R.string.delete_order);
                break;
        }
    }

    /**
     * Chooses the action from the stored orderDetail state and the clicked view id. For example,
     * state "35" with tv_menu_02 opens the call dialog, while tv_menu_01 in that state does
     * nothing.
     */
    private void onMenuClick(View v) {
        if (v == null || orderDetail == null) {
            return;
        }
        switch (orderDetail.getState()) {
            case "20":
            case "30":
                switch (v.getId()) {
                    case R.id.tv_menu_01:
                        confirmCancelService();
                        break;
                    case R.id.tv_menu_02:
                        // The order entity goes to the time picker under the "_key_1" key. The
                        // picked time comes back through onSelectTimeBack.
                        if (serviceEntity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_serializable_bundle_key_1", serviceEntity);
                            openActivityWithBundle(SelectServiceTimeActivity.class, bundle);
                        }
                        break;
                }
                break;
            case "35":
                if (v.getId() == R.id.tv_menu_02) {          //电话联系
                    if (orderDetail != null) {
                        showCallDialog(orderDetail.getTelephone());
                    }
                }
                break;
            case "40":
            case "50":
                if (v.getId() == R.id.tv_menu_02) {      //删除订单
                    confirmDeleteOrder();
                }
                break;
        }
    }

    /**
     * Without an order entity there is nothing to load, so state view 0 is shown at once.
     * Cancelling the previous detail request first means that repeated refreshes or retries do not
     * stack up requests.
     */
    private void requestDetail() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (serviceEntity == null) {
            showStateView(0);
            return;
        }
        ServiceOrderRequest.getInstance(getActivity()).cancelDetailRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", serviceEntity.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestOrderDetail(this, params);
    }

    /**
     * Asks before deleting. Only the confirm button leads to deleteOrder.
     */
    private void confirmDeleteOrder() {
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String contnet = getResources().getString(R.string.delete_order_confirmed_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(contnet)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    // The confirm interface names its callback onCancel, but this runs on confirm:
                    // it closes the dialog, then starts the delete.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        deleteOrder();
                    }
                })
                .build()
                .show();
    }

    /**
     * Checks the guards again because the dialog callback may run after the activity has started
     * finishing. A pending delete request is cancelled before the new one is sent.
     */
    private void deleteOrder() {
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ServiceOrderRequest.getInstance(getActivity()).cancelDeleteRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", orderDetail.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestDelete(this, params);
    }

    /**
     * Same dialog pattern as confirmDeleteOrder, with the cancel-service message. Confirming leads
     * to cancelOrder.
     */
    private void confirmCancelService() {
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String messageText = getResources().getString(R.string.cancel_service_confirm_text);
        String confirmText = getResources().getString(R.string.confirm);
        String cancelText = getResources().getString(R.string.cancel);
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setStyle(1)
                .setTitleSize(18.0F)
                .setContent(messageText)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setConfirmColor("#ee3e49")
                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        cancelOrder();
                    }
                })
                .build()
                .show();
    }

    /**
     * Cancels the pending list request through the shared ServiceOrderRequest instance before
     * sending the cancel request for the current order id.
     */
    private void cancelOrder() {
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ServiceOrderRequest.getInstance(getActivity()).cancelListRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", orderDetail.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestCancel(this, params);
    }

    /**
     * The refresh indicator and progress dialog are cleared first, before any early return, so
     * none of the code branches leaves a spinner on screen.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissProgress();
        switch (what) {
            case 313:                //拉取详情
                // The payload is serialized to JSON and parsed back so a generic object becomes a
                // typed DataBean.
                HomeServiceOrderDetailBean.DataBean bean = JSON.parseObject(JSONObject.toJSONString(data),
                        HomeServiceOrderDetailBean.DataBean.class);
                if (bean == null) {
                    showStateView(0);
                    return;
                }
                // orderDetail is set before binding, so the button layout and the click handling
                // both use this new state.
                orderDetail = bean;
                showStateView(1);
                bindOrderDetail(bean);
                updateActionButtons(bean);
                break;
            case 315:
            case 316:
            case 317:
                // The response can arrive after the user has left, and finishing or posting from a
                // gone activity is skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Broadcasts the string "refresh_data" under the tag of the same name, for
                // subscribers to that tag.
                EventBus.getDefault().post("refresh_data", "refresh_data");
                // Code 317 stays on the page and reloads the detail through startRefresh, which
                // ends in onRefresh and requestDetail. Codes 315 and 316 close the activity
                // instead.
                if (what == 317) {
                    if (refreshLayout != null) {
                        refreshLayout.startRefresh();
                    }
                } else {
                    getActivity().finish();
                }
                break;
            // No reload follows, so the displayed time stays as it was until the next refresh.
            case 325:
                // the parsed result is not used
                JSON.parseObject(JSONObject.toJSONString(data), SimpleBaseResponse.DataBean.class);
                break;
        }
    }

    /**
     * Reads the entity under "extra_serializable_bundle_key", which is not the "_key_1" key used
     * when opening the time picker.
     */
    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            serviceEntity = (HomeServiceEntity) getArguments().getSerializable("extra_serializable_bundle_key");
        }
    }

    /**
     * Code 313 switches the state layout to view 5. Codes 315 to 318 and 325 show a blocking
     * loading dialog instead.
     */
    @Override
    public void onStart(int what) {
        switch (what) {
            case 313:                //拉取详情
                showStateView(5);
                break;
            case 315:
            case 316:
            case 317:
            case 318:
            case 325:
                showLoadingDialog();
                break;
        }
    }

    /**
     * Every failure shows the server message as a toast. Only the detail request (313) also
     * switches the state layout, to view 2.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissProgress();
        switch (what) {
            case 313:                //拉取详情
                showStateView(2);
                break;
        }
        ToastUtil.showSafe(getActivity(), msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_service_order_detail;
    }

    /**
     * Binds the views and sets up the pull-to-refresh layout. This screen reuses a generic
     * four-row layout, so it fills in its own labels.
     */
    @Override
    protected void initListeners(View view) {
        stateLayout = findView(view, R.id.statelayout);
        refreshLayout = findView(view, R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        // The padding dimension is read as whole pixels and widened to the float that
        // setBottomHeight takes.
        float bottomHeight = getResources().getDimensionPixelOffset(R.dimen.padding_30dp);
        refreshLayout.setBottomHeight(bottomHeight);
        // Load-more is enabled, but onLoadMore in initData ends at once because the detail has no
        // further pages.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);

        orderStatusText = findView(view, R.id.tv_order_status);
        orderStatusText.setText("");

        // Only three of the four generic rows are used, so the fourth row and the divider above it
        // are hidden.
        LinearLayout rowFour = findView(view, R.id.ll_row4);
        rowFour.setVisibility(View.GONE);
        View v4LineRow3 = findView(view, R.id.v_4_line_row3);
        v4LineRow3.setVisibility(View.GONE);

        addressText = findView(view, R.id.tv_4_item_row_1_right_value);
        contactText = findView(view, R.id.tv_4_item_row_2_right_value);
        phoneText = findView(view, R.id.tv_4_item_row_3_right_value);

        TextView addressLabel = findView(view, R.id.tv_4_layout_row_1_left_title);
        addressLabel.setText(R.string.apartment_addr_text);

        TextView contactLabel = findView(view, R.id.tv_4_layout_row_2_left_title);
        contactLabel.setText(R.string.contact_person);

        TextView phoneLabel = findView(view, R.id.tv_4_layout_row_3_left_title);
        phoneLabel.setText(R.string.touch_phone_number);

        itemListView = findView(view, R.id.mlv_list_items);
        //优惠金额
        discountText = findView(view, R.id.tv_discount_amount);
        //实付金额
        totalText = findView(view, R.id.tv_total_amount);
        //工作时间
        workTimeText = findView(view, R.id.tv_work_time);
        String typeText = "";
        // If serviceEntity is still null here, the label stays empty until bindOrderDetail sets it
        // from the loaded detail.
        if (serviceEntity != null) {
            switch (serviceEntity.getType()) {
                case "2":
                    typeText = getString(R.string.clean_time_01);
                    break;
                case "4":
                    typeText = getString(R.string.take_clothes_time);
                    break;
            }
        }
        workTimeText.setText(typeText);
        workTimeValueText = findView(view, R.id.tv_work_time_right_value);
        // Removes any drawables from the generic row's value text so the time shows as plain text.
        workTimeValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        TextView billNoLabel = findView(view, R.id.tv_order_item_01_tip);
        billNoLabel.setText(R.string.pre_pay_order_no);

        TextView billTimeLable = findView(view, R.id.tv_order_item_02_tip);
        billTimeLable.setText(R.string.order_time);

        billNoText = findView(view, R.id.tv_bill_no);
        billTimeText = findView(view, R.id.tv_bill_time);
        payTimeText = findView(view, R.id.tv_pay_time);

        actionsLayout = findView(view, R.id.fl_bottom_actions);
        menuOneButton = findView(view, R.id.tv_menu_01);
        menuTwoButton = findView(view, R.id.tv_menu_02);
    }

    /**
     * Runs for every request code and clears both the progress dialog and the refresh indicator,
     * as onSuccess and onFailure also do.
     */
    @Override
    public void onFinish(int what) {
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    protected void initData() {
        // The retry button on the state layout reloads the detail. The login callback is left
        // empty.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                requestDetail();
            }

            @Override
            public void loginClick(View v) {

            }
        });

        // A pull-down refresh reloads the detail. It is also the path that startRefresh takes
        // after code 317.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestDetail();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The outer fragment's field is named explicitly because the listener parameter
                // has the same name as that field.
                CleanAndWashClothesServiceOrderDetailFragment.this.refreshLayout.finishLoadmore();
            }
        });
        menuOneButton.setOnClickListener(this);
        menuTwoButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Both menu buttons go to onMenuClick, where the order state decides what the click does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_01:
            case R.id.tv_menu_02:
                onMenuClick(v);
                break;
        }
    }

    /**
     * Receives the time picked in SelectServiceTimeActivity through the "selected_time_entity" tag
     * and sends it for the loaded order.
     */
    @Subscriber(tag = "selected_time_entity")
    public void onSelectTimeBack(HasSelectedTimeEntity selectedTimeEntity) {
        //上门服务选择预约时间页的时间回调
        submitServiceTime(selectedTimeEntity);
    }

    /**
     * The first detail load starts once the fragment's view exists. From then on, loads come from
     * pull-to-refresh, the retry button or code 317.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestDetail();
    }
}
