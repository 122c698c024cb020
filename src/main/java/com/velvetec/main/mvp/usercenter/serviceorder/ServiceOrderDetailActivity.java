/*
 * Shows the detail of one home-service order by hosting a fragment chosen from the order's type.
 * initIntentData fills orderEntity and orderType from the intent, and initViews and initTitleBar
 * read those fields, so it has to run before them. Type "2" or "4" gets the clean-and-wash
 * fragment and "3" gets the repair fragment. An existing fragment found under the
 * "content_fragment" tag is reused rather than created again. The title shows the bill-detail text
 * instead of the order-detail text when the order type is "6".
 */
package com.velvetec.main.mvp.usercenter.serviceorder;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.fragments.CleanAndWashClothesServiceOrderDetailFragment;
import com.velvetec.main.mvp.usercenter.serviceorder.fragments.RepairServiceOrderDetailFragment;

/**
 * 到家服务订单详情
 */
public class ServiceOrderDetailActivity extends BaseActivity {

    private HomeServiceEntity orderEntity;
    /**
     * Taken from getOrderType; initViews only checks that it is non-empty, while the fragment
     * choice uses getType.
     */
    private String orderType;
    private BaseFragment contentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_reserve;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (orderEntity != null && !TextUtils.isEmpty(orderType)) {
            Bundle bundle = new Bundle();
            // The fragment receives the order under the same key the list screens use.
            bundle.putSerializable("extra_serializable_bundle_key", orderEntity);
            //获取碎片
            contentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
            // For any type other than 2, 3 or 4, contentFragment stays null and the container
            // stays empty.
            switch (orderEntity.getType()) {
                case "2":
                case "4":
                    if (contentFragment == null) {
                        contentFragment = CleanAndWashClothesServiceOrderDetailFragment.newInstance(bundle);
                    }
                    break;
                case "3":
                    if (contentFragment == null) {
                        contentFragment = RepairServiceOrderDetailFragment.newInstance(bundle);
                    }
                    break;
            }
            //显示或添加碎片
            if (contentFragment != null) {
                if (contentFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(contentFragment).commit();
                } else {
                    // It is added with the same tag so that the lookup above finds it next time.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, contentFragment, "content_fragment").commit();
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        TextView titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The action bar's own title is hidden and blanked, so only tv_page_title shows text.
        setTitle("");
        titleText.setText(getResources().getString(R.string.order_detail_info));
        //判断orderType
        if (orderEntity != null && TextUtils.equals("6", orderEntity.getOrderType())) {
            titleText.setText(getResources().getString(R.string.bill_detail_pager_title));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        // The order is nested in a bundle under "extra_bundle_key"; if either level is missing,
        // both fields stay null and initViews adds nothing.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            orderEntity = (HomeServiceEntity) bundle.getSerializable("extra_serializable_bundle_key");
            if (orderEntity != null) {
                orderType = orderEntity.getOrderType();
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off, so the page closes through the toolbar's navigation button,
        // which calls exitPage.
        return false;
    }
}
