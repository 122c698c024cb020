/*
 * Shows the rental rules for one apartment as a list of sections fetched over HTTP. initIntentData
 * reads the rent type and apartment id from the bundle. initViews attaches a RuleSectionAdapter,
 * and onPostCreate sets the page title from the rent type and, if both values are present, asks
 * RentalRulesApi to load the rules with this activity as callback. The HttpCallback methods toggle
 * the loading indicator, and a success passes the parsed sections to the adapter.
 */
package com.velvetec.main.mvp.hotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.hotel.adapter.RuleSectionAdapter;
import com.velvetec.main.mvp.hotel.api.RentalRulesApi;
import com.velvetec.main.mvp.hotel.bean.RoomRulesBean;
import com.velvetec.main.widget.MeasureListView;

import java.util.Map;

public class RoomRuleDescActivity extends BaseActivity implements HttpCallback{
    Toolbar toolbar;
    TextView titleView;
    private MeasureListView ruleListView;
    private RuleSectionAdapter ruleAdapter;
    private String rentType;
    private String apartId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        ruleListView = findView(R.id.mlv_rule_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart(int what) {
        showLoading();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        // Serialises the callback data to a JSON string and parses it again so whatever object
        // form it arrives in, such as a map, becomes a DataBean.
        RoomRulesBean.DataBean rulesBean = JSON.parseObject(JSONObject.toJSONString(data), RoomRulesBean.DataBean.class);

        if (rulesBean != null){
            // ruleAdapter is created in initViews, so this depends on initViews having run before
            // a response arrives.
            ruleAdapter.setSections(rulesBean.getSections());
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
    }

    @Override
    public void onFinish(int what) {
        // Also hides the indicator here, so it is hidden whether or not onSuccess or onFailure ran
        // first.
        hideProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_rules;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ruleAdapter = new RuleSectionAdapter(this);
        ruleListView.setAdapter(ruleAdapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        Bundle bundle = this.getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null){
            rentType = bundle.getString("extra_bundle_key_str");
            apartId = bundle.getString("extra_bundle_key_str_1");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Type "1" gives the long-stay title and "2" the short-stay title; any other value leaves
        // the title blank.
        if (TextUtils.equals(rentType, "1")){
            titleView.setText(getResources().getString(R.string._long_room_rule_title));
        }else if (TextUtils.equals(rentType, "2")){
            titleView.setText(getResources().getString(R.string._short_room_rule_title));
        }
        // Without both values no request is sent, and the list stays empty.
        if (TextUtils.isEmpty(rentType) || TextUtils.isEmpty(apartId)){
            return;
        }

        Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
        // The rent type and apartment id are sent as request headers added to the base headers,
        // not as query parameters.
        headers.put("rentType", rentType);
        headers.put("apartId", apartId);

        RentalRulesApi.getInstance(this).loadRoomRule(this, headers);
    }

}
