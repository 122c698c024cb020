/*
 * Shows a cleaning service page with a banner, an expandable note with a cover image, and a
 * multi-select list of service items whose summed price drives a bottom bar holding a total, an
 * arrow and a pay button. setListeners starts three requests with this activity as callback, and
 * onSuccess routes each answer by its what code to the banner, the note and cover, the item
 * adapter or the order screen. The totalPrice field is the shared state: item clicks recompute it
 * from itemsAdapter, the popup's delete and clear actions adjust it, and refreshTotal redraws the
 * bar from it. Tapping pay sends the selected items as an order, and a what 313 answer opens
 * PlaceServiceOrderActivity.
 */
package com.velvetec.main.mvp.excluservice.clean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.banner.BannerViewHolder;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.excluservice.bean.BannerResponseBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;
import com.velvetec.main.mvp.excluservice.bean.ServiceHouseItemListResponse;
import com.velvetec.main.mvp.excluservice.bean.ServiceHouseResponseBean;
import com.velvetec.main.mvp.excluservice.clean.adapter.CleanServeItemsAdapter;
import com.velvetec.main.mvp.excluservice.clean.adapter.SelectCleanServiceItemsAdapter;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.velvetec.main.mvp.excluservice.orders.PlaceServiceOrderActivity;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceDetailRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 保洁首页
 */

