/*
 * Shows the signed-in user's account settings screen. After creation, the phone-number row is
 * filled with the user name held by AccountManager. Taps on the login-password row and the
 * gesture-password row open the matching pages. The gesture row chooses between a check page and a
 * create page from both a stored flag and cached gesture bytes, and passes a source marker in the
 * bundle. initData finds the views that initViews later wires, and any event posted with the
 * finish_self tag closes the page.
 */
package com.velvetec.main.mvp.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.SpUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import org.simple.eventbus.Subscriber;

/**
 * 账户信息管理页面
 */
public class AccountInfoMgrActivity extends BaseActivity implements View.OnClickListener {

    TextView pageTitleText;

    Toolbar toolbar;

    TwinklingRefreshLayout refreshLayout;

    //账户信息项目
    RelativeLayout phoneNumLayout; //手机号
    RelativeLayout updateLoginPwdLayout; // 修改登录密码
    RelativeLayout smartlockGesturePwdLayout; // 智能锁手势密码
    TextView phoneNumText;

    /**
     * 跳转到手势密码页面：已创建手势密码时进入校验页面，否则进入创建页面
     */
    private void openGesturePwdPage() {
        // The check page is chosen only when both the SpUtils flag and the cached bytes are
        // present. If either is missing, for example the flag is set but the cache entry is gone,
        // the create page opens instead.
        byte[] byteGesturePassword = ACache.getInstance(this).getAsBinary(getResources().getString(R.string.pre_create_gesture_password_key));
        String toActivity = null;
        if (SpUtils.hasCreateGesturePassword(this) && byteGesturePassword != null) {
            toActivity = getResources().getString(R.string.check_gesture_pwd_activity);
        } else {
            toActivity = getResources().getString(R.string.create_gesture_pwd_activity);
        }
        if (!TextUtils.isEmpty(toActivity)) {
            try {
                // The target activity's class name comes from a string resource and is resolved by
                // reflection. If no such class exists, the exception is only printed and no page
                // opens.
                Class toActivityClass = Class.forName(toActivity);
                Bundle bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", "from_account_info_mgr");
                //标记来源后跳转到手势密码界面
                openActivityWithBundle(toActivityClass, bundle);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //刷新布局
        refreshLayout = findView(R.id.refresh);
        //初始化头部
        BezierLayout headerView = new BezierLayout(this);
        // No refresh listener is attached, so with pure scroll mode on, pulling only bounces the
        // content and never loads anything.
        refreshLayout.setHeaderView(headerView);
        //纯滚动模式
        refreshLayout.setPureScrollModeOn(true);

        phoneNumLayout = findView(R.id.rl_phone_num);
        updateLoginPwdLayout = findView(R.id.rl_update_login_pwd);
        smartlockGesturePwdLayout = findView(R.id.rl_smartlock_gesture_pwd);
        phoneNumText = findView(R.id.tv_phone_num);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info_mgr;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These rows must already have been found by initData. The phone-number row gets no
        // listener, so only these two ids reach onClick.
        updateLoginPwdLayout.setOnClickListener(this);
        smartlockGesturePwdLayout.setOnClickListener(this);
    }


    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if ((null != getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The default action bar title is hidden and emptied so that only the centred TextView
        // shows the page title.
        setTitle("");
        pageTitleText.setText(R.string.account_info_mgr);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_login_pwd: //修改登录密码
            {
                openActivity(UpdateLoginPwdActivity.class);
            }
            break;
            case R.id.rl_smartlock_gesture_pwd: //智能锁手势密码
            {
                openGesturePwdPage();
            }
            break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after creation has finished, so phoneNumText is already bound. With no
        // user or no user data, the text keeps its layout value.
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if ((null != userEntity) && (userEntity.getData() != null)) {
            phoneNumText.setText(userEntity.getData().getUserName());
        }
    }

    // 收到结束页面事件时关闭页面
    @Subscriber(tag = "finish_self")
    private void finishSelf(int val) {
        // The int payload is ignored; the tag alone decides that this page closes.
        exitPage();
    }

}
