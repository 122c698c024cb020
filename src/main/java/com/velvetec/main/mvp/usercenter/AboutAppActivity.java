/*
 * About page. It shows the installed version name, requests version info once in onPostCreate, and
 * lets the check-version row act on the result. The request reports back through this activity's
 * HttpCallback methods, and a success with what 40001 fills versionBean and shows its update text.
 * Clicking the row does nothing until versionBean is set, shows a toast when hasUpdate is "0", and
 * otherwise opens AppUpdateActivity with the bean. initViews uses checkVersionLayout, so initData
 * must assign it before initViews runs.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.appupdate.ui.AppUpdateActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.usercenter.presenter.VersionInfoRequest;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

/**
 * <p><b>关于我们</b> </p><br><br><br>
 */
public class AboutAppActivity extends BaseActivity implements HttpCallback {
    private LinearLayout checkVersionLayout;
    private TextView versionText;
    /**
     * Null until the first successful version response; the row's click handler reads it.
     */
    private VersionEntity.DataBean versionBean;
    private TextView versionInfoText;

    @Override
    protected int getLayoutId() {
        return R.layout.abount_app_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 版本信息尚未加载成功
                if (versionBean == null) {
                    return;
                }
                // TextUtils.equals accepts null, so a null hasUpdate counts as not "0" and opens
                // the update page.
                if (TextUtils.equals("0", versionBean.getHasUpdate())) {
                    ToastUtil.showSafe(AboutAppActivity.this, "此版本为最新版本");
                } else {
                    Bundle bundle = new Bundle();
                    // The bean is passed as a Serializable extra under
                    // extra_serializable_bundle_key.
                    bundle.putSerializable("extra_serializable_bundle_key", versionBean);
                    openActivityWithBundle(AppUpdateActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView tv_page_title = findView(R.id.tv_page_title);
        tv_page_title.setText(R.string.about_landatix);
        versionText = findView(R.id.version_txt);
        checkVersionLayout = findView(R.id.ll_check_version);
        versionInfoText = findView(R.id.tv_version_info);
        Toolbar toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // The version_prefix string and the version name are joined with no separator between
        // them.
        versionText.setText(getResources().getString(R.string.version_prefix) + AppUtil.getAppVersionName(this));
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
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
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        Map<String, String> headerMap = ApiConstants.buildBaseHeaders(this);
        headerMap.put("appVersion", AppUtil.getAppVersionName(this));
        // The channel comes from WalleChannelReader; an empty result is sent as "official".
        headerMap.put("sourceFor", TextUtils.isEmpty(channel) ? "official" : channel);
        VersionInfoRequest.getInstance(this).loadVersionInfo(this, headerMap);
    }

    @Override
    public void onStart(int what) {
        // Loading is shown when the request starts; onSuccess, onFailure and onFinish each hide it
        // again.
        showLoading();
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        // Only what 40001 is handled. Other codes just hide the progress.
        switch (what) {
            case 40001:
                // Serialising data and parsing it back turns its structure into a typed DataBean.
                // A null result keeps any earlier bean, so the click handler keeps its previous
                // behavior.
                VersionEntity.DataBean result = JSON.parseObject(JSONObject.toJSONString(data), VersionEntity.DataBean.class);
                if (result != null) {
                    versionBean = result;
                    versionInfoText.setText(versionBean.getUpdateInfo());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        // The server message is shown as it comes, and versionBean keeps any earlier value.
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }
}
