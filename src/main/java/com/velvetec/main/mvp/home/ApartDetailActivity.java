/*
 * Shows the detail page for one apartment: a picture banner, the minimum price, the address, the
 * description, a facility grid, a map, traffic and surrounding notes, and a paged list of room
 * styles. The apartment and room arrive as serializable extras, and onPostCreate starts the first
 * load through the presenter. Presenter callbacks fill the views and close the refresh indicator,
 * which refreshMode selects. Pull-to-refresh reloads the detail and the first style page, and
 * load-more asks for the page after currentPage. Room styles, booking and the map open other
 * screens, and before two of those the apartment is stored in CitySelectionManager, which onResume
 * clears.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.landatix.lib.widget.ExpandableTextView;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.SpUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.entity.TabEntity;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.home.adapter.FacilityAdapter;
import com.velvetec.main.mvp.home.adapter.RoomStyleAdapter;
import com.velvetec.main.mvp.home.bean.ApartDetailInfo;
import com.velvetec.main.mvp.home.bean.ApartStyleResponse;
import com.velvetec.main.mvp.home.bean.FacilityListBean;
import com.velvetec.main.mvp.home.bean.RoomDetailBean;
import com.velvetec.main.mvp.home.entity.ApartEntity;
import com.velvetec.main.mvp.home.entity.FacilityEntity;
import com.velvetec.main.mvp.home.entity.PicEntity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;
import com.velvetec.main.mvp.home.presenter.ApartDetailPresenter;
import com.velvetec.main.mvp.home.presenter.impl.ApartDetailPresenterImpl;
import com.velvetec.main.mvp.home.view.ApartView;
import com.velvetec.main.mvp.home.widget.ShowMoreFacililiesDialogFragment;
import com.velvetec.main.mvp.home.widget.imagebannercontainer.ImageBannerContainerView;
import com.velvetec.main.mvp.hotel.MapMainActivity;
import com.velvetec.main.widget.MeasureGridView;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 公寓详情页
 */
