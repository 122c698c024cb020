/*
 * Builds the item-borrowing page: a banner carousel, an expandable text block, a three-column grid
 * of selectable items with a footer view, and a bottom bar with a formatted point total beside a
 * reserve label. initData looks up every view field and configures the refresh layout, banner
 * size, expand listener and grid. initViews then wires the retry, refresh and item-click listeners
 * and fills the adapter from createServeItems. onResume reapplies the banner pages, the three icon
 * images and the point text each time the page resumes. The lists come from createServeItems and
 * createBanners, which build them in memory.
 */
package com.velvetec.main.mvp.excluservice.borrow;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.excluservice.bean.BaseServeItem;
import com.velvetec.main.mvp.excluservice.borrow.adapter.BorrowServeAdapter;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 借用用品首页
 */
public class BorrowServeActivity extends BaseActivity {

    /**
     * Every view field and the adapter start as null. They are assigned only in initData, either
     * through findView or by construction.
     */
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    //头部轮播图
    ConvenientBanner banner;

    ExpandableTextView expandableText;

    TextView itemsTitle;

    TextView totalAmountText;
    TextView toPayText;
    ImageView arrowImage;

    ImageView iconOne;
    ImageView iconTwo;
    ImageView iconThree;

    /**
     * Owns the grid items and their checked state. Each item click calls toggleCheck on it with
     * the clicked position.
     */
    BorrowServeAdapter adapter;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_landatix_serve_common_index_page;
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A retry tap switches the state layout back to its content view and, if the refresh
        // layout exists, starts a refresh on it. The login callback does nothing.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                stateLayout.showContentView();
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View view) {

            }
        });
        // refreshLayout must already be assigned; initViews reads stateLayout, refreshLayout and
        // adapter, which only initData sets, so initData has to run first.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            // Load-more is switched off in initData, but if this callback fires it ends the load
            // state at once. The qualified field reference is needed because the parameter of the
            // same name shadows the field.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                BorrowServeActivity.this.refreshLayout.finishLoadmore();
            }
        });
        adapter.setOnItemClickListener(new BorrowServeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int type) {
                // Only the position is used and the type argument is ignored, so clicking any item
                // flips its checked state.
                adapter.toggleCheck(position);
            }
        });
        // The adapter is attached to the grid first, and then the ten items from createServeItems
        // are handed to it.
        recyclerView.setAdapter(adapter);
        adapter.setItems(createServeItems());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);

        final ProgressLayout headerView = new ProgressLayout(this);
        // Three colour resources drive the pull-down progress header.
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        //禁用越界回弹
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        final BaseFooterView bottomView = new BaseFooterView(this);
        refreshLayout.setBottomView(bottomView);
        // Load-more is disabled both manually and automatically, which leaves only pull-to-refresh
        // active.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        //轮播图容器
        banner = findView(R.id.banner_top);
        // The cast assumes the banner sits in a LinearLayout. Any other parent makes it throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Keeps a 375:160 width-to-height ratio at full screen width. Multiplying before dividing
        // limits truncation: a 1080px screen gives 172800 / 375 = 460px, with 460.8 cut down by
        // integer division.
        int bannerHeight = (160 * screenWidth) / 375;
        lp.width = screenWidth;
        lp.height = bannerHeight;
        lp.setMargins(0, 0, 0, 0);
        banner.setLayoutParams(lp);
        //圆点指示器
        banner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
        banner.a(false);

        expandableText = findView(R.id.etv_textview);
        final Animation rotateUpAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        final Animation rotateDownAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_360_anim);
        // Only the up rotation keeps its final transform, so the arrow stays turned after the
        // expand animation ends.
        rotateUpAnim.setFillAfter(true);

        //设置折叠展开监听
        expandableText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Walks the ExpandableTextView's children by fixed index. Child 1 must be a
                // LinearLayout whose child 1 is the toggle row, holding a TextView at 0 and an
                // ImageView at 1. getChildAt returns null for a missing index, which the checks
                // skip, but a wrong view type makes the casts throw.
                LinearLayout linearLayout = (LinearLayout) expandableText.getChildAt(1);
                if (linearLayout != null) {
                    LinearLayout toggleLayout = (LinearLayout) linearLayout.getChildAt(1);
                    if (toggleLayout != null) {
                        TextView toggleTextView = (TextView) toggleLayout.getChildAt(0);
                        ImageView toggleImageView = (ImageView) toggleLayout.getChildAt(1);
                        if (toggleImageView != null) {
                            // Expanded shows the collapse label with the up rotation, and
                            // collapsed shows the expand label with the down rotation. The label
                            // is reached only after the image view check passes, so both views
                            // must exist for either one to change.
                            if (isExpanded) {
                                toggleTextView.setText(getResources().getString(R.string.collapse));
                                toggleImageView.startAnimation(rotateUpAnim);
                            } else {
                                toggleTextView.setText(getResources().getString(R.string.expand));
                                toggleImageView.startAnimation(rotateDownAnim);
                            }
                        }
                    }
                }
            }
        });
        expandableText.setText("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        itemsTitle = findView(R.id.tv_items_title);
        itemsTitle.setText(R.string.borrow_item);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView = findView(R.id.rv_list);
        recyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_15dp), 0,
                getResources().getDimensionPixelOffset(R.dimen.padding_15dp), 0);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The grid keeps a fixed size and does not take part in nested scrolling with its parents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BorrowServeAdapter();
        // Inflated against recyclerView to get layout params but not attached to it (false),
        // because the adapter adds it as its footer.
        View footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comm_expand_collapse_layout, recyclerView, false);
        adapter.addFooter(footerView);

        arrowImage = findView(R.id.ic_arrow_show_order_detail);
        totalAmountText = findView(R.id.tv_room_reserve_total_amount);
        toPayText = findView(R.id.tv_room_reserve_to_pay);
        toPayText.setText(R.string.predetermine_borrow);

        iconOne = findView(R.id.iv_01);
        iconTwo = findView(R.id.iv_02);
        iconThree = findView(R.id.iv_03);
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.title_bar);
        // The toolbar's own title is emptied and hidden, and the page title is shown in
        // tvPageTitle instead.
        setTitle("");
        TextView tvPageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-button options are applied only when an
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        tvPageTitle.setText(R.string.title_item_borrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow leaves the page through exitPage.
                exitPage();
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the banner is reset and reloaded, the icons are fetched again
        // with Glide and the point text is rebuilt each time. It relies on initData having already
        // set banner, the icon views and totalAmountText.
        super.onResume();
        //Banner賦值
        setupBanner(createBanners());
        //设置 ItemIcon Icon
        Glide.with(this).load("http://img.ivsky.com/img/tupian/li/201705/08/dengpao-008.jpg").into(iconOne);
        Glide.with(this).load("http://img.ivsky.com/img/tupian/li/201705/11/jimu-018.jpg").into(iconTwo);
        Glide.with(this).load("http://img.ivsky.com/img/tupian/li/201705/17/yalibiao-003.jpg").into(iconThree);
        // The value 300 is passed as text and inserted into the sugar_bean_num_01 format string.
        showSugarBeanNum("300");
    }

    /**
     * 设置轮播图
     */
    private void setupBanner(List<BannerListBean> bannerList) {
        // Does nothing if banner is null. Otherwise it first stops turning and looping, so a
        // previous list's auto-scroll never carries on. A null or empty list returns here and
        // leaves the banner stopped.
        if (banner != null) {
            //重置banner
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.a(false);
            if (bannerList == null || bannerList.size() == 0) {
                return;
            }

            // Each page gets a new BannerViewHolder. Because setPages returns the banner, the dot
            // indicator is set again in the same call chain.
            banner.setPages(new CBViewHolderCreator() {
                public com.velvetec.main.common.banner.BannerViewHolder createBannerHolder() {
                    return new com.velvetec.main.common.banner.BannerViewHolder();
                }

                @Override
                public Object createHolder() {
                    return createBannerHolder();
                }
                //圆点指示器
            }, bannerList).setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
            // Only a list of more than one page turns automatically, every 4000 ms, and loops.
            // createBanners supplies three pages, so it turns. A single page keeps the stopped,
            // non-looping state from the reset above.
            if (bannerList.size() > 1) {
                //开启自动翻页,设置翻页的时间间隔
                banner.startTurning(4000L);
                //设置可循环
                banner.setCanLoop(true);
                banner.a(true);
            } else {
                banner.stopTurning();
                banner.setCanLoop(false);
                banner.a(false);
            }
        }
    }

    /**
     * 显示糖豆数量
     *
     * @param beanNum
     */
    private void showSugarBeanNum(String beanNum) {
        // The colour, bold and 18sp size spans all cover index 5 up to, but not including, the
        // last character. For a 9-character result, characters 5 to 7 are styled while the first
        // five and the last stay plain. Text shorter than six characters puts the end before the
        // start, and setSpan throws.
        String amountStr = String.format(getResources().getString(R.string.sugar_bean_num_01), beanNum);
        SpannableString spanString = new SpannableString(amountStr);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 5, amountStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(span, 5, amountStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_18sp)), 5, amountStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(spanString);
    }

    /**
     * 服务项目数据填充
     */
    private List<BaseServeItem> createServeItems() {
        List<BaseServeItem> servItems = new ArrayList<>();
        // Builds ten items. Even indexes use the first image and odd ones the second, titles and
        // notes are numbered from 1, and the count is 100 plus the index. For example, i = 3 gives
        // the second image, title number 4 and count 103.
        for (int i = 0; i < 10; i++) {
            BaseServeItem item = new BaseServeItem();
            if (i % 2 == 0) {
                item.setItemImgUrl("http://img0.imgtn.bdimg.com/it/u=820517143,2822666339&fm=26&gp=0.jpg");
            } else {
                item.setItemImgUrl("http://img.ivsky.com/img/tupian/li/201705/11/yumaoqiu-026.jpg");
            }
            item.setItemTitle("保洁项目类型 " + (i + 1));
            item.setItemNote((i + 1) + "保洁项目类型-保洁项目类型-保洁项目类型-保洁项目类型-保洁项目类型-保洁项目类型-保洁项目类型-保洁项目类型 描述");
            item.setJellyBeanNum((100 + i) + "");
            servItems.add(item);
        }
        return servItems;
    }

    /**
     * 轮播图数据填充
     */
    private List<BannerListBean> createBanners() {
        List<BannerListBean> banners = new ArrayList<>();
        // Three banners share one cover URL and are titled title_1 to title_3. With three entries,
        // setupBanner turns on auto-turning and looping.
        for (int i = 0; i < 3; i++) {
            BannerListBean banner = new BannerListBean();
            banner.setTitle("title_" + (i + 1));
            banner.setCoverUrl("http://img.ivsky.com/img/tupian/li/201705/11/yumaoqiu-026.jpg");
            banner.setContent("content_" + (i + 1));
            banner.setSubtitle("subTitle_" + (i + 1));
            banners.add(banner);
        }
        return banners;
    }
}
