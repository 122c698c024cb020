/*
 * Main screen that hosts four fixed fragments in a ViewPager, switched by the children of a bottom
 * RadioGroup. The start tab comes from the intent bundle, both at creation and on each new intent.
 * Tapping the tab already shown posts an EventBus event with that tab's refresh tag. EventBus
 * events can also switch tabs and update the message badge. On first launch, a guide is laid over
 * the whole content area.
 */
package com.velvetec.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.mvp.excluservice.ExclusiveServiceFragment;
import com.velvetec.main.mvp.home.HomeBaseFragment;
import com.velvetec.main.mvp.hotel.HotelFragment;
import com.velvetec.main.mvp.start.AppGuideManager;
import com.velvetec.main.mvp.usercenter.UserCenterFragment;
import com.velvetec.main.widget.NoScrollViewPager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主页面：首页、酒店、专属服务、我的 四个Tab
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/landatix/homeservice")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Refresh event tag for each tab index; null means a repeat tap on the fourth tab posts
     * nothing.
     */
    private static final String[] REFRESH_TAGS = {"refresh_or_loadmore", "refresh_pager", "refresh_pager", null};

    private NoScrollViewPager viewPager;
    private RadioGroup bottomBar;
    private TextView messageBadge;
    private int tabPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initIntentData() {
        // The bundle key is the one BaseActivity.buildIntent uses; a missing bundle or key selects
        // tab 0.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        tabPosition = bundle == null ? 0 : bundle.getInt("tab_position", 0);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = findView(R.id.vp_main);
        bottomBar = findView(R.id.rg_bottom_bar);
        messageBadge = findView(R.id.tv_message_badge);
        final Fragment[] fragments = {new HomeBaseFragment(), new HotelFragment(), new ExclusiveServiceFragment(), new UserCenterFragment()};
        // A limit equal to the page count keeps all four pages loaded while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // tabPosition is already set, because BaseActivity calls initIntentData before initViews.
        selectTab(tabPosition);
        // 首次进入：引导页盖住主页面
        if ((boolean) SpUtils.getPreference(this, "is_first_enter_app", true)) {
            // The guide container is added last to the window's content FrameLayout, so it draws
            // over the main layout.
            FrameLayout guideContainer = new FrameLayout(this);
            ((FrameLayout) findViewById(android.R.id.content)).addView(guideContainer);
            new AppGuideManager(this, guideContainer, getSupportFragmentManager()).show();
        }
    }

    @Override
    protected void setListeners() {
        // Each bottom bar child gets a click listener; onClick finds the tab by the child's index.
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initIntentData reads the new bundle.
        setIntent(intent);
        initIntentData();
        selectTab(tabPosition);
    }

    @Override
    public void onClick(View view) {
        int index = bottomBar.indexOfChild(view);
        // Compared before selectTab changes the page, so the event is posted only for a repeat tap
        // on the tab already shown.
        if (index == viewPager.getCurrentItem() && REFRESH_TAGS[index] != null) {
            // 再次点击当前Tab：回到顶部或刷新
            EventBus.getDefault().post(0, REFRESH_TAGS[index]);
        }
        selectTab(index);
    }

    /**
     * Also an EventBus subscriber, so a posted int with this tag switches tabs; passing false
     * skips the page animation.
     */
    @Subscriber(tag = "tag_bottombar_click")
    private void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        ((RadioButton) bottomBar.getChildAt(index)).setChecked(true);
    }

    /**
     * 未读消息数：显示在"我的"Tab上，0 时隐藏
     */
    @Subscriber(tag = "eventbus_tag_message_count")
    private void showMessageCount(int count) {
        messageBadge.setText(String.valueOf(count));
        // The text is set even for 0, but the badge stays hidden unless the count is positive.
        messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
