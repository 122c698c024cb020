/*
 * Shows the user's broadband details and lets them phone the repair line. The presenter is created
 * in setListeners and asked for the data in onPostCreate. Its response comes back through onLoad,
 * which fills the texts and keeps the response for the repair-phone tap. Load errors are only
 * logged, and failures also show the server's message.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.usercenter.callback.ItemLoader;
import com.velvetec.main.mvp.usercenter.presenter.BroadbandPresenterImpl;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback2.SimpleBaseCallback;

/**
 * Description: 我的宽带
 */
public class MyBroadbandActivity extends BaseActivity implements View.OnClickListener, SimpleBaseCallback {
    Toolbar toolbar;
    TextView tvPageTitle;
    TextView tvPropertyAddr;
    TextView tvManagerInfo;
    TextView tvBroadbandName;
    TextView tvWifiPwd;
    TextView tvRepairPhone;
    TextView tvEffectiveDate;
    TextView tvCloseDate;
    RelativeLayout rlRepairPhone;

    ItemLoader presenter;
    /**
     * Null until onLoad runs; onClick needs it to know which number to call.
     */
    private SimpleBaseResponse broadbandInfo;          //宽带信息

    /**
     * Only finds the views; their texts stay unset until onLoad.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        this.tvPropertyAddr = (TextView) this.findView(R.id.tv_property_addr);
        this.tvManagerInfo = (TextView) this.findView(R.id.tv_broadband_mgr_info);
        this.tvBroadbandName = (TextView) this.findView(R.id.tv_broadband_name);
        this.tvWifiPwd = (TextView) this.findView(R.id.tv_broadband_pwd);
        this.tvRepairPhone = (TextView) this.findView(R.id.tv_broadband_repair_phone);
        this.tvEffectiveDate = (TextView) this.findView(R.id.tv_effective_date);
        this.tvCloseDate = (TextView) this.findView(R.id.tv_close_date);
        this.rlRepairPhone = (RelativeLayout) this.findView(R.id.rl_broadband_repair_phone);

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broadband_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.rlRepairPhone.setOnClickListener(this);
    }

    /**
     * Everything is skipped when the layout has no toolbar, which leaves the page without a title
     * or back arrow.
     */
    @Override
    protected void initTitleBar() {
        this.toolbar = (Toolbar) this.findView(R.id.toolbar);
        if (this.toolbar != null) {
            this.setTitle("");
            this.tvPageTitle = (TextView) this.findView(R.id.tv_page_title);
            this.setSupportActionBar(toolbar);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            this.tvPageTitle.setText(R.string.my_broadband);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter comes from setListeners; the request passes null as its parameters.
        if (this.presenter != null) {
            this.presenter.loadBroadbandInfo(null);
        }
    }

    @Override
    protected void setListeners() {
        this.presenter = new BroadbandPresenterImpl(this.getApplicationContext(), this);
    }

    /**
     * After this the presenter is null, so onPostCreate would not start another load.
     */
    @Override
    protected void releaseResources() {
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * A tap before the data has loaded does nothing, because no service number is known yet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_broadband_repair_phone:
                if (this.broadbandInfo != null && this.broadbandInfo.getData() != null) {
                    showCallDialog(this.broadbandInfo.getData().getServiceMobile());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStart(int requestCode) {

    }

    /**
     * The texts come from response.getData(); the broadband-name view is filled with getRoomNo and
     * the repair-phone view with the same service number that onClick dials.
     */
    @Override
    public void onLoad(int requestCode, SimpleBaseResponse response) {
        if (response != null) {
            this.broadbandInfo = response;
            this.tvPropertyAddr.setText(response.getData().getAddress());
            this.tvManagerInfo.setText(response.getData().getOperateName());
            this.tvBroadbandName.setText(response.getData().getRoomNo());
            this.tvWifiPwd.setText(response.getData().getWifiPwd());
            this.tvRepairPhone.setText(response.getData().getServiceMobile());
            this.tvEffectiveDate.setText(response.getData().getStartDate());
            this.tvCloseDate.setText(response.getData().getEndDate());
        }
    }

    /**
     * Only logged, so the user sees no message and the fields stay empty.
     */
    @Override
    public void onLoadError(int requestCode, String message) {
        LogUtils.debug("MyBroadbandActivity >>> loadMyBroadbandInfoError what = " + requestCode +
                "  >> msg = " + message);
    }

    /**
     * Unlike onLoadError, the server's message is also shown as a toast.
     */
    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        LogUtils.debug("MyBroadbandActivity >>> loadMyBroadbandInfoError what = " + requestCode
                + " >>> resultCode = " + code + "  >> msg = " + message);
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onLoadFinish(int requestCode) {

    }
}
