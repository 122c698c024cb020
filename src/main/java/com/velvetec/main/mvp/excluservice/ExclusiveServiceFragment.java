/*
 * Builds the exclusive-service tab: an auto-flipping banner pager with indicator dots, three
 * service grids, a horizontal leisure row and a pair of sticky section tabs inside a
 * pull-to-refresh scroll view. Banner loading starts in afterViewCreated and again on each
 * pull-to-refresh, and the fragment itself is the HttpCallback, so onStart, onSuccess, onFailure
 * and onFinish drive the loading dialog, the banner refresh and the navigation after a service
 * check. Item clicks are gated by AppUtil.hasStoredToken; without a token they open LoginActivity.
 * Web-backed services set toolbarTitle and then call dialPhone, which reads it. EventBus
 * subscribers update the scroll position and the top order bar.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatix.lib.scrollindicator.CustomScrollViewTabIndicator;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.ParseQRCodeEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.WebViewActivity;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.MyQRCodeCardActivity;
import com.velvetec.main.mvp.excluservice.redbean.ServiceListRequest;
import com.velvetec.main.mvp.excluservice.adapter.BannerViewPagerAdapter;
import com.velvetec.main.mvp.excluservice.adapter.ServeGridAdapter;
import com.velvetec.main.mvp.excluservice.bean.BannerResponseBean;
import com.velvetec.main.mvp.excluservice.bean.BaseServeItem;
import com.velvetec.main.mvp.excluservice.bean.ServiceVerifyResponseBean;
import com.velvetec.main.mvp.excluservice.clean.CleanServeActivity;
import com.velvetec.main.mvp.excluservice.repair.RepairServeActivity;
import com.velvetec.main.mvp.excluservice.washclothes.WashClothingServeActivity;
import com.velvetec.main.mvp.home.entity.BannerListBean;
import com.velvetec.main.widget.MeasureGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 专属服务
 *
 */
