/*
 * Shows an apartment's photos in a pager, with one tab per photo group. initIntentData reads the
 * groups and a starting index. In onPostCreate, initPageData flattens every group's URLs into
 * picUrls and builds positionByTab, which maps each flat index to its group index, and one tab per
 * group; the tabs and pager adapter are built from these. Pager selections are reduced to a flat
 * index that picks the matching tab. Tab selections jump to the first photo of that group. Both
 * keep currentPosition and currentTabIndex in sync, and the title shows "current/total".
 * Auto-scroll is stopped on creation, touch, resume and destroy.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.entity.TabEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.ImageBannerViewPager;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.OnBannerInterruptTouchListener;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.PhotoBannerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看公寓图片详情
 */
public class PicDetailBrowseActivity extends BaseActivity {

    private ImageBannerViewPager viewPager;
    private CommonTabLayout tabLayout;

    /**
     * 图片的URL
     */
    private List<String> picUrls;

    /**
     * TabLayout的数据
     */
    private ArrayList<CustomTabEntity> tabEntities;

    /**
     * 图片位置和tab位置映射
     */
    private LinkedHashMap<Integer, Integer> positionByTab;

    /**
     * 当前需要显示到图片位置
     */
    private int currentPosition;

    /**
     * tab位置
     */
    private int currentTabIndex;

    /**
     * 原始数据
     */
    private List<PicEntity> picEntities;

    /*页码*/
    TextView tv_page_title;

    Toolbar toolbar;

    /**
     * 返回tab要显示的数据
     *
     * @param picEntities 原始数据
     * @return 返回Tab要显示的 数据
     */
    private ArrayList<CustomTabEntity> buildTabEntities(List<PicEntity> picEntities) {
        // Every entity gets a tab, including those whose URL list is null. Tab indexes therefore
        // equal entity indexes, which are the values stored in positionByTab.
        tabEntities = new ArrayList<>();
        for (PicEntity entity : picEntities) {
            tabEntities.add(new TabEntity(entity.getMsg()));
        }
        return tabEntities;
    }

    /**
     * 根据Tab位置初始化图片位置
     */
    private int initSwipeBack() {
        //根据tab位置reset图片位置
        for (Map.Entry<Integer, Integer> entry : positionByTab.entrySet()) {
            // The LinkedHashMap keeps insertion order, so this finds the first flat index of the
            // tab's group. For groups of 2 and 3 photos the map is {0:0, 1:0, 2:1, 3:1, 4:1}, and
            // tab 1 gives position 2. A group with no photos has no entry, so currentPosition is
            // returned unchanged.
            if (entry.getValue().equals(currentTabIndex)) {
                currentPosition = entry.getKey();
                break;
            }
        }
        return currentPosition;
    }

    /**
     * 动态改变TabLayout中item的外边距和内边距
     */
    private void adjustTabLayout() {
        // Nothing is adjusted before setTabData has created tabs.
        if (tabLayout == null || tabLayout.getTabCount() == 0) return;

        int count = tabLayout.getTabCount();
        int tabLeftMargin = getResources().getDimensionPixelOffset(R.dimen.padding_7dp);
        int paddingNum = getResources().getDimensionPixelOffset(R.dimen.padding_3dp);

        for (int i = 0; i < count; i++) {
            // The parent of each tab's view is cast to LinearLayout and its params to
            // RelativeLayout.LayoutParams, then given 7dp side margins. The view itself gets 3dp
            // padding on all sides.
            LinearLayout linearLayout = (LinearLayout) tabLayout.a(i).getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.setMargins(tabLeftMargin, 0, tabLeftMargin, 0);
            ((LinearLayout) tabLayout.a(i).getParent()).setLayoutParams(layoutParams);
            //修改填充
            tabLayout.a(i).setPadding(paddingNum, paddingNum, paddingNum, paddingNum);
        }

    }

    /**
     * 更新标题
     */
    private void updatePageNumber() {
        // For example, currentPosition 0 with 5 photos formats the title with 1 and 5.
        String desc = String.format(getResources().getString(R.string.service_page_num), currentPosition + 1, picUrls.size());
        tv_page_title.setText(desc);
    }

