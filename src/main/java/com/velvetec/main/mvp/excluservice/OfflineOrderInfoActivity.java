/*
 * Starts an offline service order: it shows the service name, a per-hour price table and, for
 * service type 8, a quantity stepper bounded by the order's remaining count. Tapping start shows a
 * loading overlay and sends a charge request with the order's param and the displayed quantity. A
 * successful charge reply is parsed into a ParseQRCodeEntity and handed to
 * OfflineCountDownActivity, and this page closes. A failure hides the overlay and toasts the
 * message.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.presenter.impl.DoorRequester;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;

import java.util.List;

/**
 * 离线服务开始界面
 */
public class OfflineOrderInfoActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private Button delButton;
    private Button addButton;
    private TextView serviceNameText;
    private TextView serviceNumsText;
    /**
     * Supplies the title, service type, remaining count, price list and the param sent with the
     * charge request.
     */
    private ParseQRCodeEntity orderEntity;
    private View inputNumsView;
    private LinearLayout priceContainer;
    private FrameLayout loadingLayout;
    private ScanLoadingView loadingHelper;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_orderinfo_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        delButton.setOnClickListener(OfflineOrderInfoActivity.this);
        addButton.setOnClickListener(OfflineOrderInfoActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleView = findView(R.id.tv_page_title);
        titleView.setText(orderEntity.getApartName());
        delButton = findView(R.id.del_btn);
        addButton = findView(R.id.add_btn);
        serviceNameText = findView(R.id.service_name);
        serviceNumsText = findView(R.id.service_nums);
        loadingLayout = findView(R.id.loading_layout);
        priceContainer = findView(R.id.price);
        findView(R.id.start_button).setOnClickListener(this);
        inputNumsView = findView(R.id.input_nums_view);
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        if (orderEntity != null) {
            serviceNameText.setText(orderEntity.getServiceTypeMsg());
            // Only service type 8 shows the quantity stepper; for other types the quantity text
            // keeps its layout value and is still sent with the charge.
            if (orderEntity.getServiceType() == 8) {
                inputNumsView.setVisibility(View.VISIBLE);
                delButton = findView(R.id.del_btn);
                addButton = findView(R.id.add_btn);
                // With 0 or 1 remaining the count cannot grow, so the add button starts disabled.
                if (orderEntity.getRemainNum() == 0 || orderEntity.getRemainNum() == 1) {
                    addButton.setEnabled(false);
                }
            } else {
                inputNumsView.setVisibility(View.GONE);
            }

            showPriceDescriptions(orderEntity.getTimeList());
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
            orderEntity = (ParseQRCodeEntity) extraBundle.getSerializable("extra_bundle_key_str");
        }
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // charge result
            case 185:
                // The preference defaults to "hide" when unset, so the first successful charge
                // stores "show"; later charges leave it unchanged.
                String hideState = (String) SpUtils.getPreference(OfflineOrderInfoActivity.this, "hide", "hide");
                if (hideState != null && hideState.equals("hide")) {
                    SpUtils.putPreference(OfflineOrderInfoActivity.this, "hide", "show");
                }
                // The untyped reply is round-tripped through a JSON string to get a typed entity
                // for the countdown page; the overlay is hidden only when parsing yields an
                // entity.
                ParseQRCodeEntity entity = JSON.parseObject(JSONObject.toJSONString(data), ParseQRCodeEntity.class);
                if (entity != null) {
                    if (loadingHelper != null) {
                        loadingHelper.hide();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_bundle_key_str", entity);
                    openActivityWithBundle(OfflineCountDownActivity.class, bundle);
                    // Finishing removes the start page, so going back from the countdown does not
                    // return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        if (loadingHelper != null) {
            loadingHelper.hide();
        }
        ToastUtil.showSafe(this, msg);
    }

    @Override
    protected void releaseResources() {

    }

    private void changeServiceNum(int type) {
        // The current quantity is parsed from the displayed text, which serves as the only store
        // of the count.
        int count = Integer.valueOf(serviceNumsText.getText().toString());
        // Type 0 decrements and disables minus at 1, e.g. 3 to 2 keeps it enabled, 2 to 1 disables
        // it; add is re-enabled after every decrement.
        if (type == 0) {
            count--;
            serviceNumsText.setText(String.valueOf(count));
            if (count == 1) {
                delButton.setEnabled(false);
            } else {
                delButton.setEnabled(true);
            }
            addButton.setEnabled(true);
        } else if (type == 1) {
            count++;
            serviceNumsText.setText(String.valueOf(count));
            if (count >= orderEntity.getRemainNum()) {
                addButton.setEnabled(false);
            } else {
                addButton.setEnabled(true);
            }
            delButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_btn:
                changeServiceNum(0);
                break;
            case R.id.add_btn:
                changeServiceNum(1);
                break;
            case R.id.start_button:
                if (loadingHelper == null) {
                    // The overlay is created on the first start tap and reused for later taps.
                    loadingHelper = new ScanLoadingView(OfflineOrderInfoActivity.this, loadingLayout);
                }
                loadingHelper.show();
                // The quantity is sent as the displayed text string.
                DoorRequester.getInstance(OfflineOrderInfoActivity.this).charge(OfflineOrderInfoActivity.this, orderEntity.getParam(), serviceNumsText.getText().toString());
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
        super.onOptionsItemSelected(item);
        openSwipeActivity(ServiceDescribeActivity.class);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void showPriceDescriptions(List<ParseQRCodeEntity.priceDes> descriptions) {
        // A null list leaves the container as it is; otherwise existing rows are removed first so
        // repeated calls do not duplicate them.
        if (descriptions != null) {
            priceContainer.removeAllViews();
            for (int i = 0; i < descriptions.size(); i++) {
                ParseQRCodeEntity.priceDes entity = descriptions.get(i);
                // One row is inflated per entry without a parent, showing its time range and its
                // price with a per-hour unit.
                View view = LayoutInflater.from(this).inflate(R.layout.offline_service_pricedes_layout, null);
                TextView timeRangeText = (TextView) view.findViewById(R.id.time_range);
                TextView unitPriceText = (TextView) view.findViewById(R.id.unit_price_txt);
                timeRangeText.setText(entity.getTime());
                unitPriceText.setText(entity.getPrice() + "糖块/小时");
                priceContainer.addView(view);
            }
        }
    }
}
