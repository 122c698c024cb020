/*
 * Shows the settlement of a finished offline service: balance, amount paid, original price,
 * discount, time range and duration. All of these are read from a FinishServiceResponse that
 * initIntentData takes from the intent bundle, and initData fills them. Without a response, only
 * the title, toolbar and recharge button are wired. The recharge button opens the sugar bean
 * account page, and a tagged event bus subscriber rewrites the balance text when a new balance is
 * posted.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;

import org.simple.eventbus.Subscriber;

/**
 * 离线结束使用界面
 */
public class OfflineFinishActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Null when the launching intent carried no nested bundle; initData then skips every
     * settlement field.
     */
    private FinishServiceResponse response;
    private TextView currentBeanText;
    private TextView payBeanText;
    private TextView timeRangeText;
    private TextView durationText;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_finish_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleView = findView(R.id.tv_page_title);
        titleView.setText("结束使用");
        // The recharge button is wired whether or not a response arrived.
        findView(R.id.torechange_btn).setOnClickListener(this);
        currentBeanText = findView(R.id.current_bean_nums);
        payBeanText = findView(R.id.pay_beannums);
        timeRangeText = findView(R.id.time_range);
        durationText = findView(R.id.duration);
        Toolbar toolbar = findView(R.id.toolbar);

        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        if (response != null) {
            // Balance and amounts are concatenated as received with the unit suffix appended; no
            // number formatting is applied.
            currentBeanText.setText(response.getBalance() + "糖块");
            payBeanText.setText(FormatUtils.buildStyledText(this, "", response.getPayAmount(), "糖块", R.style.spannable_string_style1));
            TextView duepayText = findView(R.id.duepay_txt);
            TextView dispayText = findView(R.id.dispay_txt);
            duepayText.setText("原价：" + response.getDuePayAmount() + "糖块");
            dispayText.setText("优惠金额：" + response.getDisAmount() + "糖块");
            timeRangeText.setText(response.getTimeRange());
            durationText.setText(response.getDuration());
            // The finish button gets this listener only when a response exists, so otherwise this
            // code gives it no click handling.
            findView(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initIntentData() {
        Bundle extraBundle = getIntent().getBundleExtra("extra_bundle_key");
        if (extraBundle != null) {
            response = (FinishServiceResponse) extraBundle.getSerializable("extra_bundle_key_str");
        }
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Invoked through the event bus for posts carrying this tag; the posted string replaces the
     * balance text, so it relies on currentBeanText having been bound in initData.
     */
    @Subscriber(tag = "event_bus_refresh_service_redbean")
    private void refreshRedBeanBalance(String account) {
        currentBeanText.setText(account + "糖块");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.torechange_btn:
                openSwipeActivity(SugarBeanAccountActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        MenuItem item1 = menu.getItem(0);
        item1.setTitle(R.string.offline_service_desc_tip);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item selection opens the service description page and is reported as handled.
        super.onOptionsItemSelected(item);
        openSwipeActivity(ServiceDescribeActivity.class);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
