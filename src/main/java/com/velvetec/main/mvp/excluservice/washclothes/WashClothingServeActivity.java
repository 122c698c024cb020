/*
 * Shows a laundry service page with a banner, a description and cover image, type tabs, a
 * three-column grid of washable items with counts, and a bottom bar with the running total and an
 * order button. Loading starts in initSwipeBack, which requests the banner and the service
 * details. The details reply builds the tabs, selecting the first tab requests that type's item
 * list, and the item reply is merged into itemsByType, so counts chosen under one tab survive a
 * switch to another. Each count change recomputes the total over all cached types through
 * refreshTotal and callPhone, which also toggle the order button. A detail popup edits the same
 * cached lists, the order button sends every positive count as a prepared order, and network
 * replies arrive through the HttpCallback methods, dispatched by their what code.
 */
package com.velvetec.main.mvp.excluservice.washclothes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.R;
import com.velvetec.main.common.banner.BannerViewHolder;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.redbean.ServiceDetailRequest;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.excluservice.bean.BannerResponseBean;
import com.velvetec.main.mvp.excluservice.bean.PrepareOrderBean;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;
import com.velvetec.main.mvp.excluservice.bean.ServiceHouseItemListResponse;
import com.velvetec.main.mvp.excluservice.bean.ServiceHouseResponseBean;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.velvetec.main.mvp.excluservice.orders.PlaceServiceOrderActivity;
import com.velvetec.main.mvp.excluservice.washclothes.adapter.SelectWashClothesItemsAdapter;
import com.velvetec.main.mvp.excluservice.washclothes.adapter.WashClothTypeAdapter;
import com.velvetec.main.mvp.excluservice.washclothes.itemdecorations.DividerGridItemDecoration;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Des:服务--洗衣
 */

