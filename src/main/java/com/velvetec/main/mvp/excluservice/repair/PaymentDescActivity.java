/*
 * Shows the payment description for a home as up to two titled lists. initData wires the toolbar
 * and both list adapters, reads the home id and type from the intent bundle, and asks
 * ServiceListRequest for the data with this activity as the callback. onSuccess converts the
 * response and hands its groups to showItemLists, which puts the first group in the home list and
 * the second in the furniture list. Failures only show the server message, and releaseResources
 * cancels the outstanding requests.
 */
package com.velvetec.main.mvp.excluservice.repair;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.excluservice.adapter.ReportRepairAdapter;
import com.velvetec.main.mvp.excluservice.bean.PaymentAllListResponseBean;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.widget.MeasureListView;

import java.util.List;

public class PaymentDescActivity extends BaseActivity implements HttpCallback {
    private TextView item1Text;
    private TextView item2Text;
    private MeasureListView homeListView;
    private MeasureListView furnitureListView;
    private ReportRepairAdapter homeAdapter;
    private ReportRepairAdapter furnitureAdapter;
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }


    @Override
    public void onStart(int what) {

    }


    @Override
    public void onFailure(int what, String code, String msg) {
        // The message text from the failed call is shown as it is; no list or heading changes.
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what){
            // Only response code 3 is handled. The raw data is serialized to JSON text and parsed
            // back, which turns it into the typed bean. A null or empty group list leaves both
            // headings and lists as they were.
            case 3:
                PaymentAllListResponseBean bean = JSON.parseObject(JSONObject.toJSONString(data),PaymentAllListResponseBean.class);
                List<PaymentAllListResponseBean.PaymentItemListBean> list = bean.getItemList();
                if(list !=null && list.size() > 0){
                    showItemLists(list);
                }
                break;
        }

    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_desc_layout;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findView(R.id.tv_page_title)).setText(R.string.payment_desc);
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        item1Text = findView(R.id.item_view1_txt);
        item2Text = findView(R.id.item_view2_txt);
        homeListView = findView(R.id.home_list_view);
        furnitureListView = findView(R.id.furniture_list_view);
        // Each list gets its own adapter instance so the two groups can be filled independently.
        homeAdapter = new ReportRepairAdapter(this);
        furnitureAdapter = new ReportRepairAdapter(this);
        homeListView.setAdapter(homeAdapter);
        furnitureListView.setAdapter(furnitureAdapter);
        // The bundle must be present, or the getString calls below throw. The type is read from
        // the "_str_1" key and the home id from "_str", the keys RepairServeActivity fills when
        // opening this page.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        String type = bundle.getString("extra_bundle_key_str_1");
        String homeId = bundle.getString("extra_bundle_key_str");
        // Passing this activity as the callback routes the result to onSuccess or onFailure above.
        ServiceListRequest.getInstance(this).loadPayDesc(this,homeId,type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }



    @Override
    protected void setListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        // Cancels the outstanding requests of ServiceListRequest when the page releases its
        // resources.
        ServiceListRequest.getInstance(this).cancelAll();
    }

    public void showItemLists(List<PaymentAllListResponseBean.PaymentItemListBean> bean){

        // Each heading becomes visible only when its group exists, so with one group the furniture
        // heading and list stay as the layout set them. Groups after the second are ignored. This
        // size check repeats the caller's and covers direct calls.
        if(bean.size() > 0){
            PaymentAllListResponseBean.PaymentItemListBean item1 = bean.get(0);
            homeAdapter.setItems(item1.getItemList());
            item1Text.setVisibility(View.VISIBLE);
            item1Text.setText(item1.getSubType());

        }
        if(bean.size() > 1){
            PaymentAllListResponseBean.PaymentItemListBean item2 = bean.get(1);
            furnitureAdapter.setItems(item2.getItemList());
            item2Text.setVisibility(View.VISIBLE);
            item2Text.setText(item2.getSubType());
        }
    }

}