    /**
     * 生成数据
     */
    private void initPageData() {
        final List<PicEntity> remotePicEntities = picEntities;
        positionByTab = new LinkedHashMap<>();

        // Starting at -1 with a pre-increment makes the first key 0, so keys are consecutive flat
        // indexes across all groups. Groups with a null list add no keys.
        int position = -1;
        for (int i = 0, mark = remotePicEntities.size(); i < mark; i++) {
            List<String> urlList = remotePicEntities.get(i).getPicUrls();
            if (urlList != null) {
                for (String url : urlList) {
                    positionByTab.put(++position, i);
                }
            }
        }

    /*合并所有图片URL*/
        picUrls = new ArrayList<>();
        // The URLs are merged in the same order as the map loop, so index n in picUrls belongs to
        // group positionByTab.get(n).
        for (PicEntity entity : remotePicEntities) {
            List<String> urlList = entity.getPicUrls();
            if (urlList != null) {
                picUrls.addAll(urlList);
            }
        }

        //生成Tab数据
        tabEntities = buildTabEntities(remotePicEntities);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = (ImageBannerViewPager) findViewById(R.id.viewpager);
        viewPager.setOnBannerInterruptTouchListener(new OnBannerInterruptTouchListener() {
            @Override
            public boolean onInterceptTouch(View v, MotionEvent event) {
                // Touching the pager stops auto-scroll, both on intercept and on release.
                viewPager.stopAutoScroll();
                return true;
            }

            @Override
            public boolean onTouchUp(View v, MotionEvent event) {
                viewPager.stopAutoScroll();
                return true;
            }
        });
        viewPager.stopAutoScroll();

        tabLayout = (CommonTabLayout) findViewById(R.id.tablayout);

        // The pager is given the full screen width and wraps its height. FrameLayout.LayoutParams
        // assumes its parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(layoutParams);

        //如正在轮播则停止
        if (viewPager.isAutoScrolling()) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_detail_browse;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //取真实的position
                int realPosition = (i - picUrls.size() * 10000 / 2) % picUrls.size();
                if (realPosition < 0) {
                    realPosition += picUrls.size();
                }
                int tabPosition = positionByTab.get(realPosition);
                viewPager.setCurrentItem(realPosition, false);
                tabLayout.setCurrentTab(tabPosition);
                currentPosition = realPosition;
                currentTabIndex = tabPosition;

                updatePageNumber();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                if (viewPager.isAutoScrolling()) {
                    viewPager.stopAutoScroll();
                }
                tabLayout.setCurrentTab(i);
                currentTabIndex = i;
                // initSwipeBack reads the currentTabIndex just set, and returns the first photo of
                // that group.
                currentPosition = initSwipeBack();
                viewPager.setCurrentItem(currentPosition, false);
                // When the chosen group has no photos, the position does not move; this switches
                // the tab back to the group of the photo still on screen.
                Integer shownTab = positionByTab.get(currentPosition);
                if (shownTab != null) {
                    currentTabIndex = shownTab;
                    tabLayout.setCurrentTab(shownTab);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        tv_page_title = findView(R.id.tv_page_title);

        // The toolbar gets a white back arrow on a dark background with white title text, and its
        // own title is hidden in favour of tv_page_title.
        toolbar.setNavigationIcon(R.drawable.ic_back_white_arrow);
        toolbar.setBackgroundColor(getResources().getColor(R.color.light_black_toorbar_bg));
        tv_page_title.setTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        tv_page_title.setText("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initIntentData() {
        // Without the bundle, picEntities stays null and currentPosition stays 0.
        final Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            currentPosition = bundle.getInt("extra_bundle_key_str", 0);
            picEntities = bundle.getParcelableArrayList("extra_bundle_key_parcelable_arraylist");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped and auto-scroll stopped after the base class's onDestroy has run.
        if (picUrls != null) {
            picUrls = null;
        }
        if (tabEntities != null) {
            tabEntities = null;
        }
        if (positionByTab != null) {
            positionByTab = null;
        }
        if (picEntities != null) {
            picEntities = null;
        }

        //停止自动轮播
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化展示图片
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initPageData must run first, because setTabData and the adapter use the tabEntities and
        // picUrls it builds.
        initPageData();

        // adjustTabLayout must follow setTabData, since it changes the tab views that call
        // creates.
        tabLayout.setTabData(tabEntities);
        //动态调整tab的外边距和padding
        adjustTabLayout();

        PhotoBannerAdapter mAdvAdapter = new PhotoBannerAdapter(this, picUrls);

        // The adapter gets the starting index, and the pager is then moved to it without
        // animation.
        viewPager.setAdapter(mAdvAdapter, currentPosition);
        viewPager.setCurrentItem(currentPosition, false);

        updatePageNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll is stopped again each time the screen resumes.
        viewPager.stopAutoScroll();
    }
}