public class ApartDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener,
        View.OnClickListener,
        HttpCallback, ApartView {

    Toolbar titleBar;
    TextView titleText;
    TwinklingRefreshLayout refreshLayout;
    NestedScrollView scrollView;

    //顶部轮播图展示
    FrameLayout topBannerLayout;
    /**
     * The banner's auto-play starts in onResume and stops in onPause and releaseResources, so it
     * runs only while the page is in the foreground.
     */
    ImageBannerContainerView bannerContainer;
    //公寓名称、地址等展示
    TextView minPriceText;
    TextView addressText;
    //公寓信息展示
    LinearLayout apartIntroLayout;
    //公寓信息描述
    LinearLayout apartDescLayout;
    //描述文字
    ExpandableTextView noteText;
    //配置比较
    MeasureGridView facilityGrid;
    //地图图片
    ImageView mapImage;
    //交通信息
    TextView trafficInfoText;
    //周边信息
    TextView surroundInfoText;
    /**
     * Hidden, together with bottomActionLayout, when the page is opened for a room whose rent type
     * is "2".
     */
    LinearLayout styleLayout;
    //房型列表
    MeasureListView styleListView;
    //预约看房
    TextView orderTableText;
    //房间预定
    TextView reservationText;
    LinearLayout bottomActionLayout;
    //小区配套
    View equipmentBoard;
    //交通与周边
    View trafficBoard;
    //房型介绍
    View styleIntroBoard;
    //配置适配
    private FacilityAdapter facilityAdapter;
    //房型适配
    private RoomStyleAdapter styleAdapter;
    //公寓详情
    private ApartDetailInfo.DataBean apartDetail;
    //轮播图数据集合
    private List<PicEntity> picList;
    //tab小圆点数据集合
    ArrayList<CustomTabEntity> tabEntities;
    //轮播图片数据集合
    List<String> picUrls;
    //轮播图点击的实现映射
    LinkedHashMap<Integer, Integer> picIndexMap;
    //公寓实体
    ApartEntity apartEntity;
    //房间详情
    private RoomDetailBean.DataBean roomDetail;
    //接口处理
    ApartDetailPresenter presenter;
    /**数据处理方法*/
    //下拉刷新时实现 0,上拉加载时实现 1
    private int refreshMode = 0;
    /**
     * Paging starts at page 0. Pull-to-refresh and the first load reset it to 0, and
     * requestNextPage asks for the page after it. A load-more response raises it by one.
     */
    private int currentPage = 0;
    /**
     * The same page size goes into the first-page request and every load-more request.
     */
    private int pageSize = 10;


//===================================SwipeActivity Start=======================================================================

    @Override
    protected boolean isFullScreen() {

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apart_info_detail;
    }

    @Override
    protected void setListeners() {
        // Created here with the application context and this activity as its view;
        // releaseResources sets it back to null, and both request methods then return without
        // sending anything.
        presenter = new ApartDetailPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // Either extra may be missing, so apartEntity and roomDetail can each be null, and the
        // rest of the class checks both before use.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            apartEntity = (ApartEntity) bundle.getSerializable("extra_serializable_bundle_key");
            roomDetail = (RoomDetailBean.DataBean) bundle.getSerializable("extra_serializable_bundle_key_1");
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

//===================================SwipeActivity End=======================================================================

    //===================================Base Start=======================================================================

    @Override
    protected void releaseResources() {
        // Both requests are cancelled before destroy so that no callback reaches this activity
        // after teardown; setting the field to null stops later refresh or load-more requests.
        if (presenter != null) {
            presenter.cancelApartDetail();
            presenter.cancelStyleList();
            presenter.destroy();
            presenter = null;
        }
        if (bannerContainer != null) {
            bannerContainer.stopAutoPlay();
        }
    }

//===================================Base End=======================================================================

//===================================Base Fragment Start=======================================================================

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Finds the views only; initViews dereferences several of these fields, so they must be
        // assigned before it runs.
        scrollView = findView(R.id.nsv);
        refreshLayout = findView(R.id.ptr_view);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // Turns off the refresh display on overscroll, so a refresh starts only from an explicit
        // pull, and auto load-more starts a page request when the list reaches its end.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setAutoLoadMore(true);
        scrollView.setSmoothScrollingEnabled(true);
        //小区配套
        equipmentBoard = findView(R.id.board_equipment);
        // The three boards reuse one title view id, so each title is looked up inside its own
        // board and not through the activity.
        TextView titleEquipment = (TextView) equipmentBoard.findViewById(R.id.tv_board_title);
        titleEquipment.setText(R.string.community_matching);
        //交通与周边
        trafficBoard = findView(R.id.board_traffic);
        TextView titleTraffic = (TextView) trafficBoard.findViewById(R.id.tv_board_title);
        titleTraffic.setText(R.string.traffic_and_surrounding);
        //房型介绍
        styleIntroBoard = findView(R.id.board_style_introduce);
        TextView titleStyle = (TextView) styleIntroBoard.findViewById(R.id.tv_board_title);
        titleStyle.setText(R.string.style_intro);
        //顶部轮播图展示
        topBannerLayout = findView(R.id.rl_top_banner);
        bannerContainer = findView(R.id.image_banner_container);
        //公寓名称、地址等展示
        minPriceText = findView(R.id.tv_min_price);
        addressText = findView(R.id.tv_apart_address);
        //公寓信息展示
        apartIntroLayout = findView(R.id.ll_apart_intro);
        //公寓信息描述
        apartDescLayout = findView(R.id.ll_apart_desc);
        //描述文字
        noteText = findView(R.id.etv_textview);
        //配置比较
        facilityGrid = findView(R.id.mgv_facility_list);
        //地图图片
        mapImage = findView(R.id.iv_apart_map);
        //交通信息
        trafficInfoText = findView(R.id.tv_traffic_info);
        //周边信息
        surroundInfoText = findView(R.id.tv_surround_info);
        styleLayout = findView(R.id.ll_style_for_apart);
        //房型列表
        styleListView = findView(R.id.mlv_style_list);
        //预约看房
        orderTableText = findView(R.id.tv_order_table);
        //房间预定
        reservationText = findView(R.id.tv_room_reservation);
        bottomActionLayout = findView(R.id.ll_bottom_action);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mapImage.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // Resets to refresh mode and page 0 before reloading, so the style response
                // replaces the list and does not append to it.
                refreshMode = 0;
                currentPage = 0;
                initSwipeBack();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // The load-more indicator is closed right away, before the request is sent;
                // currentPage is raised only when the response arrives.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                refreshMode = 1;
                //页码在上拉加载返回后递增
                requestNextPage();
            }
        });
        //设置轮播图的实现
        bannerContainer.setOnClickImgBannerListener(new ImageBannerContainerView.OnClickImgBannerListener() {
            @Override
            public void onImageClick(View view, int position) {
                // With no picture data there is nothing to browse, so taps on an empty banner are
                // ignored.
                if ((picList == null) || picList.size() == 0) {
                    return;
                }
                //图片浏览
                Bundle bundle = new Bundle();
                bundle.putInt("extra_bundle_key_str", position);
                // The cast requires picList to be an ArrayList at run time, and the browser
                // receives the whole list along with the tapped position.
                bundle.putParcelableArrayList("extra_bundle_key_parcelable_arraylist", (ArrayList<? extends Parcelable>) picList);
                openSwipeActivityWithBundle(PicDetailBrowseActivity.class, bundle);
            }
        });
        //设置地图图片高度
        int width = ScreenUtils.getScreenWidth(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapImage.getLayoutParams();
        layoutParams.width = width - ScreenUtils.dpToPx(this, 15.0F) * 2;
        // The width leaves a 15dp margin on each side, while the height keeps a 345:150 ratio
        // taken from the full screen width; for a 1080 px screen at density 3 this gives 1080 - 2
        // × 45 = 990 px wide and 1080 × 150 / 345 = 469 px high (integer division).
        layoutParams.height = width * 150 / 345;
        mapImage.setLayoutParams(layoutParams);

        //设置扩展动画效果
        final Animation animation180 = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_180_anim);
        final Animation animation360 = AnimationUtils.loadAnimation(this, R.anim.rotate_degree_360_anim);
        // fillAfter keeps the arrow in its rotated position after the expand animation ends; the
        // collapse animation has no such setting here.
        animation180.setFillAfter(true);
        noteText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Walks the ExpandableTextView's child views to reach the toggle label and arrow:
                // child 1, then its child 1, which holds the text at 0 and the image at 1; it
                // returns early if any level is missing.
                LinearLayout linearLayout1 = (LinearLayout) noteText.getChildAt(1);
                if (linearLayout1 == null) return;
                LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(1);
                if (linearLayout2 == null) return;
                TextView expandText = (TextView) linearLayout2.getChildAt(0);
                ImageView image = (ImageView) linearLayout2.getChildAt(1);
                if (image == null) return;
                if (isExpanded) {
                    expandText.setText(getResources().getString(R.string.collapse));
                    image.startAnimation(animation180);
                } else {
                    expandText.setText(getResources().getString(R.string.expand));
                    image.startAnimation(animation360);
                }
            }
        });
        //配置的点击事件
        facilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only on the last visible cell when the adapter reports more items than it
                // shows; that cell opens a dialog with the full facility list taken from
                // apartDetail.
                if ((facilityAdapter != null) && facilityAdapter.getCount() != 0
                        && facilityAdapter.isHasMore() && facilityAdapter.isHasMore()
                        && position == facilityAdapter.getMaxCount() - 1) {
                    Bundle bundle = new Bundle();
                    FacilityListBean bean = new FacilityListBean();
                    bean.setFacilityList(apartDetail.getFactyList());
                    bundle.putSerializable("extra_serializable_bundle_key", bean);
                    ShowMoreFacililiesDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), ShowMoreFacililiesDialogFragment.class.getSimpleName());
                }
            }
        });
        //房型列表适配
        styleAdapter = new RoomStyleAdapter(this);
        styleListView.setAdapter(styleAdapter);
        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while no styles are loaded. Otherwise it stores the apartment and
                // its detail in CitySelectionManager before opening the room list, and onResume
                // clears them again when the user returns.
                if ((styleAdapter == null) || (styleAdapter.getStyles() == null)
                        || (styleAdapter.getStyles().size() == 0)) {
                    return;
                }
                RoomStyleEntity entity = (RoomStyleEntity) styleAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                CitySelectionManager.getInstance().setApart(apartEntity);
                CitySelectionManager.getInstance().setApartDetail(apartDetail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key_1", entity);
                openSwipeActivityWithBundle(RoomTypeListActivity.class, bundle);
            }
        });
        orderTableText.setOnClickListener(this);
        reservationText.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        // The title is taken from the apartment extra and is empty when the page was opened from a
        // room; bindApartInfo later replaces it with the name from the server.
        titleBar = findView(R.id.title_bar);
        titleText = findView(R.id.tv_page_title);
        setSupportActionBar(titleBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        String title = apartEntity != null ? apartEntity.getApartName() : "";
        titleText.setText(title);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow goes through exitPage so the progress dialog is closed
                // before the page leaves.
                exitPage();
            }
        });
    }