public class CleanServeActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    TwinklingRefreshLayout refreshLayout;
    ConvenientBanner topBanner;
    ExpandableTextView noteTextView;
    TextView itemsTitle;
    CleanServeItemsAdapter itemsAdapter;
    RecyclerView recyclerView;
    ImageView arrowImage;
    TextView totalAmountText;
    TextView payTextView;
    /**
     * Sum of the selected items' prices; zero means nothing is selected, which disables pay, hides
     * the arrow and makes taps on the info area do nothing.
     */
    private int totalPrice = 0;
    StateLayout stateLayout;
    ImageView coverImage;
    FrameLayout bottomActionsLayout;
    /**
     * Created lazily on the first toggle and reused afterwards, so its height is fixed from the
     * anchor's measured height at that first call.
     */
    private PopupWindow detailPopup;
    private SelectCleanServiceItemsAdapter selectAdapter;
    /**
     * Read from the launching intent in initData and sent with every order request; also copied
     * into the order data passed to the next screen.
     */
    private String homeId;
    private String type;

    //显示订单统计的弹窗
    private void showDetailPopup(View anchor) {
        // Everything inside this block runs once, when the popup is first built.
        if (detailPopup == null) {
            //获取到弹窗view
            View contentView;
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_clean_service_detail_dialog, null);
            //创建detailPopup
            detailPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)- ScreenUtils.getStatusBarHeight(this)-anchor.getMeasuredHeight());
            //设置detailPopup背景
            detailPopup.setBackgroundDrawable(new BitmapDrawable());
            //设置外部可点击
            detailPopup.setOutsideTouchable(true);
            View viewAlpha = contentView.findViewById(R.id.view_alpha);
            TextView clearAll = (TextView) contentView.findViewById(R.id.tv_clear_all);
            // Clearing empties both the popup list and the page selection and zeroes totalPrice,
            // so all three stay consistent; dismissing then runs the dismiss listener, which
            // rotates the arrow back.
            clearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectAdapter != null) {
                        selectAdapter.clearItems();
                    }
                    if (itemsAdapter != null) {
                        itemsAdapter.clearSelection();
                    }
                    totalPrice = 0;
                    refreshTotal();
                    detailPopup.dismiss();
                }
            });
            // The dimmed area above the list acts as a close target.
            viewAlpha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPopup.dismiss();
                }
            });
            if (selectAdapter == null) {
                selectAdapter = new SelectCleanServiceItemsAdapter();
                selectAdapter.setOnItemDeleteListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Removing an item from the popup unselects the same id in the page list
                        // and subtracts its parsed price, e.g. total 150 minus an item of 50
                        // leaves 100; when the total reaches 0 the now empty popup closes.
                        ReportRepairItem itemBean = (ReportRepairItem) selectAdapter.getItem(position);
                        if (itemBean != null) {
                            itemsAdapter.toggleSelectionByItemId(itemBean.getItemId());
                            CleanServeActivity.this.totalPrice = CleanServeActivity.this.totalPrice - Integer.valueOf(itemBean.getPrice()).intValue();
                            refreshTotal();
                            if (totalPrice == 0 && detailPopup.isShowing()) {
                                detailPopup.dismiss();
                            }
                        }
                    }
                });

            }
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_info_list);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(selectAdapter);
        }
        //detailPopup消失监听
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(CleanServeActivity.this, R.anim.rotate_degree_360_anim);
                animation.setFillAfter(true);
                arrowImage.startAnimation(animation);
            }
        });
        //选择所有选中条目
        selectAdapter.setItems(this.itemsAdapter.getSelectedItems());
    }

    private void showBanners(List<BannerListBean> bannerList) {
        // Looping and turning are stopped before new pages are set, so an empty or null list
        // leaves a still banner.
        if (topBanner != null) {
            topBanner.stopTurning();
            topBanner.setCanLoop(false);
            topBanner.a(false);
            if (bannerList == null || bannerList.size() == 0) {
                return;
            }
            topBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerViewHolder();
                }
            }, bannerList).setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
            // Auto-turning every 4 seconds and looping are enabled only when there is more than
            // one page; a single page stays still.
            if (bannerList.size() > 1) {
                topBanner.startTurning(4000L);
                topBanner.setCanLoop(true);
                topBanner.a(true);
            } else {
                topBanner.stopTurning();
                topBanner.setCanLoop(false);
                topBanner.a(false);
            }
        }
    }

    /**
     * Disabled state uses the faded color and makes the view not clickable, so taps on pay are
     * ignored while nothing is selected.
     */
    private void setPayEnabled(boolean enabled) {
        if (enabled) {
            payTextView.setBackgroundResource(R.color.btn_red);
            payTextView.setClickable(true);
        } else {
            payTextView.setBackgroundResource(R.color.btn_red_alpha);
            payTextView.setClickable(false);
        }
    }

    /**
     * Despite the name, this sends the order: with a nonzero total it builds a map with homeId,
     * type and itemList, where itemList is a JSON array with one ReserveItem per selected item,
     * its id as text and a fixed "1". Two selected items with ids 3 and 7 give two entries. The
     * answer comes back through this activity's callback methods.
     */
    private void initSwipeBack() {
        if (totalPrice != 0) {
            Map<String, String> map = new HashMap();
            map.put("homeId", this.homeId);
            map.put("type", this.type);
            List<ReserveItem> list = new ArrayList();
            for (ReportRepairItem itemBean : this.itemsAdapter.getSelectedItems()) {
                list.add(new ReserveItem(String.valueOf(itemBean.getItemId()), "1"));
            }
            map.put("itemList", JSON.toJSONString(list));
            OrderPayRequest.getInstance(this).prepareHomeOrder(this, map);
        }
    }

    private void refreshTotal() {
        if (totalPrice > 0) {
            setPayEnabled(true);
        } else {
            setPayEnabled(false);
        }
        arrowImage.setVisibility(totalPrice > 0 ? View.VISIBLE : View.INVISIBLE);
        // The span offsets below depend on the layout of the formatted resource string: they cover
        // index 5 up to two characters before its end, so the formatted text needs at least seven
        // characters or setSpan throws.
        String total = String.format(getResources().getString(R.string.sugar_bean_num_01), String.valueOf(totalPrice));
        SpannableString originalString = new SpannableString(total);
        originalString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)), 5, total.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalString.setSpan(new StyleSpan(Typeface.BOLD), 5, total.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_18sp)), 5, total.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(originalString);
    }

    private void toggleDetailPopup() {
        // The first call builds the popup and fills its list; later calls reuse it.
        if (detailPopup == null) {
            showDetailPopup(bottomActionsLayout);
        }
        // A second tap while showing closes it, so the info area works as a toggle.
        if (detailPopup.isShowing()) {
            detailPopup.dismiss();
            return;
        }
        if (selectAdapter != null) {
            selectAdapter.setItems(this.itemsAdapter.getSelectedItems());
        }
        int[] location = new int[2];
        bottomActionsLayout.getLocationOnScreen(location);
        int detailPopupHeight = detailPopup.getHeight();
        // MATCH_PARENT is a negative constant, so the real screen width replaces it before
        // centering on the bar.
        int detailPopupWidth = detailPopup.getWidth() == LinearLayout.LayoutParams.MATCH_PARENT ? ScreenUtils.getScreenWidth(this) : detailPopup.getWidth();
        // Centers the popup over the bar and places its bottom at the bar's top, e.g. bar top at
        // 1800 and height 1740 give y = 60, just below the status bar.
        detailPopup.showAtLocation(bottomActionsLayout, Gravity.NO_GRAVITY, (location[0] + (bottomActionsLayout.getWidth() / 2)) - (detailPopupWidth / 2), location[1] - detailPopupHeight);
        // Fill-after keeps the arrow turned while the popup is open; onDismiss turns it back.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }


    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        String dataJson;
        switch (what) {
            // Each case converts the raw data object back to JSON text and parses it into the
            // expected bean type.
            case 4:
                //获取banner数据
                dataJson = JSONObject.toJSONString(data);
                BannerResponseBean responseBean = JSON.parseObject(dataJson, BannerResponseBean.class);
                if (responseBean == null)
                    break;
                List<BannerListBean> banners = responseBean.getBannerList();
                // A null banner list is skipped, leaving the banner as configured in initData.
                if (banners != null)
                    showBanners(banners);
                break;
            case 100:
                //获取保洁宣传详情
                dataJson = JSONObject.toJSONString(data);
                ServiceHouseResponseBean responseBean2 = JSON.parseObject(dataJson, ServiceHouseResponseBean.class);
                if (responseBean2 != null) {
                    noteTextView.setText(responseBean2.getNote());
                    Glide.with(this).load(responseBean2.getCoverUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                            // The cover is made full width with a height scaled from the loaded
                            // bitmap, so the layout params are set only once the image is ready.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppUtil.calcScaledHeight(CleanServeActivity.this, bitmap));
                            coverImage.setLayoutParams(lp);
                            coverImage.setImageBitmap(bitmap);
                        }
                    });
                }
                break;
            case 101:
                //保洁商品列表
                dataJson = JSONObject.toJSONString(data);
                ServiceHouseItemListResponse bean = JSON.parseObject(dataJson, ServiceHouseItemListResponse.class);
                if (bean != null) {
                    // Replacing the items here does not reset totalPrice; resetData clears both
                    // before reloading.
                    itemsAdapter.setItems(bean.getItemList());
                }
                break;
            case 313:
                //立即支付请求
                dataJson = JSONObject.toJSONString(data);
                PrepareOrderBean.DataBean dataBean = JSON.parseObject(dataJson, PrepareOrderBean.DataBean.class);
                // Attaches the homeId from the launching intent before handing the order data to
                // PlaceServiceOrderActivity under the serializable bundle key.
                dataBean.setHomeId(homeId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", dataBean);
                openActivityWithBundle(PlaceServiceOrderActivity.class, bundle);
                break;
        }
    }


    @Override
    public void onFailure(int what, String code, String msg) {

    }

    @Override
    public void onFinish(int what) {
        // Runs after each request, ending the pull-to-refresh animation started by a refresh.
        refreshLayout.finishRefreshing();
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }


    @Override
    protected void initIntentData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_landatix_serve_common_index_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("extra_bundle_key");
        // The launching intent must carry the bundle under "extra_bundle_key"; without it extras
        // is null and this line throws.
        homeId = extras.getString("extra_bundle_key_str_1");
        type = extras.getString("extra_bundle_key_str");

        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        //  底部操作栏
        bottomActionsLayout = findView(R.id.fl_bottom_actions);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // Pull-to-refresh is kept and load-more is turned off, since the item list is loaded
        // whole.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        topBanner = findView(R.id.banner_top);
        LinearLayout.LayoutParams mBannerParams = (LinearLayout.LayoutParams) topBanner.getLayoutParams();
        int topBannerWidth = ScreenUtils.getScreenWidth(this);
        // Banner keeps a 375:160 shape; a 1080 pixel wide screen gives 1080 × 160 / 375 = 460
        // after integer division.
        int topBannerHeight = topBannerWidth * 160 / 375;
        mBannerParams.width = topBannerWidth;
        mBannerParams.height = topBannerHeight;
        mBannerParams.setMargins(0, 0, 0, 0);
        topBanner.setLayoutParams(mBannerParams);
        topBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces});
        topBanner.a(false);
        noteTextView = findView(R.id.etv_textview);
        // Only the 180 degree animation keeps its end state, so the toggle icon stays turned while
        // expanded and returns to its start after the 360 degree one.
        final Animation anim180Degree = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        final Animation anim360Degree = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_360_anim);
        anim180Degree.setFillAfter(true);
        noteTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Finds the expand label and icon by child position inside ExpandableTextView, so
                // this relies on that widget's child layout; each step is null-checked.
                LinearLayout linearLayout = (LinearLayout) noteTextView.getChildAt(1);
                if (linearLayout != null) {
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
                    if (linearLayout2 != null) {
                        TextView expandOrCollapseText = (TextView) linearLayout2.getChildAt(0);
                        ImageView ivToggleView = (ImageView) linearLayout2.getChildAt(1);
                        if (ivToggleView != null) {
                            if (isExpanded) {
                                expandOrCollapseText.setText(getResources().getString(R.string.collapse));
                                ivToggleView.startAnimation(anim180Degree);
                            } else {
                                expandOrCollapseText.setText(getResources().getString(R.string.expand));
                                ivToggleView.startAnimation(anim360Degree);
                            }
                        }
                    }
                }
            }
        });
        itemsTitle = findView(R.id.tv_items_title);
        String text = getResources().getString(R.string.serve_items_multi_select);
        SpannableString originalString = new SpannableString(text);
        // Text from index 5 to the end of the title string is drawn at 14sp.
        originalString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemsTitle.setText(originalString);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView = findView(R.id.rv_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the page rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        itemsAdapter = new CleanServeItemsAdapter();
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comm_expand_collapse_layout, recyclerView, false);
        itemsAdapter.setFooterView(view);
        arrowImage = findView(R.id.ic_arrow_show_order_detail);
        arrowImage.setVisibility(View.INVISIBLE);
        totalAmountText = findView(R.id.tv_room_reserve_total_amount);
        payTextView = findView(R.id.tv_room_reserve_to_pay);
        payTextView.setText(R.string.predetermine);
        setPayEnabled(false);
        coverImage = findView(R.id.iv_01);
        // 添加点击监听事件
        findView(R.id.ll_show_info).setOnClickListener(this);

    }

    @Override
    protected void setListeners() {
        ServiceListRequest.getInstance(this).loadServiceBanner(this, "2");
        ServiceDetailRequest.getInstance(this).loadServiceDetails(this, "2");
        ServiceDetailRequest.getInstance(this).loadItemList(this, "2", null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //设置状态监听事件
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                // The retry action shows content and starts a refresh, which in turn calls
                // setListeners through the refresh listener.
                stateLayout.showContentView();
                if (refreshLayout != null)
                refreshLayout.startRefresh();
            }

            @Override
            public void loginClick(View view) {

            }
        });
        //设置刷新监听事件
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                setListeners();
            }
        });
        itemsAdapter.setOnItemClickListener(new CleanServeItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // After toggling, the total is recomputed from the adapter rather than adjusted,
                // so it always equals the adapter's sum of selected prices.
                itemsAdapter.toggleSelection(position);
                totalPrice = itemsAdapter.getTotalPrice();
                refreshTotal();
            }
        });
        recyclerView.setAdapter(itemsAdapter);
        // Setting a click listener marks a view clickable, so pay's clickable state is only back
        // in line with totalPrice after the next refreshTotal.
        payTextView.setOnClickListener(this);
    }


    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.title_bar);
        setTitle("");
        TextView title = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title.setText(R.string.clean_house_service);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation up leaves through exitPage.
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

    /**
     * 点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_show_info:
                // 弹窗信息
                if (totalPrice != 0) {
                    toggleDetailPopup();
                }
                break;
            case R.id.tv_room_reserve_to_pay:
                //提交订单，进入支付界面
                initSwipeBack();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the bottom bar from totalPrice each time the page returns, including after
        // listeners have been set.
        refreshTotal();
    }

    /**
     * 刷新数据
     *
     * @param index index
     */
    @Subscriber(tag = "refresh_data")
    public void resetData(String index) {
        if (itemsAdapter != null) {
            itemsAdapter.clearSelection();
        }
        totalPrice = 0;
        refreshTotal();
        setListeners();
    }
}