public class WashClothingServeActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;
    ConvenientBanner banner;
    ExpandableTextView descriptionText;// 描述
    TextView itemsTitle;// 洗衣类型标题
    RecyclerView itemRecycler;// 洗衣项目列表
    TabLayout typeTabs;
    FrameLayout bottomActions;
    LinearLayout showInfoLayout;
    ImageView arrowImage;// 显示详情按钮
    TextView totalAmountText;// 总价
    TextView payButton;// 提交付款按钮
    ImageView coverImage;
    ImageView secondIcon;
    ImageView thirdIcon;
    /**
     * Per-type cache keyed by the CommonTypeEntity code; each list holds that type's items with
     * their chosen counts as strings, and it feeds the totals, the popup and the order.
     */
    private Map<String, List<ReportRepairItem>> itemsByType;
    /**
     * Sub-types from the latest details reply; initSwipeBack clears this same list object before
     * reloading.
     */
    private List<CommonTypeEntity> typeList;
    /**
     * Type whose items the grid shows now; it is null until the details reply arrives or after a
     * reset, and while it is null refreshTotal does not write the grid back into the cache.
     */
    private CommonTypeEntity selectedType;
    /**
     * Grid adapter holding the current type's items and their counts; its list is what
     * refreshTotal stores under selectedType.
     */
    WashClothTypeAdapter washTypeAdapter;
    /**
     * Both come from the launching intent in initIntentData, default to empty strings, and are
     * sent as homeId and type with each order.
     */
    private String homeId = "";
    private String serviceType = "";

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_landatix_serve_common_index_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // An existing map is kept so counts are not lost; the listeners below dereference
        // stateLayout, refreshLayout, typeTabs and washTypeAdapter, so initData must already have
        // assigned them.
        if (itemsByType == null) {
            itemsByType = new HashMap<String, List<ReportRepairItem>>();
        }
        // The state layout's retry shows the content again and starts a pull refresh, which ends
        // in initSwipeBack reloading everything.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                stateLayout.showContentView();
                if (null != refreshLayout) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View v) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                // A pull refresh reloads the banner, the details and the tabs from scratch, while
                // the cached counts in itemsByType are kept.
                initSwipeBack();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
                // Load more is switched off in initData, so any call here just closes the footer
                // at once.
                refreshLayout.finishLoadmore();
            }
        });
        // Reselecting the current tab does nothing; selecting another one recolours the tabs and
        // requests that type's items, whose reply lands in onSuccess case 101.
        typeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightTab(tab.getPosition());
                loadItemsForTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A tap on a grid item adds one to its count in the adapter, then refreshTotal writes the
        // grid's list back into itemsByType and redraws the total.
        washTypeAdapter.setOnItemClickListener(new WashClothTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, int viewType) {
                washTypeAdapter.increaseItemCount(position);
                refreshTotal();
            }
        });
        washTypeAdapter.setOnCountChangeListener(new WashClothTypeAdapter.OnCountChangeListener() {
            @Override
            public void onPriceChanged(String totalNum) {
                // The adapter reports a new price as a string, which goes straight to the total
                // bar; the integer count callback is ignored.
                callPhone(totalNum);
            }

            @Override
            public void onCountChanged(int totalNum) {

            }
        });
        itemRecycler.setAdapter(washTypeAdapter);
        showInfoLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Finds and configures the views and creates washTypeAdapter; initViews attaches listeners to
     * these objects, so this setup has to run before it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // Only pull-down refresh is used; load more stays off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);

        banner = findView(R.id.banner_top);
        LinearLayout.LayoutParams mTopBannerLayoutParams =
                (LinearLayout.LayoutParams) banner.getLayoutParams();
        int mScreenWidth = ScreenUtils.getScreenWidth(this);
        // The banner keeps a 375:160 ratio to the screen width using integer division; a 1080 px
        // wide screen gives 1080 * 160 / 375 = 460 px, with 460.8 truncated.
        final int mBannerRealHeight = mScreenWidth * 160 / 375;
        mTopBannerLayoutParams.width = mScreenWidth;
        mTopBannerLayoutParams.height = mBannerRealHeight;
        mTopBannerLayoutParams.setMargins(0, 0, 0, 0);
        banner.setLayoutParams(mTopBannerLayoutParams);// 设置宽高
        int[] indicators = new int[] { R.drawable.banner_dot_normal, R.drawable.banner_dot_fouces };
        banner.setPageIndicator(indicators);
        banner.a(false);

        descriptionText = findView(R.id.etv_textview);// 洗衣描述信息
        final Animation mExpandAnim =
                AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        final Animation mCollapseAnim =
                AnimationUtils.loadAnimation(this, R.anim.rotate_degree_360_anim);
        mExpandAnim.setFillAfter(true);
        descriptionText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The listener reaches into the ExpandableTextView's own children: its second
                // child, then that child's second child, whose first child is the label and second
                // the arrow icon; these casts depend on that widget's internal layout.
                LinearLayout mExpandCollapseLayout =
                        (LinearLayout)((LinearLayout)descriptionText.getChildAt(1)).getChildAt(1);
                if (null != mExpandCollapseLayout) {
                    TextView mOpenTextView = (TextView)mExpandCollapseLayout.getChildAt(0);
                    ImageView mOpenImageView =
                            (ImageView)mExpandCollapseLayout.getChildAt(1);
                    if (null != mOpenImageView) {
                        if (isExpanded) {
                            mOpenTextView.setText(getResources().getString(R.string.collapse));
                            mOpenImageView.startAnimation(mExpandAnim);
                        } else {
                            mOpenTextView.setText(getResources().getString(R.string.expand));
                            mOpenImageView.startAnimation(mCollapseAnim);
                        }
                    }
                }
            }
        });// 设置展开收起监听
        itemsTitle = findView(R.id.tv_items_title);
        itemsTitle.setText( R.string.wash_serve);
        typeTabs = findView(R.id.tl_tags);
        typeTabs.setVisibility(View.VISIBLE);
        // The three-column grid matches the three columns given to DividerGridItemDecoration
        // below, so the two must change together.
        final GridLayoutManager mGridLayoutManager =
                new GridLayoutManager(this, 3);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        itemRecycler = findView(R.id.rv_list);
        itemRecycler.setLayoutManager(mGridLayoutManager);
        itemRecycler.setHasFixedSize(true);
        itemRecycler.setNestedScrollingEnabled(false);
        itemRecycler.addItemDecoration(
                new DividerGridItemDecoration(this, 3));
        itemRecycler.setBackground(getResources().getDrawable(R.drawable.item_bg_top_line_normal));
        itemRecycler.setPadding(0,
                getResources().getDimensionPixelOffset(R.dimen.padding_1dp),
                0,
                0);
        // The adapter gets the expand/collapse layout as its header view, inflated against the
        // list without attaching it, so the list's layout params apply.
        washTypeAdapter = new WashClothTypeAdapter();
        View expandCollapseLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comm_expand_collapse_layout,
                itemRecycler, false);
        washTypeAdapter
                .setHeaderView(expandCollapseLayout);
        bottomActions = findView(R.id.fl_bottom_actions);
        showInfoLayout = findView(R.id.ll_show_info);
        arrowImage = findView(R.id.ic_arrow_show_order_detail);
        totalAmountText = findView(R.id.tv_room_reserve_total_amount);
        payButton = findView(R.id.tv_room_reserve_to_pay);
        // The order button starts in its disabled look until callPhone sees a total above zero.
        setPayEnabled(false);
        payButton.setText(R.string.predetermine_reserve);
        coverImage = findView(R.id.iv_01);
        secondIcon = findView(R.id.iv_02);
        thirdIcon = findView(R.id.iv_03);
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolBar = findView(R.id.title_bar);
        setTitle("");
        TextView titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolBar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText.setText(R.string.title_wash_clothes_serve);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void exitPage() {
        super.exitPage();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initIntentData() {
        // A missing bundle or missing keys leave both fields as empty strings.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (null != bundle) {
            homeId = bundle.getString("extra_bundle_key_str_1", "");
            serviceType = bundle.getString("extra_bundle_key_str", "");
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_info:// 展示价格详情
                toggleDetailPopup();
                break;
            // Two guards run before ordering: at least one cached item must exist, and the
            // adapter's hasSelected must accept the cached items.
            case R.id.tv_room_reserve_to_pay:// 去下单
                if (null != washTypeAdapter) {
                    List<ReportRepairItem> list = collectSelectedItems();
                    if(null == list || list.size() == 0) {
                        return;
                    }
                    if (!(washTypeAdapter.hasSelected(collectSelectedItems()))) {
                        return;
                    }
                    // 下洗衣单
                    Map<String, String> params = new HashMap<>();
                    params.put("homeId", homeId);
                    params.put("type", serviceType);
                    List<ReserveItem> itemList = new ArrayList<ReserveItem>();
                    // Counts that are not integer strings count as zero, and only positive counts
                    // become ReserveItem entries; counts "2", "0" and "abc" yield a single entry
                    // with number "2".
                    for (ReportRepairItem item : list) {
                        int buyNum = 0;
                        if (FormatUtils.isIntegerString(item.getNum())
                                && FormatUtils.isInteger(item.getNum())) {
                            buyNum = Integer.valueOf(item.getNum());
                        }
                        if (buyNum > 0) {
                            ReserveItem reservePerItem = new ReserveItem(String.valueOf(item.getItemId()),
                                    String.valueOf(buyNum));
                            itemList.add(reservePerItem);
                        }
                    }
                    // The item list travels as one JSON string under itemList, and the reply
                    // arrives in onSuccess case 313.
                    params.put("itemList", JSON.toJSONString(itemList));
                    OrderPayRequest.getInstance(getApplicationContext()).prepareHomeOrder(this, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load happens here, after the views and listeners are set up.
        initSwipeBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets the type state and reloads the page data; it is called from onPostCreate, from the
     * pull refresh and from resetData.
     */
    private void initSwipeBack() {
        // Clearing selectedType and the tabs first means the next details reply rebuilds the tabs
        // from an empty bar, while itemsByType is left as is.
        selectedType = null;
        if (null != typeList) {
            typeList.clear();
        }
        if (typeTabs != null) {
            typeTabs.removeAllTabs();
        }
        // Shows a total of 0 and disables the order button until the items reload.
        callPhone("0");
        // request the banner info
        ServiceListRequest.getInstance(this)
                .loadServiceBanner(this, "4");
        // The details reply comes back in onSuccess case 100, which builds the tabs.
        ServiceDetailRequest.getInstance(this)
                .loadServiceDetails(this, "4");
    }

    /**
     * Opens the selected-items popup only when the grid has items and the adapter's total count is
     * above zero; otherwise the tap does nothing.
     */
    private void toggleDetailPopup() {
        if (washTypeAdapter != null && washTypeAdapter.getItems() != null
                && washTypeAdapter.getItems().size() != 0) {
            if (washTypeAdapter.getTotalCount() == 0) {
                return;
            }
            showDetailPopup(bottomActions);
        }
    }

    /**
     * The popup lists every cached item through a SelectWashClothesItemsAdapter; edits made in it
     * are mapped back into itemsByType by position in resetItemNumByPosition, and price changes go
     * to the total bar.
     */
    private void showDetailPopup(final View sourceView) {
        final SelectWashClothesItemsAdapter adapter =
                new SelectWashClothesItemsAdapter();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView =
                layoutInflater.inflate(R.layout.layout_wash_clothes_detail_dialog, null);
        // The popup height fills the screen above sourceView; a 1920 px screen, a 60 px status bar
        // and a 150 px bottom bar give 1920 - 60 - 150 = 1710 px.
        int height = ScreenUtils.getScreenHeight(this)
                - ScreenUtils.getStatusBarHeight(this)
                - sourceView.getMeasuredHeight();
        final PopupWindow popupWindow =
                new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击"返回Back"也能使其消失，并且并不会影响你的背景
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        View clickView = contentView.findViewById(R.id.view_alpha);
        final TextView totalNumText =
                (TextView)contentView.findViewById(R.id.tv_total_num);
        TextView clearAllText =
                (TextView)contentView.findViewById(R.id.tv_clear_all);
        // Clear all zeroes the popup's list and the grid's current type, then disables ordering
        // and closes the popup.
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != adapter) {// 将类型对应的每个选项的数量都清零
                    adapter.clearAllNums();
                }
                if (null != washTypeAdapter) {// 将当前显示类型的每个选项的数量都清零
                    washTypeAdapter.clearAllNums();
                }
                setPayEnabled(false);
                popupWindow.dismiss();
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Tapping a popup row sets that item's count to zero through the same path as a count
        // edit.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int layoutPosition) {
                resetItemNumByPosition(layoutPosition, 0);
            }
        });
        adapter.setOnTotalCountListener(new SelectWashClothesItemsAdapter.OnTotalCountListener() {
            @Override
            public void onTotalCountChanged(int totalNum) {
                // When the total count drops to zero or below, the popup closes itself; the count
                // label is updated either way.
                if (totalNum <= 0) {
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                totalNumText.setText(buildCountText(totalNum));
            }
        });
        adapter.setOnNumChangeListener(new SelectWashClothesItemsAdapter.OnNumChangeListener() {
            @Override
            public void onNumChanged(int layoutPosition, int currentCount) {
                resetItemNumByPosition(layoutPosition, currentCount);
            }
        });
        adapter.setOnPriceChangeListener(new SelectWashClothesItemsAdapter.OnPriceChangeListener() {
            @Override
            public void onPriceChanged(String totalPrice) {
                callPhone(totalPrice);
            }
        });
        RecyclerView recyclerView =
                (RecyclerView)contentView.findViewById(R.id.rv_info_list);
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // On dismiss the arrow turns back with the 360 animation, mirroring the 180 turn played
        // when the popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation =
                        AnimationUtils.loadAnimation(WashClothingServeActivity.this,
                                R.anim.rotate_degree_360_anim);
                animation.setFillAfter(true);
                arrowImage.startAnimation(animation);
            }
        });
        // 计算列表内容
        List<ReportRepairItem> items = collectSelectedItems();
        // Positions in this list are the positions that resetItemNumByPosition later looks up,
        // because both come from collectSelectedItems over the same map.
        adapter.setItems(items);// 设置选中的数据
        int[] position = new int[2];
        sourceView.getLocationOnScreen(position);
        int popHeight = popupWindow.getHeight();
        // MATCH_PARENT is a negative constant rather than a width, so the screen width is used for
        // centring instead.
        int popWidth = popupWindow.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? ScreenUtils.getScreenWidth(this) : popupWindow.getWidth();
        // Gravity 0 takes x and y as absolute screen coordinates: x centres the popup on
        // sourceView, and y puts its bottom at sourceView's top; with the numbers above, a bar at
        // y 1770 gives a popup top of 1770 - 1710 = 60, just below the status bar.
        popupWindow.showAtLocation(sourceView,
                0,
                position[0] + sourceView.getWidth() / 2 - popWidth / 2,
                position[1] - popHeight);
        Animation animation =
                AnimationUtils.loadAnimation(WashClothingServeActivity.this, R.anim.rotate_degree_180_anim);
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }

    /**
     * Builds one custom tab per type, with the first styled as selected and extra start and end
     * margins on the outer tabs; a null or empty list hides the tab bar instead.
     */
    private void buildTypeTabs(List<CommonTypeEntity> types) {
        if (types == null || types.size() == 0) {
            typeTabs.setVisibility(View.GONE);
            return;
        }
        int itemCount = types.size();
        typeTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        int margin =
                getResources().getDimensionPixelOffset(R.dimen.padding_12dp);
        for (int i = 0; i < itemCount; i++) {
            CommonTypeEntity mType = types.get(i);
            TabLayout.Tab tab = typeTabs.newTab();
            View contentView = createTabView();
            if (contentView instanceof LinearLayout) {
                TextView contentText =
                        (TextView) ((LinearLayout) contentView).getChildAt(0);
                contentText.setText(mType.getName());
                if (i == 0) {
                    contentText.setTextColor(getResources()
                            .getColor(R.color.white));
                } else {
                    contentText.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                }
                if (i == 0) {
                    contentText.setBackgroundResource(R.drawable.shape_wash_serve_types_selected);
                } else {
                    contentText.setBackgroundResource(
                            R.drawable.shape_wash_serve_types_normal);
                }
                if (i == 0) {// 设置每个tab的margin
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) contentText.getLayoutParams();
                    layoutParams.setMargins(margin, 0, 0, 0);
                }
                if (i == itemCount - 1) {// 设置最后一个
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) contentText.getLayoutParams();
                    layoutParams.setMargins(0, 0, margin, 0);
                }
            }
            tab.setCustomView(contentView);
            // Adding the first tab as selected fires onTabSelected, which highlights it and
            // requests its item list.
            if (i == 0) {
                typeTabs.addTab(tab, true);
            } else {
                typeTabs.addTab(tab);
            }
        }
    }

    /**
     * Each tab is a LinearLayout holding one TextView; buildTypeTabs and highlightTab rely on that
     * TextView being child 0.
     */
    private View createTabView() {
        LinearLayout containerLayout =
                new LinearLayout(WashClothingServeActivity.this);
        TextView contentText =
                new TextView(WashClothingServeActivity.this);
        int paddingLeftRight = getResources()
                .getDimensionPixelOffset(R.dimen.padding_8dp);
        int paddingTopBottom =
                getResources().getDimensionPixelOffset(R.dimen.padding_6dp);
        contentText.setPadding(paddingLeftRight,
                paddingTopBottom,
                paddingLeftRight,
                paddingTopBottom);
        contentText.setBackgroundResource(R.drawable.shape_wash_serve_types_normal);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(12f);
        containerLayout.addView(contentText);
        return containerLayout;
    }

    /**
     * Restyles every tab so that only the one at position has the selected text colour and
     * background; tabs without a custom view are skipped.
     */
    private void highlightTab(int position) {
        if (typeTabs == null) {
            return;
        }
        int itemCount = typeTabs.getTabCount();
        if (itemCount == 0) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            TabLayout.Tab tab = typeTabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View contentView = tab.getCustomView();
            if (contentView == null) {
                continue;
            }
            if (contentView instanceof LinearLayout) {
                TextView contentText =
                        (TextView) ((LinearLayout) contentView).getChildAt(0);
                if (i == position) {
                    contentText.setTextColor(getResources()
                            .getColor(R.color.white));
                    contentText.setBackgroundResource(R.drawable.shape_wash_serve_types_selected);
                } else {
                    contentText.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
                    contentText.setBackgroundResource(
                            R.drawable.shape_wash_serve_types_normal);
                }
            }
        }
    }

    /**
     * Every finished request hides the progress and ends the pull refresh; request 101 re-enables
     * the order button that onStart disabled.
     */
    @Override
    public void onFinish(int what) {
        hideProgress();
        refreshLayout.finishRefreshing();
        switch (what) {
            case 101:
                payButton.setEnabled(true);
                payButton.setClickable(true);
                break;
            default:
                break;
        }
    }

    /**
     * A failure shows its message as a toast, besides the same cleanup that onFinish does.
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
        refreshLayout.finishRefreshing();
        ToastUtil.showSafe(this, msg);
        switch (what) {
            case 101:
                payButton.setEnabled(true);
                payButton.setClickable(true);
                break;
            default:
                break;
        }
    }

    /**
     * While request 101 runs, the order button is disabled outright, not just made unclickable as
     * setPayEnabled does.
     */
    @Override
    public void onStart(int what) {
        showLoadingWithStyle(2);
        switch (what) {
            case 101:
                payButton.setEnabled(false);
                payButton.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Replies are converted by serialising data to JSON and parsing it into the bean for their
     * what code; a null parse result skips the case.
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        hideProgress();
        refreshLayout.finishRefreshing();
        switch (what) {
            // Banner reply; a missing list leaves the current banner unchanged.
            case 4:
                BannerResponseBean bannerResponse =
                                JSON.parseObject(JSONObject.toJSONString(data),
                                        BannerResponseBean.class);
                if (null == bannerResponse) {
                    break;
                }
                List<BannerListBean> bannerList =
                        bannerResponse.getBannerList();
                if (null != bannerList) {
                    showBanner(bannerList);
                }
                break;
            // Details reply fills the description and cover, then stores the subtypes; with no
            // subtypes, typeList and selectedType keep their values and no tabs are built.
            case 100:
                ServiceHouseResponseBean houseService =
                        JSON.parseObject(JSONObject.toJSONString(data),
                                ServiceHouseResponseBean.class);
                if (null == houseService) {
                    break;
                }
                showHouseInfo(houseService);
                List<CommonTypeEntity> types = houseService.getSubTypes();
                if( null == types || types.size()<= 0){
                    break;
                }
                typeList = types;
                selectedType = typeList.get(0);
                // 构造tab,再加载数据
                buildTypeTabs(typeList);
                break;
            // Item list reply for selectedType: a null list becomes empty, bindItemsToType
            // restores earlier counts, and refreshTotal stores the adapter's list back into
            // itemsByType and redraws the total.
            case 101:
                ServiceHouseItemListResponse itemResponse =
                                JSON.parseObject(JSONObject.toJSONString(data),
                                        ServiceHouseItemListResponse.class);
                if (itemResponse == null){
                    break;
                }
                List<ReportRepairItem> itemList = itemResponse.getItemList();
                if(null == itemList) {
                    itemList = new ArrayList<ReportRepairItem>();
                }
                List<ReportRepairItem> newItemList = bindItemsToType(itemList);
                washTypeAdapter.setItems(newItemList);
                refreshTotal();
                break;
            // Prepared order reply: the order button becomes usable again, and the parsed data,
            // with homeId added, is passed on to PlaceServiceOrderActivity.
            case 313:
                payButton.setEnabled(true);
                payButton.setClickable(true);
                PrepareOrderBean.DataBean prepareOrderInfo =
                                JSON.parseObject(JSONObject.toJSONString(data),
                                        PrepareOrderBean.DataBean.class);
                prepareOrderInfo.setHomeId(homeId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key",
                        prepareOrderInfo);
                openSwipeActivityWithBundle(PlaceServiceOrderActivity.class, bundle);
                break;
            default:
                break;
        }
    }
    /**
     * Flattens itemsByType into one new list in HashMap iteration order, taking every cached item
     * whatever its count; that order is not tab order, but it stays the same while the map is
     * unchanged.
     */
    private List<ReportRepairItem> collectSelectedItems() {
        List<ReportRepairItem> items =
                new ArrayList<ReportRepairItem>();
        if (null != itemsByType && !itemsByType.isEmpty()) {
            Iterator<Map.Entry<String, List<ReportRepairItem>>> iterator =
                    itemsByType.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ReportRepairItem>> mEntry = iterator.next();
                List<ReportRepairItem> currentTypeItemList = mEntry.getValue();
                if (null != currentTypeItemList
                        && currentTypeItemList.size() > 0) {
                    items.addAll(currentTypeItemList);
                }
            }
        }
        return items;
    }
    /**
     * Stores the grid's current list under the selected type code, then redraws the total over all
     * types; with no type selected, it only recomputes the total.
     */
    private void refreshTotal() {
        if (null == selectedType) {// 只有初始化默认状态
            callPhone(calcTotalPrice(collectSelectedItems()));
        } else {
            if (itemsByType == null) {
                itemsByType = new HashMap<String, List<ReportRepairItem>>();
            }
            itemsByType.put(selectedType.getCode(), washTypeAdapter.getItems());
            callPhone(calcTotalPrice(collectSelectedItems()));
        }
    }

    /**
     * Zeroes the displayed total, makes the tab's type current and requests its item list; the
     * reply arrives in onSuccess case 101.
     */
    private void loadItemsForTab(int newPosition) {
        callPhone("0");
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        selectedType = typeList.get(newPosition);
        ServiceDetailRequest.getInstance(this).loadItemList();
        ServiceDetailRequest.getInstance(this).loadItemList(this, "4", selectedType.getCode());
    }

    /**
     * Prepares a fresh item list for selectedType. When the type is cached with items, counts are
     * copied by index from the cache; cached counts "2" and "0" laid onto three fresh items give
     * "2", "0" and the third item's own value. In that case, and when the type is not cached at
     * all, each item gets the type code and its index as layoutPosition, and an uncached type has
     * its list stored in itemsByType.
     */
    private List<ReportRepairItem> bindItemsToType(
            List<ReportRepairItem> itemList) {
        // Nothing is tagged or cached when no type is selected or the list is empty.
        if (null == selectedType || null == itemList || itemList.size() == 0) {
            return itemList;
        }
        if (itemsByType.containsKey(selectedType.getCode())) {
            List<ReportRepairItem> itemsOfType =
                    itemsByType.get(selectedType.getCode());
            if (!itemsOfType.isEmpty()) {
                for (int i = 0; i < itemList.size(); i++) {
                    // Fresh items beyond the cached list's length keep the count the server sent.
                    ReportRepairItem mItem = i < itemsOfType.size() ? itemsOfType.get(i) : null;
                    if (null != mItem) {
                        itemList.get(i)
                                .setNum(mItem.getNum());
                    }
                    itemList.get(i).setWashTypeCode(selectedType.getCode());
                    itemList.get(i).setLayoutPosition(String.valueOf(i));
                }
            }
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setWashTypeCode(selectedType.getCode());
                itemList.get(i).setLayoutPosition(String.valueOf(i));
            }
            // 存储下--如果为空，搜索当前key对应的value
            itemsByType.put(selectedType.getCode(), itemList);
        }
        return itemList;
    }

    /**
     * Sets an item's count from a popup position. The position indexes collectSelectedItems, the
     * item's washTypeCode picks its cached list, and its layoutPosition picks the index within
     * that list; the grid is refreshed only if that type is the one on screen.
     */
    private void resetItemNumByPosition(int position,
                                        int currentCount) {
        ReportRepairItem item =
                collectSelectedItems().get(position);
        if(AppUtil.isDebuggable()) {
            LogUtils.debug("WashClothingServeActivity >>> resetItemNumByPosition = item.getWashTypeCode() = "+item.getWashTypeCode());
            LogUtils.debug("WashClothingServeActivity >>> resetItemNumByPosition = mCommonTypeEntity.getCode() = "+selectedType.getCode());
        }
        if (null != item && null != itemsByType
                && !itemsByType.isEmpty()
                && itemsByType.containsKey(item.getWashTypeCode())) {
            // 对应的洗衣类型是存在的
            List<ReportRepairItem> itemsOfType =
                    itemsByType.get(item.getWashTypeCode());
            if (null == itemsOfType || itemsOfType.size() == 0) {
                return;
            }
            // layoutPosition is stored as a string by bindItemsToType, so it is parsed before use;
            // a non-integer value leaves the count unchanged.
            if (FormatUtils.isIntegerString(item.getLayoutPosition())
                    && FormatUtils.isInteger(item.getLayoutPosition())){
                itemsOfType.get(Integer.valueOf(item.getLayoutPosition()))
                        .setNum(String.valueOf(currentCount));
            }

            // 将最新的数据设置回去
            if (TextUtils.equals(item.getWashTypeCode(), selectedType.getCode())) {
                // Other types stay cached and are shown when their tab loads again.
                washTypeAdapter.setItems(itemsOfType);
            }
        }
    }

    /**
     * Sums price times count over the list with the FormatUtils decimal helpers, keeping the
     * result as a string; empty or non-integer counts count as zero, and null items are skipped.
     * Prices 12.5 and 8 with counts 2 and 1 give 25 + 8 = 33, and an empty list gives "0".
     */
    private String calcTotalPrice(List<ReportRepairItem> list) {
        String totalAmount = "0";
        if (list == null || list.size() == 0) {
            return totalAmount;
        }
        for (int i = 0; i < list.size(); i++) {
            ReportRepairItem item = list.get(i);
            if (item == null) {
                continue;
            }
            int buyNum = 0;
            if (!TextUtils.isEmpty(item.getNum())
                    && FormatUtils.isIntegerString(item.getNum())
                    && FormatUtils.isInteger(item.getNum())) {
                buyNum = Integer.valueOf(item.getNum());
            }
            totalAmount = FormatUtils.addDecimal(totalAmount,FormatUtils
                    .multiplyDecimal(item.getPrice(), buyNum));
        }

        return totalAmount;
    }

    /**
     * Renders num as the total; when num parses as a decimal, it shows the arrow and enables
     * ordering only for amounts above zero, and a non-decimal num leaves both unchanged.
     */
    private void callPhone(String num) {
        double amount = 0;
        if(FormatUtils.isDecimal(num)) {
            amount = Double.valueOf(num);
            arrowImage.setVisibility(amount > 0 ? View.VISIBLE : View.INVISIBLE);
            if(amount > 0) {
                setPayEnabled(true);
            } else {
                setPayEnabled(false);
            }
        }
        String totalAmount =
                String.format(getResources()
                        .getString(R.string.sugar_bean_num_01), num);
        SpannableString totalAmountSpannableString = new SpannableString(totalAmount);

        // The red, bold, 18sp style runs from index 5 to two characters before the end, so the
        // formatted text must be at least 7 characters long; a 12-character string gets indices 5
        // to 9 styled.
        totalAmountSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)),
                5,
                totalAmount.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountSpannableString.setSpan(new StyleSpan(Typeface.BOLD),
                5,
                totalAmount.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountSpannableString.setSpan(new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.textsize_18sp)),
                5,
                totalAmount.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAmountText.setText(totalAmountSpannableString);
    }

    /**
     * Builds the popup's item count text and colours it from index 5 to the end, so the formatted
     * text must have at least 5 characters.
     */
    private SpannableString buildCountText(int count) {
        String totalNum = String.format(getResources().getString(R.string.count_clothes_number),
                String.valueOf(count));
        SpannableString totalNumSpannableString = new SpannableString(totalNum);
        totalNumSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_red)),
                5,
                totalNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return totalNumSpannableString;
    }

    /**
     * Only the background and the clickability change; the enabled flag is left alone, and
     * onStart, onFinish and onFailure manage it for request 101.
     */
    private void setPayEnabled(boolean enabled) {
        if (enabled) {
            payButton.setBackgroundResource(R.color.btn_red);
            payButton.setClickable(true);
        } else {
            payButton.setBackgroundResource(R.color.btn_red_alpha);
            payButton.setClickable(false);
        }
    }

    /**
     * Stops and resets the banner before applying new pages; only with more than one page does it
     * loop and turn every 4000 ms.
     */
    private void showBanner(List<BannerListBean> bannerList) {
        if (null != banner) {
            // reset
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.a(false);
            if (null == bannerList || bannerList.size() == 0) {
                return;
            }
            banner.setPages(
                            () -> new BannerViewHolder(),
                            bannerList)
                    .setPageIndicator(new int[] { R.drawable.banner_dot_normal,
                            R.drawable.banner_dot_fouces });
            // A single page is shown without turning or looping.
            if (bannerList.size() > 1) {
                banner.startTurning(4000L);// 轮播间隔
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
     * The cover loads asynchronously as a bitmap, and its height comes from
     * AppUtil.calcScaledHeight with a match-parent width.
     */
    private void showHouseInfo(ServiceHouseResponseBean house) {
        if (null != house) {
            descriptionText.setText(house.getNote());
            Glide.with(WashClothingServeActivity.this)
                    .load(house.getCoverUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                      GlideAnimation<? super Bitmap> glideAnimation) {
                            coverImage.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int)AppUtil.calcScaledHeight(
                                            WashClothingServeActivity.this,resource)));
                            coverImage.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Handles the refresh_data event: it clears all cached counts and the grid, then reloads as on
     * first show.
     */
    @Subscriber(tag = "refresh_data")
    public void resetData(String page) {
        if (itemsByType != null && itemsByType.size() > 0) {
            itemsByType.clear();
        }
        if (null != washTypeAdapter) {
            washTypeAdapter.clearItems();// 将数据全部清空
        }
        initSwipeBack();
    }
}