//===================================Base Fragment End=======================================================================

//============================================Handler Message Start===========================================================
    //接口请求回调展示处理
    //获取公寓详情
    @Override
    public void showApartStatus(int requestId, int statusCode, String message) {
        // Status, error, failure, cancel and finish callbacks all end whichever indicator
        // refreshMode points to, so a failed request does not leave the spinner running.
        hideProgress();
        finishRefreshing();
    }

    @Override
    public void showApartError(int requestId, String message) {
        finishRefreshing();
    }

    @Override
    public void showApartFailure(int requestId, int reasonCode, String message) {
        finishRefreshing();
    }

    //公寓详情展示
    @Override
    public void showApartDetail(int requestId, final ApartDetailInfo detailInfo) {
        // apartDetail is assigned even when its data is null; bindBannerImages then hides the
        // whole top banner, and bindApartInfo is skipped.
        hideProgress();

        if ((detailInfo != null)) {
            apartDetail = detailInfo.getData();
            //图片轮播
            bindBannerImages(detailInfo.getData());
            //信息展示
            if (detailInfo.getData() != null) {
                bindApartInfo(detailInfo.getData());
            }
        }
    }

    @Override
    public void showApartErrorDetail(int requestId, String errorType, String message) {
        hideProgress();
        finishRefreshing();
        // Unlike the other error callbacks, this one also shows the server message to the user.
        ToastUtil.showSafe(this,message);
    }

    //获取房型列表
    @Override
    public void showApartStyles(int requestId, ApartStyleResponse styleResponse) {
        // The indicator is closed before the null checks, so an empty response still stops the
        // spinner.
        finishRefreshing();

        //没有数据，没有更多
        if ((styleResponse == null) || (styleResponse.getData() == null)) {
            return;
        }
        // Mode 0 replaces the style list, and mode 1 raises currentPage and appends. For example,
        // from page 0 a load-more requests page 1, and its response sets currentPage to 1, so the
        // next load-more asks for page 2.
        if (refreshMode == 0) {
            //下拉刷新
            setStyleList(styleResponse.getData().getStyleList());
        } else if (refreshMode == 1) {
            //上拉加载
            currentPage++;
            appendStyleList(styleResponse.getData().getStyleList());
        }

    }

    @Override
    public void showApartNotice(int requestId, String errorType, String message) {
        // Shows the server notice as a toast after closing the indicator.
        finishRefreshing();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showApartMessage(int requestId, String message) {
        hideProgress();
        finishRefreshing();
    }

    @Override
    public void onApartRequestStarted(int requestId) {

    }

    @Override
    public void onApartRequestFinished(int requestId) {
        hideProgress();
        finishRefreshing();
    }

    @Override
    public void onApartRequestFailed(int requestId) {

    }

    @Override
    public void onApartRequestCancelled(int requestId) {
        finishRefreshing();
    }

    @Override
    public void onStart(int what) {
        // Runs when the user-info request that onReservationClick starts begins, and shows the
        // loading dialog in style 2; onFailure and onFinish hide it.
        showLoadingWithStyle(2);
    }

    @Override
    public void onSuccess(int what, Object data, String msg) {
        switch (what) {
            // Request 706 is the user-info load; the payload is serialized back to JSON and parsed
            // into UserEntity.DataBean before the booking checks in handleUserInfo.
            case 706:
                //用户信息获取
                String userData = JSONObject.toJSONString(data);
                UserEntity.DataBean userInfo = JSON.parseObject(userData, UserEntity.DataBean.class);
                handleUserInfo(userInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        hideProgress();
    }

    @Override
    public void onFinish(int what) {
        hideProgress();
    }


    /**
     * Any event posted with this tag closes the activity, whatever request id it carries.
     */
    @Subscriber(tag = "event_bus_tag_finish_self_apart_detail")
    private void finishSelf(int requestId) {
        this.finish();
    }

    //==============================================Handler Message End===========================================================

    //=========================================Event Start===========================================================
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A room whose rent type is "2" hides the style section and the bottom booking actions;
        // the first load is then sent from page 0 in refresh mode.
        if ((roomDetail != null) && TextUtils.equals(roomDetail.getRentType(), "2")) {
            styleLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
        }
        refreshMode = 0;
        currentPage = 0;
        initSwipeBack();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    /**
     * 及时释放资源
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bannerContainer != null) {
            bannerContainer.stopAutoPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the banner and clears every selection CitySelectionManager holds, so coming back
        // to this page always starts the room-style and booking flow fresh.
        if (bannerContainer != null) {
            bannerContainer.startAutoPlay();
        }
        //重置房型选择
        CitySelectionManager.getInstance().setApart((ApartEntity) null);
        CitySelectionManager.getInstance().setApartDetail((ApartDetailInfo.DataBean) null);
        CitySelectionManager.getInstance().setRoomStyle((RoomStyleEntity) null);
        CitySelectionManager.getInstance().setSecondRoomStyle((RoomStyleEntity) null);
        CitySelectionManager.getInstance().setSecondRoom((RoomEntity) null);
    }

    //按钮点击
    @Override
    public void onClick(View v) {
        // Each branch needs data from the loaded detail, and taps before the detail arrives do
        // nothing.
        switch (v.getId()) {
            //公寓地图
            case R.id.iv_apart_map:
                //转到地图页面
                    if (apartDetail == null) {
                        return;
                    }
                    String lat = apartDetail.getLat();
                    String lng = apartDetail.getLng();
                    // The map page needs both coordinates; if either is missing, the tap is
                    // ignored.
                    if ((lat == null) || (lng == null)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_serializable_bundle_key_1", apartDetail.getApartName());
                    bundle.putString("extra_serializable_bundle_key_2", lat);
                    bundle.putString("extra_serializable_bundle_key_3", lng);
                    bundle.putString("extra_bundle_key_str_3", apartDetail.getCityName());
                    openActivityWithBundle(MapMainActivity.class, bundle);
                break;
            //预约看房
            case R.id.tv_order_table:
                // Without a session key, viewing needs a login first; otherwise the apartment id
                // from the loaded detail is passed to the viewing form.
                if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
                    openSwipeActivity(LoginActivity.class);
                } else {
                    if (apartDetail == null) {
                        return;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("extra_bundle_key_str", apartDetail.getApartId());
                    openSwipeActivityWithBundle(OrderTableActivity.class, bundle1);
                }

                break;
            //房间预定
            case R.id.tv_room_reservation:
                // Booking first checks login and then loads user info; the result comes back
                // through onSuccess.
                onReservationClick();
                break;
            default:
                break;
        }
    }

    //=========================================Event End===========================================================

    //=========================================Method Start===========================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the style screens; onPrepareOptionsMenu hides the entries
        // this page does not use.
        getMenuInflater().inflate(R.menu.activity_style_info_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_search:
                openSwipeActivity(RoomSearchActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is hidden when the page was opened from a room, and the VR entry is hidden in
        // every case, so menu_vr must exist in the inflated menu.
        if ((roomDetail != null)) {
            MenuItem searchItem = menu.findItem(R.id.menu_main_search);
            searchItem.setVisible(false);
        }
        MenuItem vrItem = menu.findItem(R.id.menu_vr);
        vrItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 页面退出关闭弹框
     */
    @Override
    protected void exitPage() {
        //关闭弹出框
        hideProgress();
        // The progress dialog is hidden first, so it is not left showing when the page closes.
        super.exitPage();
    }


    /**
     * @Description 生成轮播图对应的tab数据
     */
    private ArrayList<CustomTabEntity> buildTabEntities(List<PicEntity> tabs) {
        // Builds one tab per picture group, using its msg as the label, while the banner shows one
        // image per URL; the field is reassigned as well as returned.
        tabEntities = new ArrayList<>();
        for (PicEntity entity : tabs) {
            tabEntities.add(new TabEntity(entity.getMsg()));
        }
        return tabEntities;
    }

    /**
     * Decides the next step of booking: null user info sends the user to login, an account without
     * real-name verification goes to verification, and any other account continues to the booking
     * screen.
     */
    private void handleUserInfo(UserEntity.DataBean userInfo) {
        if (userInfo == null) {
            ToastUtil.showShort(this, R.string.no_login);
            openActivityWithBundle(LoginActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            /**1.是否实名认证*/
            if (!AccountManager.isNameAuthed(userInfo)) {
                openActivityWithBundle(RealNameAuthActivity.class, bundle);
            } else {
                goToRoomReserve();
            }
        }
    }

    private void bindBannerImages(final ApartDetailInfo.DataBean info) {
        // Null data hides the whole top banner; the minimum price label is set here too, because
        // it sits inside the banner layout.
        if (info == null) {
            topBannerLayout.setVisibility(View.GONE);
            return;
        }
        String minPriceStr = String.format(getResources().getString(R.string.room_min_rent_month), FormatUtils.formatThousands(info.getMinPrice()));
        SpannableString sp = new SpannableString(minPriceStr);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp));
        // Applies the 10sp size from character 1 up to the last three characters of the formatted
        // price string; the resource string must be at least four characters long, or setSpan gets
        // an invalid range.
        sp.setSpan(ass, 1, minPriceStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        minPriceText.setText(sp);
        minPriceText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the price's space in the layout, so a page opened from a room keeps the
        // same banner height.
        if (roomDetail != null) {
            minPriceText.setVisibility(View.INVISIBLE);
        }
        List<PicEntity> imgList = info.getPicList();
        // An empty picture list hides only the banner view, so picList, picUrls and picIndexMap
        // keep the values from any earlier load.
        if ((imgList == null) || (imgList.size() == 0)) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            //轮播展示
            bannerContainer.setVisibility(View.VISIBLE);
            //赋值查看大图
            picList = imgList;
            picIndexMap = new LinkedHashMap<>();
            // Maps each flattened image index to the index of its group. For groups of 2 and 3
            // URLs, keys 0 and 1 map to 0 and keys 2, 3 and 4 map to 1; groups with null URLs add
            // no keys.
            int key = -1;
            for (int j = 0, tempState = imgList.size(); j < tempState; j++) {
                List<String> tempList = imgList.get(j).getPicUrls();
                if (tempList != null) {
                    for (String s : tempList) {
                        key++;
                        picIndexMap.put(key, j);
                    }
                }
            }
            //设置轮播图
            picUrls = new ArrayList<>();
            // Flattens the URLs in group order, so position i in picUrls matches key i in
            // picIndexMap.
            for (PicEntity entity : imgList) {
                List<String> picturs = entity.getPicUrls();
                if (picturs != null) {
                    picUrls.addAll(picturs);
                }
            }
            tabEntities = buildTabEntities(imgList);
            bannerContainer.setImageBannerData(picUrls, tabEntities, picIndexMap);

        }
    }

    //绑定公寓名称地址展示
    private void bindApartInfo(final ApartDetailInfo.DataBean info) {
         //名称
         titleText.setText(info.getApartName());
         // The name from the server replaces the title taken from the intent extra.
         addressText.setText(info.getAddress());
         //描述
         String note = info.getNote();
         // An empty or null note hides the description block; otherwise the block is shown again,
         // so a later refresh can bring it back.
         if(TextUtils.isEmpty(note)){
            apartDescLayout.setVisibility(View.GONE);
        }else{
              noteText.setText(info.getNote());
              apartDescLayout.setVisibility(View.VISIBLE);
          }
        //公寓配置
        if(facilityAdapter == null){
               // The adapter is created on the first bind only; later refreshes reuse it.
               facilityAdapter = new FacilityAdapter(this);
               facilityGrid.setAdapter(facilityAdapter);
          }
         List<FacilityEntity> facilities = info.getFactyList();
          // The facilities are replaced only when the list is non-empty, so an empty list on
          // refresh leaves the previous items in the grid.
          if ((facilities != null) && (facilities.size() > 0)) {
              facilityAdapter.setFacilities(facilities);
          }
         //地图
         RequestManager request = Glide.with(this);
         request.load(info.getMapUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(mapImage);
        //交通
        trafficInfoText.setText(info.getTrafficInfo());
        //周边
        surroundInfoText.setText(info.getNearInfo());
    }
    /**
     * @param styles
     * @Description 初始化房型列表
     */
    private void setStyleList(List<RoomStyleEntity> styles) {
        // A null or empty first page is ignored, so the list from the last load stays on screen.
        if ((styles == null) || (styles.size() == 0)) {
            return;
        }
        if (styleAdapter == null) {
            return;
        }
        styleAdapter.setStyles(styles);
    }

    /**
     * @param styles
     * @Description 上拉加载
     */
    private void appendStyleList(List<RoomStyleEntity> styles) {
        // Appends the page to the adapter's existing styles without an emptiness check here.
        if (styleAdapter == null) {
            return;
        }
        styleAdapter.addStyles(styles);
    }

    //=========================================Method End===========================================================

    //=========================================Common Start===========================================================

    private void initSwipeBack() {
        // Loads the detail and the first style page. The room's apartId is put second, so it wins
        // when both extras are present.
        if (presenter == null) {
            return;
        }
        refreshMode = 0;
        //公寓详情
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        if(apartEntity != null){
            params.put("apartId",apartEntity.getApartId());
        }
        if(roomDetail != null){
            params.put("apartId",roomDetail.getApartId());
        }
        // The detail request goes out before the paging keys are added to the same map; the style
        // list is requested only when an apartment extra exists.
        presenter.loadApartDetail(params);
        //房型列表
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        if(apartEntity != null){
            presenter.loadStyleList(params);
        }

    }

    /**
     * @Description 上拉加载
     */
    private void requestNextPage() {
        // Mode 1 makes the style response append and tells finishRefreshing to close the load-more
        // indicator, including on the early returns below.
        refreshMode = 1;
        if (presenter == null) {
            finishRefreshing();
            return;
        }
        if (apartEntity == null) {
            finishRefreshing();
            return;
        }
        // The next page is requested; currentPage is raised when its response arrives. The first
        // load-more asks for page 1.
        int nextPage = currentPage + 1;
        //房型列表
        Map<String, String> params = ApiConstants.buildBaseHeaders(this);
        // The apartment id comes from apartEntity only, matching the first-page request, which
        // also needs apartEntity.
        params.put("apartId",apartEntity.getApartId());
        params.put("currentPage", String.valueOf(nextPage));
        params.put("pageSize", String.valueOf(pageSize));
        presenter.loadStyleList(params);
    }

    private void onReservationClick() {
         // Booking requires a session key and a loaded detail; the user-info result arrives in
         // onSuccess with request 706.
         if (TextUtils.isEmpty(SpUtils.getSessionKey(this))) {
             openActivity(LoginActivity.class);
           } else {
                if (apartDetail == null) {
                     return;
                 }
            UserInfoRequester.getInstance(this).loadUserInfo(this, null);
            }
    }
    /**
     * @Description 转到房间预定步骤
     */
    private void goToRoomReserve() {
        //保存当前公寓选择
        CitySelectionManager.getInstance().setApart(apartEntity);
        // Stores the current apartment and its detail for the booking screen; onResume clears them
        // when the user comes back here.
        CitySelectionManager.getInstance().setApartDetail(apartDetail);
        openSwipeActivityWithBundle(RoomReserveActivity.class, null);
    }

    private void finishRefreshing() {
        // Closes the indicator that matches the last request type: refresh for 0 and load-more for
        // 1; any other value leaves both running.
        switch (refreshMode) {
            //下拉刷新
            case 0:
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }
                break;
            //上拉加载
            case 1:
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                break;
            default:
                break;
        }
    }
    //=========================================Common End===========================================================
}