public class ExclusiveServiceFragment extends BaseFragment implements ViewPager.OnPageChangeListener
                                , NestedScrollView.OnScrollChangeListener, View.OnClickListener, HttpCallback{

    private ViewPager bannerPager;                //图片轮播控件
    private boolean handlerStarted = false;          //启动自动翻页任务
    private int currentBannerIndex = 0;              //当前图片序号
    private LinearLayout flipDots;                //点列表
    boolean isSettling = false;          //轮播是否处于自动滑动状态
    private BannerViewPagerAdapter bannerAdapter;
    private ImageView lineView;

    private CustomScrollViewTabIndicator stickyTab;                   //粘性布局
    private CustomScrollViewTabIndicator stickyTitleTab;                   //粘性标题布局
    /**
     * Last non-empty banner list received; bannerHandler reads its size to wrap the auto-flip
     * index.
     */
    private List<BannerListBean> bannerList;

    private RelativeLayout familyLayout;
    private RelativeLayout sportLayout;
    private RelativeLayout leisureLayout;

    private LinearLayout horizonView;

    private NestedScrollView scrollView;
    private MeasureGridView familyGrid;
    private MeasureGridView sportGrid;
    private MeasureGridView leisureGrid;

    private TextView itemNameText;
    private TextView beanNumsText;
    private TextView countTimeText;

    private TwinklingRefreshLayout refreshLayout;
    private View barLayout;

    /**
     * Written by a click handler immediately before dialPhone, which passes it as the web page
     * title.
     */
    private String toolbarTitle;

    //判断是家政   维修    洗衣  是否进行认证
    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Every success path closes the loading dialog first, whatever the code.
        dismissProgress();
        Bundle bundle;
        switch (what) {
            case 4:
                // A null payload yields a null list, which falls through the size check below.
                List<BannerListBean> bannerList = data == null ? null
                        : JSON.parseObject(JSONObject.toJSONString(data), BannerResponseBean.class).getBannerList();
                // An empty or missing list, or no data at all, keeps the banners already shown, so
                // the handler never sees an empty list.
                if (null != bannerList && bannerList.size() > 0) {
                    this.bannerList = bannerList;
                    showBanners(this.bannerList);
                }
                break;
            case 5:
                // Code 5 carries the service check result; the family grid requests checks with
                // types 2 and 3.
                ServiceVerifyResponseBean verifyRespBean = JSON.parseObject(JSONObject.toJSONString(data),
                        ServiceVerifyResponseBean.class);
                bundle = new Bundle();
                bundle.putString("extra_bundle_key_str", verifyRespBean.getType());
                bundle.putString("extra_bundle_key_str_1", String.valueOf(verifyRespBean.getHomeId()));
                // Any type other than "2", "3" or "4" opens nothing, and the bundle is dropped.
                switch (verifyRespBean.getType()) {
                    case "2":
                        openActivityWithBundle(CleanServeActivity.class, bundle);
                        break;
                    case "3":
                        openActivityWithBundle(RepairServeActivity.class, bundle);
                        break;
                    case "4":
                        openActivityWithBundle(WashClothingServeActivity.class, bundle);
                        break;
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        dismissProgress();
        // Any other failure code only closes the dialog, with no message shown.
        switch (what){
            // For codes 5 and 6, msg is passed to the call-phone dialog.
            case 5:
            case 6:
                AppUtil.showCallPhoneDialog(context, msg);
                break;
        }
    }

    /**
     * Each message advances one page and schedules the next in 8000 ms, so one chain of messages
     * flips the banner every 8 seconds until releaseViews clears it. With 3 banners at index 2,
     * the index becomes 3 % 3 = 0 and the pager returns to the first page.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no banner list, no new message is sent and the auto-flip chain ends.
            if (bannerList != null) {
                currentBannerIndex++;
                currentBannerIndex = currentBannerIndex % bannerList.size();
                bannerPager.setCurrentItem(currentBannerIndex);
                sendEmptyMessageDelayed(0, 8000);
            }
        }
    };

    /**
     * The titles array sets the item count; details and resId are read at the same index, so they
     * must be at least as long. A null or empty details array leaves notes unset, as for the sport
     * grid. Types are numbered from 17 by position, so three items get 17, 18 and 19.
     */
    private List<BaseServeItem> buildServeItems(String[] strs, String[] details, Integer[] resId){
        List<BaseServeItem> items = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            BaseServeItem item = new BaseServeItem();
            item.setItemTitle(strs[i]);
            if(null != details && details.length > 0)
                item.setItemNote(details[i]);
            item.setItemImagResorese(resId[i]);
            item.setType(i + 17);
            items.add(item);
        }
        return items;
    }

    /**
     * Reuses one adapter across refreshes and swaps in the new list. An empty list hides both the
     * pager and the dots.
     */
    private void showBanners(List<BannerListBean> list) {
        int size = list.size();
        if (0 == size) {
            bannerPager.setVisibility(View.GONE);
            flipDots.setVisibility(View.GONE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            flipDots.setVisibility(View.VISIBLE);
            if(null == bannerAdapter)
                bannerAdapter = new BannerViewPagerAdapter(context, 0);
            bannerAdapter.setBanners(list);
            // The fragment listens to page changes so it can sync the dots and the flip index in
            // onPageSelected.
            bannerPager.setOnPageChangeListener(this);
            bannerPager.setAdapter(bannerAdapter);
            buildIndicatorDots(size);
        }
    }

    /**
     * Opens the URL in WebViewActivity, titled with toolbarTitle. An empty URL, as when no switch
     * case matched, opens nothing.
     */
    private void dialPhone(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_bundle_key_toolbar_title", toolbarTitle);
            bundle.putString("extra_bundle_key_str", url);
            openActivityWithBundle(WebViewActivity.class, bundle);
        }
    }

    /**
     * One banner gets no dots and never starts the timer, so a single image never auto-flips.
     */
    private void buildIndicatorDots(int size) {
        if (size <= 1) {
            flipDots.setVisibility(View.INVISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            params.rightMargin = 8;
            // Clears old dots so that a reload after pull-to-refresh does not stack a second set.
            flipDots.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.banner_dot_flip);
                // Every dot is inserted at index 0; they are identical, so order does not matter.
                // Child 0 is then selected to match page 0.
                flipDots.addView(imageView, 0);
            }
            if(0 < flipDots.getChildCount())
                flipDots.getChildAt(0).setSelected(true);
            // The timer starts only here, after at least two banners are shown.
            startBannerTimer();
        }
    }

    private void buildHorizonItems(){
        // Titles, details and the three images are matched by index, and their order decides the
        // types 17 to 19 used in the click switch below.
        String[] mTitles = getResources().getStringArray(R.array.leisure_hor_service_strs);
        String[] details = getResources().getStringArray(R.array.leisure_hor_service_details_strs);
        Integer[] horImages = new Integer[]{R.drawable.kafei, R.drawable.jiuba, R.drawable.chufang};
        final List<BaseServeItem> list = buildServeItems(mTitles, details, horImages);
        View layout;
        RoundedImageView img;
        TextView title;
        TextView detail;
        horizonView.removeAllViews();
        // Two cards fit across the screen after 58 dp of spacing is removed. For a 1080 px screen
        // at density 3, 58 dp is 174 px, so width = (1080 - 174) / 2 = 453 and height = (453 / 3)
        // * 4 = 604, which is about a 3:4 card.
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 58.0F)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (width / 3) * 4);
        for (int i = 0; i < list.size(); i++) {
            layout = LayoutInflater.from(context).inflate(R.layout.excluservice_item_layout, horizonView, false);
            // Each card gets 15 dp of left padding. The last card also gets 15 dp on the right so
            // that the row ends with the same gap.
            if(i == list.size() - 1)
                layout.setPadding(ScreenUtils.dpToPx(context, 15.0F), 0, ScreenUtils.dpToPx(context, 15.0F), 0);
            else
                layout.setPadding(ScreenUtils.dpToPx(context, 15.0F), 0, 0, 0);
            img = layout.findViewById(R.id.image);
            title = layout.findViewById(R.id.title);
            detail = layout.findViewById(R.id.detail);
            img.setLayoutParams(params);
            final BaseServeItem item = list.get(i);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtil.hasStoredToken(context)){
                        toolbarTitle = item.getItemTitle();
                        String service1 = "";
                        // Types 17, 18 and 19 come from buildServeItems and follow the horizontal
                        // list order: cafe, bar, kitchen.
                        switch (item.getType()){
                            case 17:
                                service1 = ApiConstants.cafeUrl;
                                break;
                            case 18:
                                service1 = ApiConstants.barUrl;
                                break;
                            case 19:
                                service1 = ApiConstants.kitchenUrl;
                                break;
                        }
                        dialPhone(service1);
                    }else
                        openActivity(LoginActivity.class);
                }
            });
            img.setImageResource(item.getItemImagResorese());
            title.setText(item.getItemTitle());
            detail.setText(item.getItemNote());
            horizonView.addView(layout);
        }
    }

    /**
     * The flag keeps a single self-rescheduling chain. A second send would add another chain and
     * double the flip rate.
     */
    private void startBannerTimer() {
        if (!handlerStarted) {
            bannerHandler.sendEmptyMessageDelayed(0, 8000);
            handlerStarted = true;
        }
    }

    @Subscriber(tag = "refresh_pager")
    private void refreshPage(int type){
        // Only type 0 is handled; other values posted on this tag do nothing.
        switch (type){
            case 0:
                //回到顶部，已在顶部时刷新
                if(null != refreshLayout){
                    if(scrollView.canScrollVertically(-1)){
                        //可以向上滚动
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0,0);
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    }else{
                        // Already at the top, so the same event starts a pull-to-refresh, which
                        // reloads the banners.
                        if(null != refreshLayout)
                            refreshLayout.startRefresh();
                    }
                }
                break;
        }
    }

    @Subscriber(tag = "refresh_service_orderInfo_2")
    private void refreshTopOrderInfo(ParseQRCodeEntity entity){
        if(null != entity){
            // The entity decides whether the in-use order bar is shown. When shown, it fills in
            // the service name with the in-use label and the paid amount.
            if(entity.isHideBanner()){
                barLayout.setVisibility(View.GONE);
            }else{
                barLayout.setVisibility(View.VISIBLE);
                itemNameText.setText(entity.getServiceTypeMsg() + "使用中");
                beanNumsText.setText(entity.getPayAmount());
            }
        }
    }

    @Subscriber(tag = "refresh_service_orderInfo_time")
    private void refreshTopOrderInfoTime(Long time){
        // Driven by the time event, so the countdown text changes only when a new value is posted.
        countTimeText.setText(DateUtils.formatDuration(time));
    }

    @Override
    public void onStart(int what) {
        showLoadingDialog();
    }

    @Override
    public void onFinish(int what) {
        dismissProgress();
        // Ends the pull-to-refresh header after each request, whether it succeeded or failed.
        refreshLayout.finishRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_excluservice;
    }

    @Override
    protected void initViews(View view) {
    }

    /**
     * Besides setting listeners, this also finds every view and fills the grids and the horizontal
     * row. initData relies on these fields being assigned.
     */
    @Override
    protected void initListeners(View view) {
        //轮播图片
        bannerPager = view.findViewById(R.id.image_banner);
        flipDots = view.findViewById(R.id.flip_dots);
        lineView = view.findViewById(R.id.line);

        itemNameText = findView(view, R.id.item_name);
        beanNumsText = findView(view, R.id.bean_nums);
        countTimeText = findView(view, R.id.count_time);
        barLayout = findView(view, R.id.bar_layout);

        view.findViewById(R.id.card_img).setOnClickListener(this);
        view.findViewById(R.id.scanner_qr).setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.ptr_view);
        // The header is a progress spinner with three colours; load-more at the bottom is turned
        // off below.
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));
        refreshLayout.setEnableLoadmore(false); //禁止底部上拉加载更多

        scrollView = view.findViewById(R.id.nsv);
        scrollView.setSmoothScrollingEnabled(true);

        stickyTab = view.findViewById(R.id.sticky_tab);
        stickyTitleTab = view.findViewById(R.id.sticky_title_tab);

        familyLayout = view.findViewById(R.id.family_layout);
        sportLayout = view.findViewById(R.id.sport_layout);
        leisureLayout = view.findViewById(R.id.leisure_layout);

        familyGrid = view.findViewById(R.id.family_grid_view);
        familyGrid.setFocusable(false);
        sportGrid = view.findViewById(R.id.sport_grid_view);
        leisureGrid = view.findViewById(R.id.leisure_grid_view);

        // Section views and titles must stay in the same order, because both tabs receive the same
        // two lists and pair them by index.
        List<View> views = new ArrayList<>();
        views.add(familyLayout);
        views.add(sportLayout);
        views.add(leisureLayout);

        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.family_service));
        titleList.add(getResources().getString(R.string.service_sport));
        titleList.add(getResources().getString(R.string.entertainment));
        // The fragment is passed as the scroll listener, so onScrollChange below runs on every
        // scroll.
        stickyTab.setScrollView(scrollView, this, titleList, views);
        stickyTitleTab.setScrollView(scrollView, stickyTab, titleList, views);

        String[] servStrs = getResources().getStringArray(R.array.familly_service_strs);
        String[] details = getResources().getStringArray(R.array.familly_service_details_strs);
        Integer[] familyImg = new Integer[]{R.drawable.pic_baojie, R.drawable.pic_weixiu, R.drawable.pic_xiyi};
        List<BaseServeItem> list = buildServeItems(servStrs, details, familyImg);
        // The last adapter argument differs per grid: 0 for family, 1 for sport and 2 for leisure.
        familyGrid.setAdapter(new ServeGridAdapter(context, list, 0));

        String[] sportStrs = getResources().getStringArray(R.array.sport_service_strs);
        // Eight images, in the same order as the sport titles and as the position switch in
        // initData.
        Integer[] sportImg = new Integer[]{R.drawable.jianshen, R.drawable.swim, R.drawable.biqiu,
                R.drawable.lanqiu, R.drawable.youga, R.drawable.quanji, R.drawable.wangqiu, R.drawable.pingpang};
        sportGrid.setAdapter(new ServeGridAdapter(context, buildServeItems(sportStrs, null, sportImg), 1));

        String[] leisureStrs = getResources().getStringArray(R.array.leisure_service_strs);
        String[] leisureDetails = getResources().getStringArray(R.array.leisure_service_details_strs);
        Integer[] leisureImg = new Integer[]{R.drawable.yinying, R.drawable.zhuoqiu, R.drawable.youxi};
        leisureGrid.setAdapter(new ServeGridAdapter(context, buildServeItems(leisureStrs, leisureDetails, leisureImg), 2));

        horizonView = view.findViewById(R.id.horizon_view_parent);
        buildHorizonItems();
    }

    @Override
    protected void initData() {
        // Family clicks go through a server check rather than a URL. Position 0 passes type 2 and
        // position 1 passes type 3, and onSuccess then opens the matching activity. Position 2
        // only shows a toast.
        familyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppUtil.hasStoredToken(context)) {
                    switch (position) {
                        case 0:
                            //家政
                            ServiceListRequest.getInstance(context)
                                    .checkServiceAvailable(ExclusiveServiceFragment.this, 2);
                            break;
                        case 1:
                            //维修
                            ServiceListRequest.getInstance(context)
                                    .checkServiceAvailable(ExclusiveServiceFragment.this, 3);
                            break;
                        case 2:
                            //洗衣
                            ToastUtil.showShort(context, R.string.service_no_tip);
                            break;
                    }
                } else
                    openActivity(LoginActivity.class);
            }
        });

        sportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //健身  游泳  壁球  篮球  瑜伽  拳击   网球   乒乓
                if(AppUtil.hasStoredToken(context)) {
                    // The title is taken from the adapter's item at the clicked position, so it
                    // matches the label that was tapped.
                    toolbarTitle = ((BaseServeItem)((ServeGridAdapter) sportGrid.getAdapter()).getItems().get(position)).getItemTitle();
                    String service1 = "";
                    // Positions follow the sport title array order. A position with no case leaves
                    // the URL empty, so dialPhone does nothing.
                    switch (position) {
                        case 0:
                            //健身
                            service1 = ApiConstants.gymUrl;
                            break;
                        case 1:
                            //游泳
                            service1 = ApiConstants.swimmingUrl;
                            break;
                        case 2:
                            //壁球
                            service1 = ApiConstants.squashUrl;
                            break;
                        case 3:
                            //篮球
                            service1 = ApiConstants.basketballUrl;
                            break;
                        case 4:
                            //瑜伽
                            service1 = ApiConstants.yogaUrl;
                            break;
                        case 5:
                            //拳击
                            service1 = ApiConstants.boxingUrl;
                            break;
                        case 6:
                            //网球
                            service1 = ApiConstants.tennisUrl;
                            break;
                        case 7:
                            //乒乓
                            service1 = ApiConstants.pingpongUrl;
                            break;
                    }
                    dialPhone(service1);
                } else
                    openActivity(LoginActivity.class);
            }
        });

        leisureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppUtil.hasStoredToken(context)) {
                    //影音   台球   游戏
                    toolbarTitle = ((BaseServeItem)((ServeGridAdapter) leisureGrid.getAdapter()).getItems().get(position)).getItemTitle();
                    String service1 = "";
                    // Leisure positions 0 to 2 map to the cinema, billiards and game URLs, in the
                    // order of the leisure arrays.
                    switch (position){
                        case 0:
                            service1 = ApiConstants.cinemaUrl;
                            break;
                        case 1:
                            service1 = ApiConstants.billiardsUrl;
                            break;
                        case 2:
                            service1 = ApiConstants.gameUrl;
                            break;
                    }
                    dialPhone(service1);
                } else
                    openActivity(LoginActivity.class);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh reruns the first-load request, so banners reload and onFinish stops
                // the header.
                afterViewCreated();
            }
        });
    }

    @Override
    protected void afterViewCreated() {
        // The "1" argument is passed through unchanged; the result arrives in onSuccess.
        ServiceListRequest.getInstance(context).loadServiceBanner(this, "1");
    }

    @Override
    protected void releaseViews() {
        // Drops pending flip messages so the handler stops touching views. Clearing the flag lets
        // the next banner load restart the timer.
        bannerHandler.removeCallbacksAndMessages(null);
        handlerStarted = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scanner_qr:
                //扫一扫
                if(AppUtil.hasStoredToken(context)){
                    openActivity(MyQRCodeCardActivity.class);
                } else
                    openActivity(LoginActivity.class);
                break;
            case R.id.card_img:
                // This card opens without the token check that the scanner button uses.
                openActivity(BuyVipCardListActivity.class);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // The pager reaches IDLE with isSettling false only when a drag ended without a
                // settle phase, such as a drag past either end. With 3 banners, dragging past page
                // 2 jumps to page 0, and dragging back from page 0 jumps to page 2.
                if (bannerPager.getCurrentItem() == bannerPager.getAdapter().getCount() - 1 && !isSettling) {
                    bannerPager.setCurrentItem(0);
                } else if (bannerPager.getCurrentItem() == 0 && !isSettling) {
                    bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 1);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // A new drag resets the flag, so the idle check applies to this gesture only.
                isSettling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isSettling = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Keeps the auto-flip index in step with manual swipes, so the next timer flip moves on
        // from the page the user chose.
        currentBannerIndex = position;
        // Dot i is selected only for page i, and all the other dots are cleared.
        for (int i = 0; i < flipDots.getChildCount(); i++) {
            if (i == position)
                flipDots.getChildAt(i).setSelected(true);
            else
                flipDots.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //两个tab的位置
        final int[] location1 = new int[2];
        final int[] location2 = new int[2];
        stickyTab.getLocationOnScreen(location1);         //获取组件当前位置
        stickyTitleTab.getLocationOnScreen(location2);          //获取标题头headers当前位置

        // When the in-content tab reaches the fixed title tab's height or goes above it, the fixed
        // tab and its divider line are shown in its place. Scrolling back down reverses the swap.
        if (location1[1] <= location2[1]) {
            stickyTab.setVisibility(View.INVISIBLE);
            stickyTitleTab.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            stickyTab.setVisibility(View.VISIBLE);
            stickyTitleTab.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }
    }
}
